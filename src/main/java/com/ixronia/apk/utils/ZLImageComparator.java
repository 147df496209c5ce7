/*
 * Raw Comparator that orders ZLImage objects by ascending sequence id, taken as the difference of
 * the two ids.
 */
package com.ixronia.apk.utils;

import org.geometerplus.zlibrary.core.image.ZLImage;

import java.util.Comparator;

class ZLImageComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return ((ZLImage) a).getSequenceId() - ((ZLImage) b).getSequenceId();
	}
}

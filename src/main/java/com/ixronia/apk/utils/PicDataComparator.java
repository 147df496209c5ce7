/*
 * Raw Comparator that orders PicPosition objects by ascending index; any other type throws
 * ClassCastException.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.api.PicPosition;

import java.util.Comparator;

class PicDataComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return ((PicPosition) a).index - ((PicPosition) b).index;
	}
}

// Stand-in for the e-book engine (not the real library): gives the Android data of a picture.
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.zlibrary.ui.android.a.c;

public class ZLImageManager {
	private static final ZLImageManager ourInstance = new ZLImageManager();

	public static ZLImageManager Instance() {
		return ourInstance;
	}

	public c getImageData(ZLFileImage image) {
		return new c(image.File);
	}
}

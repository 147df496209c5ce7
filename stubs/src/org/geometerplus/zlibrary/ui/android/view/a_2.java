// Stand-in for the e-book engine (not the real library): the drawing cache of the book view (decoded pictures).
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class a_2 {
	static final HashMap<String,Bitmap> ourBitmaps = new HashMap<String,Bitmap>();

	// clears the cache (a new book is opened)
	public static void a() {
		synchronized (ourBitmaps) {
			ourBitmaps.clear();
		}
	}
}

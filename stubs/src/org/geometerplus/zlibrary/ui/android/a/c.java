// Stand-in for the e-book engine (not the real library): the Android data of a picture, decoded to a Bitmap.
package org.geometerplus.zlibrary.ui.android.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class c {
	private final ZLFile myFile;

	public c(ZLFile file) {
		myFile = file;
	}

	public Bitmap a() throws IOException {
		final InputStream in = myFile.getInputStream(null);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}

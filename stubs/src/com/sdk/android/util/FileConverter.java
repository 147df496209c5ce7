// Replacement for the app's base SDK (not the original library): turns the copied asset book (a zip archive) into the book file; other files are no book and are left alone.
package com.sdk.android.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConverter {
	public static void convert(String src, String dest) throws IOException {
		FileInputStream in = new FileInputStream(src);
		byte[] buf = new byte[8192];
		if (in.read(buf, 0, 2) != 2 || buf[0] != 'P' || buf[1] != 'K') {
			in.close();
			return;
		}
		FileOutputStream out = new FileOutputStream(dest);
		try {
			out.write(buf, 0, 2);
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}

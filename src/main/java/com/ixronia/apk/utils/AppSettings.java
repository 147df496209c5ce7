/*
 * Holds process-wide static settings: paths and the book file name, image and screen sizes filled
 * in by init, and int preferences read and written through Tools.getKey and Tools.saveKey with
 * fixed keys and fallbacks. init must run with a Context before the path, size and book-name
 * fields are read, because until then they are null or zero.
 */
package com.ixronia.apk.utils;

import android.content.Context;
import android.os.Build;

import com.ixronia.apk.lc_B3B58CDB65CC.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppSettings {
	static public String storageRoot = null;
	static public String bookPrefix = null;
	static public String dataDir = null;
	static public String bookFileName = null;
	static public int imageWidth;
	static public int imageHeight;
	static public final boolean isNook = "NOOK".equals(Build.PRODUCT);
	static public int apiLevel = 23;
	
	/**
	 * Public mutable string codes; PlayAudioTask passes viewEffectB as the first argument of its
	 * playaudio action.
	 */
	public static String viewEffectA = "0";
	public static String viewEffectB = "3";
	public static String viewEffectC = "1";
	public static String viewEffectD = "2";
	
	public static String scrollModeA = "0";
	public static String scrollModeB = "1";
	public static String scrollModeC = "2";
	public static String scrollModeD = "3";
	public static String scrollModeE = "4";
	
	static public int getItextSize() {
		return Tools.getKey("itext_size", 21,null);
	}

	static public void setItextSize(int size) {
		Tools.saveKey("itext_size", size,null);
	}

	/**
	 * dataDir and bookFileName are set only while they are still null, so only the first call sets
	 * them; the image and screen sizes are re-read on every call.
	 */
	static public void init(Context context) {
		if (dataDir == null)
			dataDir = "/data/data/" + context.getPackageName() + "/";
		if (bookFileName == null) {
			// The suffix is the text after the last dot of the package name, e.g. a.b.reader gives
			// reader and the book name book_reader.epub; with no dot, lastIndexOf returns -1 and
			// the whole name is used.
			int pos = context.getPackageName().lastIndexOf('.');
			String appSuffix = context.getPackageName().substring(pos + 1);
			Properties p = new Properties();
			try (InputStream in = context.getAssets().open("config.properties")) {
				p.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}

			String bookFormat = p
					.getProperty("");
			if ("1".equals(bookFormat)) {
				AppSettings.bookFileName = "book_" + appSuffix
						+ "";
			} else
				AppSettings.bookFileName = "book_" + appSuffix + ".epub";
		}
		
		imageWidth = context.getResources().getDimensionPixelSize(R.dimen.book_img_w);
		imageHeight = context.getResources().getDimensionPixelSize(R.dimen.book_img_h);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
	}
	
	/**
	 * getDefaultMode and setDefaultMode pass the same key to Tools, and the read uses 1 as its
	 * fallback.
	 */
	static public int getDefaultMode() {
		return Tools.getKey("", 1, null);
	}
	public static String getAppSuffix(Context context) {
		int pos = context.getPackageName().lastIndexOf('.');
		String appSuffix = context.getPackageName().substring(pos + 1);
		return appSuffix;
	}

	static public void setDefaultMode(int mode) {
		Tools.saveKey("", mode,null);
	}
	
	static public int getViewPageEffect() {
		return Tools.getKey("view_page_effect", 0,null);
	}

	static public void setViewPageEffect(int effect) {
		Tools.saveKey("view_page_effect", effect,null);
	}

	static public int getScrolling() {
		return Tools.getKey("scrolling", 5,null);
	}

	static public void setScrolling(int scrolling) {
		Tools.saveKey("scrolling", scrolling,null);
	}
	
	
	public static int screenWidth;
	public static int screenHeight;
}

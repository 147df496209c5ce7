// Replacement for the app's base SDK (not the original library): debug log to android.util.Log.
package com.sdk.android.util;

import android.util.Log;

public class DebugLog {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}

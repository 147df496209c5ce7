// Replacement for the app's base SDK (not the original library): log to android.util.Log.
package com.sdk.android.log;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}

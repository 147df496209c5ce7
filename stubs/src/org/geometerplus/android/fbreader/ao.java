// Stand-in for the e-book engine (not the real library): applies the screen orientation option.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class ao {
	public static void a(Activity activity, String value) {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if ("portrait".equals(value)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if ("landscape".equals(value)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if ("sensor".equals(value)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		}
		activity.setRequestedOrientation(orientation);
	}
}

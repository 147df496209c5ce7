/*
 * Receives battery broadcasts and passes the level to bookAct. It holds the wake lock only while
 * the window has focus and the level is above the configured battery threshold.
 */
package com.ixronia.apk.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixronia.apk.acts.bookAct;

class BatteryReceiver extends BroadcastReceiver {
	final FBReaderLogic outer;
	BatteryReceiver(final FBReaderLogic outer) {
		this.outer = outer;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing level extra counts as 100.
		final int level = intent.getIntExtra("level", 100);
		((bookAct)outer.getHostActivity()).setBatteryLevel(level);
		outer.setWakeLock(((bookAct)outer.getHostActivity()).hasWindowFocus() && bookAct.getAndroidLibrary().batteryLevelOption.getValue() < level);
	}
}

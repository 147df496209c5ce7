/*
 * On what 0, reloads listUrl into the activity's listWebView under rootView with the last flag set
 * to true; other codes are ignored.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Message;

class PaiHangHandler extends Handler {
	final selfTestPaiHangAct activity;

	PaiHangHandler(selfTestPaiHangAct act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.loadPage(selfTestPaiHangAct.listUrl, activity.listWebView, activity.rootView, true);
		}
	}
}

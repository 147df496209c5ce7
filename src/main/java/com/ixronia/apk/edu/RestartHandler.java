/*
 * On what 0, resets the self-test data with setupData and then loads defaultPage; any other
 * message code is ignored.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Message;

class RestartHandler extends Handler {
	final SelfTestFragment fragment;

	RestartHandler(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.setupData();
			fragment.loadPage(fragment.defaultPage);
		}
	}
}

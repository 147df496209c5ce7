/*
 * Handler that passes every message it receives straight to its UserFragment's onMessage.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

 class UserMessageHandler extends Handler {
	final UserFragment fragment;

	UserMessageHandler(final UserFragment act) {
		fragment = act;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.onMessage(msg);
	}

}

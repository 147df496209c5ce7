/*
 * Forwards each message to payFragm.handleMessage, including the what=1 payment result from
 * MessageRunnable.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final payFragm fragment;

	MessageHandler(payFragm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}

/*
 * Runs on the looper passed in: messages with what 12289 hand their obj to downloadAudioWords
 * there, and all other messages are dropped.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AudioHandler extends Handler {
	final SelfTestFragment fragment;

	AudioHandler(SelfTestFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 12289) {
			fragment.downloadAudioWords(msg.obj);
		}
	}
}

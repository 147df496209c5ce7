/*
 * A handler for reader messages. A message with what 0 restarts the auto-scroll timer and calls
 * turnPage(true); every message is logged first.
 */
package com.ixronia.apk.reader;

import android.os.Handler;
import android.os.Message;

import com.sdk.android.util.DebugLog;

class ReaderHandler extends Handler {
	final FBReaderLogic outer;
	ReaderHandler(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void handleMessage(final Message message) {
		DebugLog.log("fbReaderLogic","sendMessageWithLooper() handle");
		switch (message.what) {
			case 0:
				outer.restartAutoScrollTimer();
				outer.turnPage(true);
				break;
			default:
				break;
		}
	}
}

/*
 * Runs handler.execute(data) off the calling thread and always reports to a non-null sender under
 * the same what. A failure and a handler that returns null look alike to the sender.
 */
package com.ixronia.apk.net;

import com.sdk.android.callback.MessageSender;
import com.sdk.android.request.RequestHandler;
import com.sdk.android.util.DebugLog;

/**
 * 执行 handler 的请求，把结果（失败时为 null）以请求码 what 发给 sender
 */
class RequestThread extends Thread {
	final Object data;
	final MessageSender sender;
	final RequestHandler handler;
	final int what;
	final int flag;

	RequestThread(Object data, MessageSender sender, RequestHandler handler, int what, int flag) {
		this.data = data;
		this.sender = sender;
		this.handler = handler;
		this.what = what;
		this.flag = flag;
	}

	@Override
	public void run() {
		Object result = null;
		try {
			result = handler.execute(data);
		} catch (Exception e) {
			DebugLog.error("HttpRequester", "request " + what + " failed: " + e);
		}
		// With a null sender the result is simply discarded.
		if (sender != null) {
			sender.sendMessage(what, result, flag, 0);
		}
	}
}

/*
 * Offers static entry points that hand URLs to a new ReaderProcessor on each call, and instance
 * requests that each run a RequestHandler on a new RequestThread. It also keeps an image cache
 * that ImageLoadThread fills. Results arrive later as messages to the MessageSender under the
 * given what.
 */
package com.ixronia.apk.net;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixronia.apk.api.ReaderProcessor;
import com.sdk.android.callback.MessageSender;
import com.sdk.android.request.RequestHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步请求：在工作线程里执行请求码对应的 RequestHandler，把解析结果以该请求码发给 MessageSender
 */
public class HttpRequester {
	public static HttpRequester basicRequester = null;
	public static HttpRequester extendedRequester = null;
	static final Map<String, Drawable> images = new HashMap<String, Drawable>();

	/**
	 * Synchronized so that concurrent first calls create the two requesters only once, and
	 * together.
	 */
	public static synchronized void init() {
		if (basicRequester == null) {
			basicRequester = new HttpRequester();
			extendedRequester = new HttpRequester();
		}
	}

	public static HttpRequester getInstance() {
		init();
		return basicRequester;
	}

	public static void request(String url, MessageSender sender, int what, int flag) {
		new ReaderProcessor().request(url, sender, what, flag);
	}

	public static void send(String url, MessageSender sender, int what, int flag) {
		request(url, sender, what, flag);
	}

	public static void get(String url, MessageSender sender, int what, int flag, boolean b, Object param) {
		new ReaderProcessor().requestWithFlag(url, sender, what, flag, b, param);
	}

	public void request(Object data, MessageSender sender, RequestHandler handler, int what, int flag) {
		request(data, sender, handler, what, flag, false, null);
	}

	public void request(Object data, MessageSender sender, RequestHandler handler, int what, int flag, boolean b,
			Object param) {
		// A null handler starts no thread, so the sender never hears back.
		if (handler == null) {
			return;
		}
		// param is handed to the handler before the thread starts running it.
		if (param != null) {
			handler.setData(param);
		}
		new RequestThread(data, sender, handler, what, flag).start();
	}

	/**
	 * 已下载过的图片直接返回；否则返回 null，下载成功后发送 what（obj 为 url）
	 */
	public static Drawable loadImage(String url, Context ctx, MessageSender sender, int what, int flag) {
		// Failed downloads are never stored, so later calls retry them. Two calls for the same
		// uncached url each start a download, and the later one overwrites the entry.
		synchronized (images) {
			if (images.containsKey(url)) {
				return images.get(url);
			}
		}
		new ImageLoadThread(url, ctx, sender, what, flag).start();
		return null;
	}
}

package com.ixronia.apk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixronia.apk.api.ReaderProcessor;
import com.sdk.android.callback.MessageSender;
import com.sdk.android.request.RequestHandler;
import com.sdk.android.util.DebugLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步请求：在工作线程里执行请求码对应的 RequestHandler，把解析结果以该请求码发给 MessageSender
 */
public class HttpRequester {
	public static HttpRequester basicRequester = null;
	public static HttpRequester extendedRequester = null;
	private static final Map<String, Drawable> images = new HashMap<String, Drawable>();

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
		new ReaderProcessor().request(url, sender, what, flag);
	}

	public static void get(String url, MessageSender sender, int what, int flag, boolean b, Object param) {
		new ReaderProcessor().requestWithFlag(url, sender, what, flag, b, param);
	}

	public void request(Object data, MessageSender sender, RequestHandler handler, int what, int flag) {
		request(data, sender, handler, what, flag, false, null);
	}

	public void request(final Object data, final MessageSender sender, final RequestHandler handler, final int what,
			final int flag, boolean b, Object param) {
		if (handler == null) {
			return;
		}
		if (param != null) {
			handler.setData(param);
		}
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = handler.execute(data);
				} catch (Exception e) {
					DebugLog.error("HttpRequester", "request " + what + " failed: " + e);
				}
				if (sender != null) {
					sender.sendMessage(what, result, flag, 0);
				}
			}
		}.start();
	}

	/**
	 * 已下载过的图片直接返回；否则返回 null，下载成功后发送 what（obj 为 url）
	 */
	public static Drawable loadImage(final String url, final Context ctx, final MessageSender sender, final int what,
			final int flag) {
		synchronized (images) {
			if (images.containsKey(url)) {
				return images.get(url);
			}
		}
		new Thread() {
			@Override
			public void run() {
				Drawable d = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						Bitmap bmp = BitmapFactory.decodeStream(in);
						in.close();
						if (bmp != null) {
							d = new BitmapDrawable(ctx.getResources(), bmp);
						}
					}
				} catch (Exception e) {
					DebugLog.error("HttpRequester", "loadImage " + url + " failed: " + e);
				}
				if (d != null) {
					synchronized (images) {
						images.put(url, d);
					}
					if (sender != null) {
						sender.sendMessage(what, url, flag, 0);
					}
				}
			}
		}.start();
		return null;
	}
}

/*
 * Downloads and decodes one image on its own thread. Only a decoded bitmap is cached and
 * announced. A non-200 status, undecodable data or an exception leaves the cache unchanged and
 * sends nothing, so the caller gets no reply on failure.
 */
package com.ixronia.apk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sdk.android.callback.MessageSender;
import com.sdk.android.util.DebugLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 url 的图片放进 HttpRequester 的图片表，成功后发送 what（obj 为 url）
 */
class ImageLoadThread extends Thread {
	final String url;
	final Context ctx;
	final MessageSender sender;
	final int what;
	final int flag;

	ImageLoadThread(String url, Context ctx, MessageSender sender, int what, int flag) {
		this.url = url;
		this.ctx = ctx;
		this.sender = sender;
		this.what = what;
		this.flag = flag;
	}

	@Override
	public void run() {
		Drawable d = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 10 s to connect and 30 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream returns null for data it can't decode.
				if (bmp != null) {
					d = new BitmapDrawable(ctx.getResources(), bmp);
				}
			}
		} catch (Exception e) {
			DebugLog.error("HttpRequester", "loadImage " + url + " failed: " + e);
		}
		if (d != null) {
			// The drawable is stored before the message is sent, so a loadImage call made on
			// receipt finds it.
			synchronized (HttpRequester.images) {
				HttpRequester.images.put(url, d);
			}
			if (sender != null) {
				sender.sendMessage(what, url, flag, 0);
			}
		}
	}
}

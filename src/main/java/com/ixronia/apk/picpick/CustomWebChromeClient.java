/*
 * Hands a page's file-input request to PhotoUtil: the WebView's callback is parked in PhotoUtil's
 * static field and the chooser dialog is opened, leaving the answer to a later activity result or
 * a cancel.
 */
package com.ixronia.apk.picpick;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
	final PhotoUtil photoUtil;

	public CustomWebChromeClient(PhotoUtil photoUtil) {
		this.photoUtil = photoUtil;
	}

	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
		PhotoUtil.mFilePathCallback = callback;
		photoUtil.showChooser();
		// True claims the callback, so the WebView waits for a value on it.
		return true;
	}

	// WebView before Android 5.0
	public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		PhotoUtil.mFilePathCallback4 = callback;
		photoUtil.showChooser();
	}
}

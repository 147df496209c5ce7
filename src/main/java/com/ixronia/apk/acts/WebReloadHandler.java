/*
 * Handler that reloads its WebFragment on message 0, calling setupData and then loadUrl with the
 * fragment's url; it ignores other messages.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

 class WebReloadHandler extends Handler {
	final WebFragment fragment;

	WebReloadHandler(final WebFragment act) {
		fragment = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.setupData();
			fragment.loadUrl(fragment.url);
		}
	}

}

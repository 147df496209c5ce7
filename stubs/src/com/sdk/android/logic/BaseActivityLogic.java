// Replacement for the app's base SDK (not the original library): a component hosted by AbstractFragmentActivity.
package com.sdk.android.logic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.sdk.android.activity.AbstractFragmentActivity;
import com.sdk.android.callback.MessageSender;

import java.util.Observable;

public class BaseActivityLogic implements MessageSender {
	private Activity host;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseActivityLogic.this.handleMessage(msg);
		}
	};

	public void setHostActivity(Activity host) {
		this.host = host;
	}

	public Activity getActivity() {
		return host;
	}

	public Activity getHostActivity() {
		return host;
	}

	public Window getWindow() {
		return host.getWindow();
	}

	public View getContentView() {
		return null;
	}

	public void handleMessage(Message msg) {
	}

	@Override
	public void sendMessage(int what, Object obj, int arg1, int arg2) {
		sendMessage(what, obj, arg1, arg2, 0);
	}

	// queued with the host's messages (so the host's removeMessages reaches them), handled here
	public void sendMessage(int what, Object obj, int arg1, int arg2, long delayMs) {
		final Message m = handler.obtainMessage(what, arg1, arg2, obj);
		Handler queue = host instanceof AbstractFragmentActivity ? ((AbstractFragmentActivity) host).getUiHandler() : handler;
		Message p = Message.obtain(queue, new Runnable() {
			public void run() {
				handleMessage(m);
			}
		});
		p.what = what;
		queue.sendMessageDelayed(p, delayMs);
	}

	public void postMessage(int what, Object obj, int arg1, int arg2, long delayMs) {
		sendMessage(what, obj, arg1, arg2, delayMs);
	}

	public void postAction(int what, Object obj, int arg1, int arg2, long delayMs) {
		sendMessage(what, obj, arg1, arg2, delayMs);
	}

	public void setupWidgetStructures2(Activity activity, Bundle savedInstanceState) {
	}

	public void setupWidgetResources2(Activity activity, Bundle savedInstanceState) {
	}

	public void setupWidgetBehaviours2(Activity activity, Bundle savedInstanceState) {
	}

	public boolean onSearchRequested2() {
		return false;
	}

	public void onUpdate(Observable observable, Object data) {
	}

	public void onHostStart() {
		onStart();
	}

	public void onHostPause() {
		onPause();
	}

	public void onHostDestroy() {
		onDestroyed();
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onDestroyed() {
	}
}

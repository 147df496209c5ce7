// Replacement for the app's base SDK (not the original library): activity holding components and dispatching messages.
package com.sdk.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sdk.android.callback.MessageSender;
import com.sdk.android.logic.BaseActivityLogic;

import java.util.HashMap;
import java.util.Map;

public class AbstractFragmentActivity extends FragmentActivity implements MessageSender {
	public static Activity currentActivity;

	private final Map<Class, BaseActivityLogic> components = new HashMap<Class, BaseActivityLogic>();
	private final Map<Class, BaseActivityLogic> services = new HashMap<Class, BaseActivityLogic>();
	private BaseActivityLogic current;

	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
	};

	public static Activity getInstance() {
		return currentActivity;
	}

	// the subclass sets currentActivity itself (bookAct does; MainActGroup keeps its own instance)
	@Override
	protected void onDestroy() {
		if (currentActivity == this) currentActivity = null;
		// messages still queued for this activity (its logics' too) would run after it is gone
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void attach(BaseActivityLogic c, Bundle b) {
		c.setHostActivity(this);
		c.setupWidgetStructures2(this, b);
		c.setupWidgetResources2(this, b);
		c.setupWidgetBehaviours2(this, b);
	}

	// an added component replaces the earlier one of its class and becomes the current one
	public void addComponent(BaseActivityLogic c, Bundle b) {
		components.put(c.getClass(), c);
		attach(c, b);
		current = c;
	}

	public BaseActivityLogic getComponent(Class c) {
		return components.get(c);
	}

	public BaseActivityLogic getLogic(Class c) {
		return getComponent(c);
	}

	public void showComponent(BaseActivityLogic c) {
		current = c;
	}

	public BaseActivityLogic getCurrentComponent() {
		return current;
	}

	public void attachService(BaseActivityLogic s, Bundle b) {
		services.put(s.getClass(), s);
		attach(s, b);
	}

	public BaseActivityLogic getService(Class c) {
		return services.get(c);
	}

	public Context getAppContext() {
		return getApplicationContext();
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	public View getContentView() {
		return null;
	}

	public View getRootView() {
		return getContentView();
	}

	@Override
	public void sendMessage(int what, Object obj, int arg1, int arg2) {
		sendMessage(what, obj, arg1, arg2, 0);
	}

	public void sendMessage(int what, Object obj, int arg1, int arg2, long delayMs) {
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(what, arg1, arg2, obj), delayMs);
	}

	public void sendMessageDelayed(int what, Object obj, int arg1, int arg2, long delayMs) {
		sendMessage(what, obj, arg1, arg2, delayMs);
	}

	// runs on the UI thread for every message sent to this activity
	public void onMessage(Message msg) {
	}
}

// Stand-in for the e-book engine (not the real library): keeps the app's login data (the very object it was given) and the app context.
package org.geometerplus.android.fbreader.config;

import android.content.Context;

import com.ixronia.apk.api.UserInfo;
import com.sdk.android.activity.AbstractFragmentActivity;

public final class d {
	private static d ourInstance;

	private volatile UserInfo myLoginData;
	private volatile Context myContext;

	public static synchronized d Instance() {
		if (ourInstance == null) {
			ourInstance = new d();
		}
		return ourInstance;
	}

	public UserInfo getLoginData() {
		return myLoginData;
	}

	public void setLoginData(UserInfo loginData) {
		myLoginData = loginData;
	}

	// the context the reader gave, else the newest screen
	public Context getCtx() {
		return myContext != null ? myContext : AbstractFragmentActivity.currentActivity;
	}

	public void setCtx(Context context) {
		myContext = context.getApplicationContext();
	}
}

// Stand-in for the e-book engine (not the real library): the "preferences" action: opens the reader settings.
package org.geometerplus.android.fbreader;

import android.content.Intent;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.acts.settingAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class as extends FBReaderApp.Action {
	public as(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.startActivity(new Intent(BaseActivity, settingAct.class));
	}
}

// Stand-in for the e-book engine (not the real library): the "navigate" action: shows the navigation popup.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ar extends FBReaderApp.Action {
	public ar(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.onNavigate();
	}
}

// Stand-in for the e-book engine (not the real library): the "menu" action: shows or hides the reader's menu bar.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class aq extends FBReaderApp.Action {
	public aq(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.onMenuAction();
	}
}

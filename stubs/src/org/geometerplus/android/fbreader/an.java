// Stand-in for the e-book engine (not the real library): the "selectionShowPanel" action: shows the selection popup.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class an extends FBReaderApp.Action {
	public an(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.onSelectionChange();
	}
}

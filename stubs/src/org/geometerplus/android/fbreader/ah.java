// Stand-in for the e-book engine (not the real library): the "search" action: asks for the text to search.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ah extends FBReaderApp.Action {
	public ah(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		BaseActivity.onSearchRequested();
	}
}

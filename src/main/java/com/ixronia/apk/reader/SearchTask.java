/*
 * Runs a text search as a Runnable and reports the result on the UI thread. It first stores the
 * pattern in the app's search option, then searches the current text view. When the search returns
 * a non-zero value it posts ShowPopupTask, otherwise ShowTextNotFoundTask, and both are given the
 * popup registered as "TextSearchPopup".
 */
package com.ixronia.apk.reader;

import org.geometerplus.android.fbreader.av;

class SearchTask implements Runnable {
	final FBReaderLogic logic;
	final String pattern;
	SearchTask(final FBReaderLogic logic, final String pattern) {
		this.logic = logic;
		this.pattern = pattern;
	}
	@Override
	public void run() {
		final av popup = (av)logic.app.getPopupById("TextSearchPopup");
		logic.app.MiscOptions.TextSearchPattern.setValue(pattern);
		// shows the search popup on a hit, otherwise the "text not found" message
		if (logic.app.getTextView().search(pattern, true, false, false, false) != 0) {
			logic.activity.runOnUiThread(new ShowPopupTask(this, popup));
		} else {
			logic.activity.runOnUiThread(new ShowTextNotFoundTask(this, popup));
		}
	}
}

/*
 * A runnable that makes the reader app show the popup with the given entry's id.
 */
package com.ixronia.apk.reader;

import org.geometerplus.android.fbreader.av;

class ShowPopupTask implements Runnable {
	final SearchTask outer;
	final av entry;
	ShowPopupTask(final SearchTask outer, final av entry) {
		this.outer = outer;
		this.entry = entry;
	}
	@Override
	public void run() {
		outer.logic.app.showPopup(entry.getId());
	}
}

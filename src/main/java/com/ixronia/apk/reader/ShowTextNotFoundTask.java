/*
 * Shows the "textNotFound" message on the reader activity and then sets the entry's a to null.
 */
package com.ixronia.apk.reader;

import org.geometerplus.android.fbreader.av;

class ShowTextNotFoundTask implements Runnable {
	final SearchTask outer;
	final av entry;
	ShowTextNotFoundTask(final SearchTask outer, final av entry) {
		this.outer = outer;
		this.entry = entry;
	}
	
	@Override
	public void run() {
		org.geometerplus.android.a.k.b(outer.logic.activity, "textNotFound");
		entry.a = null;
	}
}

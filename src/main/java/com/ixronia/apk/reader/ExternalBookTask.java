/*
 * Runnable that passes the app's ExternalBook to openBook with the other arguments null and the
 * last one true.
 */
package com.ixronia.apk.reader;

class ExternalBookTask implements Runnable {
	final FBReaderLogic outer;
	ExternalBookTask(final FBReaderLogic outer, final boolean onNewIntent) {
		this.outer = outer;
	}
	@Override
	public void run() {
		outer.app.openBook(outer.app.ExternalBook, null, null, null, true);
	}
}

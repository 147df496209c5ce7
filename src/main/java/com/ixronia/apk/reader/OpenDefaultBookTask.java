/*
 * A runnable that opens a book through the app without passing a book, a bookmark or callbacks.
 */
package com.ixronia.apk.reader;

class OpenDefaultBookTask implements Runnable {
	final FBReaderLogic outer;
	OpenDefaultBookTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		outer.app.openBook(null, null, null, null, true);
	}
}

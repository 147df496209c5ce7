package com.ixronia.apk.reader;

class CurrentBookTask implements Runnable {
	final FBReaderLogic outer;
	CurrentBookTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		// opens the book the server marked as current
		outer.app.openBook(outer.app.getCurrentServerBook(null), null, null, null, true);
	}
}

package com.ixronia.apk.reader;

class ResumeDefaultTask implements Runnable {
	final FBReaderLogic outer;
	ResumeDefaultTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		// with no book loaded openBook picks the book to show; a loaded book stays as it is
		if (outer.app.Model == null) {
			outer.app.openBook(null, null, null, null, true);
		}
	}
}

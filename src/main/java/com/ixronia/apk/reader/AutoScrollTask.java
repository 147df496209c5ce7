package com.ixronia.apk.reader;

class AutoScrollTask implements Runnable {
	final FBReaderLogic outer;
	AutoScrollTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		// one auto-scroll step, as ReaderHandler does for message 0
		outer.restartAutoScrollTimer();
		outer.turnPage(true);
	}
}

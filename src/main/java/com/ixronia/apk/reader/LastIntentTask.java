package com.ixronia.apk.reader;

import android.content.Intent;

class LastIntentTask implements Runnable {
	final FBReaderLogic outer;
	final Intent intent;
	LastIntentTask(final FBReaderLogic outer, final boolean onNewIntent, final Intent intent) {
		this.outer = outer;
		this.intent = intent;
	}
	@Override
	public void run() {
		// the intent was kept to be opened, so the book it names replaces the current one
		outer.openBook(intent, null, true);
	}
}

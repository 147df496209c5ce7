/*
 * Runnable that keeps an Intent and, when run, passes it to the outer logic's runCancelAction.
 */
package com.ixronia.apk.reader;

import android.content.Intent;

class PendingIntentTask implements Runnable {
	final FBReaderLogic outer;
	final Intent intent;
	PendingIntentTask(final FBReaderLogic outer, final Intent intent) {
		this.outer = outer;
		this.intent = intent;
	}
	@Override
	public void run() {
		outer.runCancelAction(intent);
	}
}

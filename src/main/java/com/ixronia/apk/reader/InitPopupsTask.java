package com.ixronia.apk.reader;

import android.view.View;

class InitPopupsTask implements Runnable {
	final FBReaderLogic outer;
	InitPopupsTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		// the popups are bound now: restore their visibility and repaint the page
		org.geometerplus.android.fbreader.w.a(outer.app);
		((View)outer.activity.getViewWidget()).postInvalidate();
	}
}

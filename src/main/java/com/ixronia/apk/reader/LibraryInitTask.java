/*
 * Runnable that applies window settings from the library: it stores a keep-screen-on value in the
 * outer logic, applies the full-screen flag, then passes the current orientation option to a
 * helper along with the activity.
 */
package com.ixronia.apk.reader;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

class LibraryInitTask implements Runnable {
	final FBReaderLogic outer;
	final org.geometerplus.zlibrary.ui.android.library.b library;
	LibraryInitTask(final FBReaderLogic outer, final org.geometerplus.zlibrary.ui.android.library.b library) {
		this.outer = outer;
		this.library = library;
	}
	@Override
	public void run() {
		// applies the status bar and orientation options once the config is connected
		outer.keepScreenOn = ((ZLAndroidLibrary)library).a.getValue();
		outer.applyFullScreenFlag();
		org.geometerplus.android.fbreader.ao.a(outer.activity, ZLibrary.Instance().getOrientationOption().getValue());
	}
}

/*
 * Opens the current book at a bookmark and then applies launch extras from the activity's intent.
 * A posIndex extra moves the text view to that position, shows it and stores the position. An
 * isSelftest extra sends message 313 to the logic, with its value as an argument.
 */
package com.ixronia.apk.reader;

import com.sdk.android.util.DebugLog;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

class OpenBookmarkTask implements Runnable {
	final FBReaderLogic outer;
	final Bookmark bookmark;
	final Runnable onFinish;
	OpenBookmarkTask(final FBReaderLogic outer, final Bookmark bookmark, final Runnable onFinish) {
		this.outer = outer;
		this.bookmark = bookmark;
		this.onFinish = onFinish;
	}
	@Override
	public void run() {
		outer.app.openBook(outer.currentBook, bookmark, onFinish, null, true);
		org.geometerplus.zlibrary.ui.android.view.a_2.a();
		int goPos = -1;
		if (outer.activity.getIntent().getExtras() != null && outer.activity.getIntent().getExtras().containsKey("posIndex")) {
			goPos = outer.activity.getIntent().getExtras().getInt("posIndex");
		}
		DebugLog.log("fbReaderLogic","openBook() goPos:" + goPos);
		if (goPos != -1) {
			final FBReaderApp application = (FBReaderApp) ZLApplication.Instance();
			// -1 means there is no posIndex extra. A position of 0 skips the invisible bookmark
			// but still jumps, shows the text view and stores the position.
			if (goPos != 0) {
				application.addInvisibleBookmark();
			}
			application.BookTextView.gotoPosition(goPos, 0, 0);
			application.showBookTextView();
			application.storePosition();
		}
		int isSelftest = 0;
		if (outer.activity.getIntent().getExtras() != null && outer.activity.getIntent().getExtras().containsKey("isSelftest")) {
			isSelftest = outer.activity.getIntent().getExtras().getInt("isSelftest");
		}
		if (isSelftest != 0) {
			outer.sendMessage(313, null, isSelftest, 0);
		}
	}
}

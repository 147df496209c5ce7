// Stand-in for the e-book engine (not the real library): the "edu" action: opens an exercise page of the book in the exercise screen.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class s extends FBReaderApp.Action {
	public s(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	// params: the page's entry path in the book, e.g. "OPS/edu/1434078978.htm"
	@Override
	protected void run(Object ... params) {
		final Book book = Reader.getCurrentBook();
		if (book != null && params.length > 0 && params[0] != null) {
			BaseActivity.toggleEdu(true, book.getFilePath() + ":" + params[0]);
		}
	}
}

// Stand-in for the e-book engine (not the real library): the "selectionBookmark" action: bookmarks the selected paragraph, else the current page.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class ai extends FBReaderApp.Action {
	public ai(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		final Book book = Reader.getCurrentBook();
		if (book == null) {
			return;
		}
		final ZLTextView view = Reader.getTextView();
		final int paragraph = view.getSelectedParagraph() >= 0 ? view.getSelectedParagraph() : view.getParagraphIndex();
		String text = view.getParagraphText(paragraph);
		if (text.length() > 40) {
			text = text.substring(0, 40) + "…";
		}
		Reader.Collection.saveBookmark(new Bookmark(book.getId(), paragraph, text, true));
		Reader.runAction("selectionHidePanel");
		Reader.sendMessage(279, "已添加书签：" + text, 0, 0);
	}
}

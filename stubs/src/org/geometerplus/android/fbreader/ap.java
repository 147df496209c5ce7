// Stand-in for the e-book engine (not the real library): the "bookmarks" action: the book's bookmarks in a list; one goes to its page.
package org.geometerplus.android.fbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class ap extends FBReaderApp.Action {
	public ap(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		final Book book = Reader.getCurrentBook();
		if (book == null) {
			return;
		}
		final List<Bookmark> bookmarks = Reader.Collection.bookmarks(book);
		if (bookmarks.isEmpty()) {
			Reader.sendMessage(279, "还没有书签", 0, 0);
			return;
		}
		final String[] items = new String[bookmarks.size()];
		for (int k = 0; k < items.length; k++) {
			final Bookmark bookmark = bookmarks.get(k);
			items[k] = "第" + (Reader.getTextView().pageOf(bookmark.ParagraphIndex) + 1) + "页  " + bookmark.Text;
		}
		new AlertDialog.Builder(BaseActivity)
			.setTitle(ZLResource.resource("menu").getResource("bookmarks").getValue())
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Reader.gotoParagraph(bookmarks.get(which).ParagraphIndex);
				}
			})
			.setNegativeButton(ZLResource.resource("dialog").getResource("button").getResource("cancel").getValue(), null)
			.show();
	}
}

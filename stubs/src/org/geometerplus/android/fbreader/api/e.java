// Stand-in for the e-book engine (not the real library): the book and bookmark carried by an intent to the reader.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public final class e {
	private static final String BOOK_KEY = "fbreader.book";
	private static final String BOOKMARK_KEY = "fbreader.bookmark";

	public static void a(Intent intent, Book book) {
		if (book != null) {
			intent.putExtra(BOOK_KEY, book.getFilePath());
		}
	}

	public static void a(Intent intent, Bookmark bookmark) {
		if (bookmark != null) {
			intent.putExtra(BOOKMARK_KEY, bookmark);
		}
	}

	// the book of the collection with the file the intent names
	public static Book a(Intent intent) {
		final String path = intent.getStringExtra(BOOK_KEY);
		final FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
		return path != null && app != null ? app.Collection.getBookByFile(ZLFile.createFileByPath(path)) : null;
	}

	public static Bookmark b(Intent intent) {
		return (Bookmark) intent.getSerializableExtra(BOOKMARK_KEY);
	}
}

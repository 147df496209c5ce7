/*
 * Opens the most recent book in the collection, or the second most recent one when the first
 * equals the given book.
 */
package com.ixronia.apk.reader;

import org.geometerplus.fbreader.book.Book;

class OpenRecentBookTask implements Runnable {
	final FBReaderLogic outer;
	final Book book;
	OpenRecentBookTask(final FBReaderLogic outer, final Book book) {
		this.outer = outer;
		this.book = book;
	}
	@Override
	public void run() {
		Book recentBook = outer.app.Collection.getRecentBook(0);
		if (recentBook.equals(book)) {
			recentBook = outer.app.Collection.getRecentBook(1);
		}
		outer.app.openBook(recentBook, null, null, null, true);
	}
}

// Stand-in for the e-book engine (not the real library): the library service, giving the reader's database.
package org.geometerplus.android.fbreader.libraryService;

import org.geometerplus.fbreader.book.BooksDatabase;

public class f {
	private final BooksDatabase myDatabase = new BooksDatabase();

	public BooksDatabase k() {
		return myDatabase;
	}
}

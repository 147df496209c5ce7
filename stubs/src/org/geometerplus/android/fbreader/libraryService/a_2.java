// Stand-in for the e-book engine (not the real library): the book collection (books, bookmarks, reading positions) and the library service link; the service lives in this process, so binding is immediate.
package org.geometerplus.android.fbreader.libraryService;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class a_2 {
	private final f myService = new f();
	// the most recently opened first
	private final ArrayList<Book> myBooks = new ArrayList<Book>();
	private final ArrayList<Bookmark> myBookmarks = new ArrayList<Bookmark>();
	private final HashMap<Long,Integer> myPositions = new HashMap<Long,Integer>();
	private long myNextId = 1;

	// binds to the service, then runs the task
	public void a(Activity activity, Runnable onBind) {
		if (onBind != null) {
			onBind.run();
		}
	}

	public void bindToService(Activity activity, Runnable onBind) {
		a(activity, onBind);
	}

	// unbinds: nothing is held
	public void a() {
	}

	public f b() {
		return myService;
	}

	public synchronized Book getRecentBook(int index) {
		return index < myBooks.size() ? myBooks.get(index) : null;
	}

	public synchronized Book getBookById(long id) {
		for (Book book : myBooks) {
			if (book.getId() == id) {
				return book;
			}
		}
		return null;
	}

	// the book of an epub file, added to the collection the first time
	public synchronized Book getBookByFile(ZLFile file) {
		if (file == null) {
			return null;
		}
		for (Book book : myBooks) {
			if (book.getFilePath().equals(file.getPath())) {
				return book;
			}
		}
		if (!file.isArchive()) {
			return null;
		}
		final Book book = new Book(myNextId++, file);
		myBooks.add(book);
		return book;
	}

	public synchronized void addToRecent(Book book) {
		myBooks.remove(book);
		myBooks.add(0, book);
	}

	public synchronized List<Bookmark> bookmarks(Book book) {
		final ArrayList<Bookmark> list = new ArrayList<Bookmark>();
		for (Bookmark bookmark : myBookmarks) {
			if (bookmark.BookId == book.getId() && bookmark.IsVisible) {
				list.add(bookmark);
			}
		}
		return list;
	}

	public synchronized void saveBookmark(Bookmark bookmark) {
		myBookmarks.add(bookmark);
	}

	public synchronized int getStoredPosition(Book book) {
		final Integer position = myPositions.get(book.getId());
		return position != null ? position : 0;
	}

	public synchronized void storePosition(Book book, int paragraph) {
		myPositions.put(book.getId(), paragraph);
	}
}

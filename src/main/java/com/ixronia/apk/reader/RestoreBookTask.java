/*
 * Looks up the loaded model's book by id in the collection and hands it to onBookChanged; without
 * a model or a book it does nothing.
 */
package com.ixronia.apk.reader;

import org.geometerplus.fbreader.bookmodel.BookModel;

class RestoreBookTask implements Runnable {
	final ReaderStartTask outer;
	RestoreBookTask(final ReaderStartTask outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		final BookModel model = outer.outer.app.Model;
		if (model == null || model.Book == null) {
			return;
		}
		outer.outer.onBookChanged(outer.outer.app.Collection.getBookById(model.Book.getId()));
	}
}

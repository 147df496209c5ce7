// Stand-in for the e-book engine (not the real library): an author of a book.
package org.geometerplus.fbreader.book;

public class Author {
	public final String DisplayName;

	public Author(String displayName) {
		DisplayName = displayName;
	}
}

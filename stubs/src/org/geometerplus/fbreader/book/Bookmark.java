// Stand-in for the e-book engine (not the real library): a place in a book (its paragraph), visible in the list or kept only to return to.
package org.geometerplus.fbreader.book;

import java.io.Serializable;

public class Bookmark implements Serializable {
	public final long BookId;
	public final int ParagraphIndex;
	public final String Text;
	public final boolean IsVisible;

	public Bookmark(long bookId, int paragraphIndex, String text, boolean isVisible) {
		BookId = bookId;
		ParagraphIndex = paragraphIndex;
		Text = text;
		IsVisible = isVisible;
	}
}

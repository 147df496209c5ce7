// Stand-in for the e-book engine (not the real library): the book text cut into pages, with the current page, a selection and search hits.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;

import org.geometerplus.fbreader.bookmodel.BookModel;

public class ZLTextView {
	public static class PagePosition {
		public final int Current;
		public final int Total;

		PagePosition(int current, int total) {
			Current = current;
			Total = total;
		}
	}

	// characters of text on a page; a picture counts as 250, and every text file starts a page
	private static final int PAGE_SIZE = 500;

	private BookModel myModel;
	// the first paragraph of each page
	private final ArrayList<Integer> myPages = new ArrayList<Integer>();
	private int myPage;
	private int mySelected = -1;
	private int mySelectionStartY;
	private int mySelectionEndY;
	private final ArrayList<Integer> myHits = new ArrayList<Integer>();
	private int myHit = -1;

	public synchronized void setModel(BookModel model) {
		myModel = model;
		myPages.clear();
		myPage = 0;
		mySelected = -1;
		clearFindResults();
		int size = 0;
		for (int k = 0; k < model.Paragraphs.size(); k++) {
			final BookModel.Paragraph p = model.Paragraphs.get(k);
			final int weight = p.Kind == 'i' ? 250 : p.Text.length() + 30;
			if (k == 0 || size + weight > PAGE_SIZE || model.FileStart.containsValue(k)) {
				myPages.add(k);
				size = 0;
			}
			size += weight;
		}
		if (myPages.isEmpty()) {
			myPages.add(0);
		}
	}

	public synchronized int pageStart() {
		return myPages.isEmpty() ? 0 : myPages.get(myPage);
	}

	public synchronized int pageEnd() {
		if (myPage + 1 < myPages.size()) {
			return myPages.get(myPage + 1);
		}
		return myModel != null ? myModel.Paragraphs.size() : 0;
	}

	public synchronized int pageOf(int paragraph) {
		int page = 0;
		while (page + 1 < myPages.size() && myPages.get(page + 1) <= paragraph) {
			page++;
		}
		return page;
	}

	public synchronized PagePosition pagePosition() {
		return new PagePosition(myPage + 1, Math.max(myPages.size(), 1));
	}

	// goes to the page holding the paragraph
	public synchronized void gotoPosition(int paragraph, int element, int charIndex) {
		myPage = pageOf(paragraph);
		mySelected = -1;
	}

	public synchronized void gotoPage(int page) {
		myPage = Math.max(0, Math.min(page, myPages.size() - 1));
		mySelected = -1;
	}

	public synchronized boolean turnPage(boolean forward) {
		final int page = myPage + (forward ? 1 : -1);
		if (page < 0 || page >= myPages.size()) {
			return false;
		}
		myPage = page;
		mySelected = -1;
		return true;
	}

	public synchronized int getParagraphIndex() {
		return pageStart();
	}

	public synchronized String getParagraphText(int paragraph) {
		return myModel != null && paragraph < myModel.Paragraphs.size() ? myModel.Paragraphs.get(paragraph).Text : "";
	}

	public synchronized void select(int paragraph, int startY, int endY) {
		mySelected = paragraph;
		mySelectionStartY = startY;
		mySelectionEndY = endY;
	}

	public synchronized void clearSelection() {
		mySelected = -1;
	}

	// -1 when nothing is selected
	public synchronized int getSelectedParagraph() {
		return mySelected;
	}

	public synchronized String getSelectedText() {
		return mySelected >= 0 ? getParagraphText(mySelected) : null;
	}

	public synchronized int getSelectionStartY() {
		return mySelectionStartY;
	}

	public synchronized int getSelectionEndY() {
		return mySelectionEndY;
	}

	// finds the paragraphs holding the pattern and goes to the first one from the current page on; gives the number found
	public synchronized int search(String pattern, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		clearFindResults();
		if (myModel == null || pattern == null || pattern.length() == 0) {
			return 0;
		}
		final String key = ignoreCase ? pattern.toLowerCase() : pattern;
		for (int k = 0; k < myModel.Paragraphs.size(); k++) {
			final String text = myModel.Paragraphs.get(k).Text;
			if ((ignoreCase ? text.toLowerCase() : text).indexOf(key) >= 0) {
				myHits.add(k);
				if (myHit == -1 && k >= pageStart()) {
					myHit = myHits.size() - 1;
				}
			}
		}
		if (!myHits.isEmpty()) {
			if (myHit == -1) {
				myHit = 0;
			}
			myPage = pageOf(myHits.get(myHit));
		}
		return myHits.size();
	}

	public synchronized void findNext() {
		if (myHit + 1 < myHits.size()) {
			myPage = pageOf(myHits.get(++myHit));
		}
	}

	public synchronized void findPrevious() {
		if (myHit > 0) {
			myPage = pageOf(myHits.get(--myHit));
		}
	}

	public synchronized void clearFindResults() {
		myHits.clear();
		myHit = -1;
	}

	// the paragraph of the current search hit, -1 when there is none
	public synchronized int getFoundParagraph() {
		return myHit >= 0 ? myHits.get(myHit) : -1;
	}
}

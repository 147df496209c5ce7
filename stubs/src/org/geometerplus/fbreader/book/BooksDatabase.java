// Stand-in for the e-book engine (not the real library): the reader's store of self-test words and exercise answers, kept in memory.
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.ixronia.apk.player.TestWord;
import com.ixronia.apk.utils.TestType;

public class BooksDatabase {
	// per test type: the words to test and the words answered wrong
	private final HashMap<String,ArrayList<TestWord>> myWords = new HashMap<String,ArrayList<TestWord>>();
	private final ArrayList<eduAnswer> myAnswers = new ArrayList<eduAnswer>();

	private ArrayList<TestWord> words(boolean isWrong, TestType type) {
		final String key = type + (isWrong ? "/wrong" : "");
		ArrayList<TestWord> list = myWords.get(key);
		if (list == null) {
			list = new ArrayList<TestWord>();
			myWords.put(key, list);
		}
		return list;
	}

	public synchronized int loadSelftestCount(boolean isWrong, TestType type) {
		return words(isWrong, type).size();
	}

	public synchronized TestWord loadSelftestWord(int index, boolean remove, TestType type) {
		final ArrayList<TestWord> list = words(false, type);
		if (index < 0 || index >= list.size()) {
			return null;
		}
		return remove ? list.remove(index) : list.get(index);
	}

	// false when the word is stored already
	public synchronized boolean saveSelftestWord(TestWord word, TestType type, boolean isWrong) {
		final ArrayList<TestWord> list = words(isWrong, type);
		if (list.contains(word)) {
			return false;
		}
		list.add(word);
		return true;
	}

	public synchronized void emptySelftestWord(TestType type) {
		words(false, type).clear();
		words(true, type).clear();
	}

	public synchronized List loadEduAnswer(int bookId, String page) {
		final ArrayList<eduAnswer> list = new ArrayList<eduAnswer>();
		for (eduAnswer answer : myAnswers) {
			if (answer.BookId == bookId && answer.Page != null && answer.Page.equals(page)) {
				list.add(answer);
			}
		}
		return list;
	}

	// one answer per page of a book: a new one replaces the old
	public synchronized void saveEduAnswer(eduAnswer answer) {
		delEduAnswer(answer);
		myAnswers.add(answer);
	}

	public synchronized void delEduAnswer(eduAnswer answer) {
		for (Iterator<eduAnswer> it = myAnswers.iterator(); it.hasNext(); ) {
			final eduAnswer stored = it.next();
			if (stored.BookId == answer.BookId && stored.Page != null && stored.Page.equals(answer.Page)) {
				it.remove();
			}
		}
	}

	// the number of answered pages of the book; out gets the book and the sums of the scores and of the totals
	public synchronized int getEduAnswerCount_Score(int bookId, String title, eduAnswer out) {
		int count = 0;
		out.BookId = bookId;
		out.BookTitle = title;
		out.Score = 0;
		out.Total = 0;
		for (eduAnswer answer : myAnswers) {
			if (answer.BookId == bookId) {
				count++;
				out.Score += answer.Score;
				out.Total += answer.Total;
			}
		}
		return count;
	}
}

// Stand-in for the e-book engine (not the real library): the stored answer and score of one exercise page of a book.
package org.geometerplus.fbreader.book;

public class eduAnswer {
	public int Id;
	public int BookId;
	public String Answer;
	public String BookTitle;
	public String Page;
	public int Score;
	public int Total;

	public eduAnswer() {
	}

	public eduAnswer(int id, int bookId, String answer, String bookTitle, String page, int score, int total) {
		Id = id;
		BookId = bookId;
		Answer = answer;
		BookTitle = bookTitle;
		Page = page;
		Score = score;
		Total = total;
	}

	public String getAnswer() {
		return Answer;
	}
}

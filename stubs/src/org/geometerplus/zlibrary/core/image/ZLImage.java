// Stand-in for the e-book engine (not the real library): a picture of the book, with its place in the text and its caption.
package org.geometerplus.zlibrary.core.image;

public abstract class ZLImage {
	private final String myURI;
	private final int mySequenceId;
	private final String myImgTxt;

	protected ZLImage(String uri, int sequenceId, String imgTxt) {
		myURI = uri;
		mySequenceId = sequenceId;
		myImgTxt = imgTxt;
	}

	public String getURI() {
		return myURI;
	}

	// the paragraph of the book text that shows the picture
	public int getSequenceId() {
		return mySequenceId;
	}

	public String getImgTxt() {
		return myImgTxt;
	}
}

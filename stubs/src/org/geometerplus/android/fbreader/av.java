// Stand-in for the e-book engine (not the real library): the text search popup: previous/next hit, close.
package org.geometerplus.android.fbreader;

import android.view.View;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public final class av extends w {
	// the place the search started from
	public Object a;

	public av(FBReaderApp app) {
		super(app);
	}

	@Override
	public String getId() {
		return "TextSearchPopup";
	}

	@Override
	protected void createControls() {
		addButton("上一个", 0);
		addButton("下一个", 1);
		addButton("关闭", 2);
	}

	@Override
	public void onClick(View view) {
		switch ((Integer) view.getTag()) {
			case 0:
				reader().getTextView().findPrevious();
				break;
			case 1:
				reader().getTextView().findNext();
				break;
			default:
				reader().getTextView().clearFindResults();
				a = null;
				Application.hideActivePopup();
				break;
		}
		reader().storePosition();
		Application.repaint();
	}
}

// Stand-in for the e-book engine (not the real library): the selection popup: copy, share, bookmark, close; it keeps clear of the selection.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public final class al extends w {
	private int myEndY;

	public al(FBReaderApp app) {
		super(app);
	}

	@Override
	public String getId() {
		return "SelectionPopup";
	}

	@Override
	protected void createControls() {
		addButton("复制", 0);
		addButton("分享", 1);
		addButton("书签", 2);
		addButton("关闭", 3);
	}

	// the popup goes to the top when the selection is in the lower half
	public void a(int startY, int endY) {
		myEndY = endY;
	}

	@Override
	protected void update() {
		if (myWindow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myWindow.getLayoutParams();
			final boolean top = myEndY > myRoot.getHeight() / 2;
			params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(top ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP, 0);
			myWindow.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View view) {
		final String[] actions = { "selectionCopyToClipboard", "selectionShare", "selectionBookmark", "selectionHidePanel" };
		Application.runAction(actions[(Integer) view.getTag()]);
	}
}

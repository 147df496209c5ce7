// Stand-in for the e-book engine (not the real library): a popup panel of the reader screen, a bar of controls at the bottom of the book.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class w extends ZLApplication.PopupPanel implements View.OnClickListener {
	protected bookAct myActivity;
	protected ViewGroup myRoot;
	protected LinearLayout myWindow;

	protected w(FBReaderApp app) {
		super(app);
	}

	protected FBReaderApp reader() {
		return (FBReaderApp) Application;
	}

	// the screen and the view the popup is shown in
	public void b(bookAct activity, ViewGroup root) {
		if (myWindow != null && myRoot != null) {
			myRoot.removeView(myWindow);
		}
		myWindow = null;
		myActivity = activity;
		myRoot = root;
	}

	// shows the active popup and hides the others
	public static void a(FBReaderApp app) {
		for (ZLApplication.PopupPanel popup : app.popupPanels()) {
			if (popup == app.getActivePopup()) {
				((w) popup).show_();
			} else {
				((w) popup).hide_();
			}
		}
	}

	@Override
	protected void show_() {
		if (myRoot == null) {
			return;
		}
		if (myWindow == null) {
			myWindow = new LinearLayout(myActivity);
			myWindow.setBackgroundColor(0xE0303030);
			createControls();
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myRoot.addView(myWindow, params);
		}
		update();
		myWindow.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.setVisibility(View.GONE);
		}
	}

	protected abstract void createControls();

	protected void update() {
	}

	// a button of the bar; its tag tells onClick which one it is
	protected void addButton(String text, int tag) {
		final Button button = new Button(myActivity);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(this);
		myWindow.addView(button);
	}
}

// Stand-in for the e-book engine (not the real library): the "selectionHidePanel" action: drops the selection and its popup.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class ak extends FBReaderApp.Action {
	public ak(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		Reader.getTextView().clearSelection();
		final ZLApplication.PopupPanel popup = Reader.getActivePopup();
		if (popup != null && popup.getId() == "SelectionPopup") {
			Reader.hideActivePopup();
		}
		Reader.repaint();
	}
}

package com.ixronia.apk.reader;

import android.app.SearchManager;
import android.content.DialogInterface;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Cancel of either search screen (the system search or the app's own search dialog): shows again
 * the popup the search had hidden and, for the system search, stops listening to its manager.
 */
class SearchCancelListener implements SearchManager.OnCancelListener, DialogInterface.OnCancelListener {
	final FBReaderLogic outer;
	final ZLApplication.PopupPanel popup;
	final SearchManager manager;
	SearchCancelListener(final FBReaderLogic outer, final ZLApplication.PopupPanel popup, final SearchManager manager) {
		this.outer = outer;
		this.popup = popup;
		this.manager = manager;
	}
	@Override
	public void onCancel() {
		// shows again the popup the search dialog had hidden
		if (popup != null) {
			outer.app.showPopup(popup.getId());
		}
		if (manager != null) {
			manager.setOnCancelListener(null);
		}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		onCancel();
	}
}

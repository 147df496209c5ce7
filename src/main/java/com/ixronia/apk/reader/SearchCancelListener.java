package com.ixronia.apk.reader;

import android.app.SearchManager;

import org.geometerplus.zlibrary.core.application.ZLApplication;

class SearchCancelListener implements SearchManager.OnCancelListener {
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
		manager.setOnCancelListener(null);
	}
}

package com.ixronia.apk.reader;

import android.content.DialogInterface;

import org.geometerplus.zlibrary.core.application.ZLApplication;

class SearchStartCallback implements DialogInterface.OnCancelListener {
	final FBReaderLogic outer;
	final ZLApplication.PopupPanel popup;
	SearchStartCallback(final FBReaderLogic outer, final ZLApplication.PopupPanel popup) {
		this.outer = outer;
		this.popup = popup;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// shows again the popup the search dialog had hidden
		if (popup != null) {
			outer.app.showPopup(popup.getId());
		}
	}
}

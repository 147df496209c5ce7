package com.ixronia.apk.reader;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * SearchCancelListener for the app's own search dialog, which has no SearchManager.
 */
class SearchStartCallback extends SearchCancelListener {
	SearchStartCallback(final FBReaderLogic outer, final ZLApplication.PopupPanel popup) {
		super(outer, popup, null);
	}
}

/*
 * Restarts the chosen mode on the words it collected, with 错题 appended to the title. When that
 * mode's modeHasWords entry is false, the click does nothing.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

import java.util.ArrayList;

class RetestConfirmListener implements DialogInterface.OnClickListener {
	final SelfTestFragment fragment;

	RetestConfirmListener(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int mode = fragment.defaultMode;
		if (fragment.modeHasWords[mode]) {
			fragment.saveState();
			// words answered wrong again are collected anew
			ArrayList list = (ArrayList) fragment.wordLists.get(mode);
			// The list is copied before clear, since wrongWords would otherwise share the emptied
			// list.
			fragment.wrongWords = new ArrayList(list);
			list.clear();
			fragment.startMode(mode, fragment.modeNames[mode] + "错题", false);
		}
	}
}

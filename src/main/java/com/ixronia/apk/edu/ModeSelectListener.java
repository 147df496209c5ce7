/*
 * Records the checked choice of a single-choice mode dialog in fragment.defaultMode. A click only
 * records the index, and the confirm listeners read it later.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

class ModeSelectListener implements DialogInterface.OnClickListener {
	final SelfTestFragment fragment;

	ModeSelectListener(SelfTestFragment fragment) {
		this.fragment = fragment;
		// the dialog opens with the current mode checked
		fragment.defaultMode = fragment.testMode.ordinal();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.defaultMode = which;
	}
}

package com.ixronia.apk.edu;

import android.content.DialogInterface;

class ModeConfirmListener implements DialogInterface.OnClickListener {
	final SelfTestFragment fragment;

	ModeConfirmListener(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int mode = fragment.defaultMode;
		fragment.saveState();
		// start this mode's session again: it loads the mode's words when none are left
		fragment.startMode(mode, fragment.modeNames[mode], true);
	}
}

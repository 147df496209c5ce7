package com.ixronia.apk.edu;

import android.content.DialogInterface;
import android.widget.Button;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.utils.TestType;
import com.ixronia.apk.utils.Tools;

class ModeConfirmListener implements DialogInterface.OnClickListener {
	final SelfTestFragment fragment;

	ModeConfirmListener(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int mode = fragment.defaultMode;
		fragment.saveState();
		fragment.testMode = TestType.values()[mode];
		((Button) fragment.rootView.findViewById(R.id.test_mode)).setText(fragment.modeNames[mode]);
		Tools.saveKey("testMode", mode, fragment.getActivity());
		// start this mode's session again: it loads the mode's words when none are left
		fragment.random = null;
		fragment.initTestSession(fragment.testMode);
		fragment.updateScoreViews();
		fragment.nextQuestion();
	}
}

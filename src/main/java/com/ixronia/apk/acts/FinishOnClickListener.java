/*
 * Dialog click listener that finishes the given bookAct only when built with finish true;
 * otherwise a click does nothing.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

 class FinishOnClickListener implements DialogInterface.OnClickListener {
	final bookAct activity;
	final boolean finishActivity;

	FinishOnClickListener(bookAct act, boolean finish) {
		activity = act;
		finishActivity = finish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (finishActivity) {
			activity.finish();
		}
	}

}

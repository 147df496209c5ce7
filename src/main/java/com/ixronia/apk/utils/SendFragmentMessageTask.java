/*
 * Runnable that looks up the fragment under R.id.edu_fragm_id in the activity's support fragment
 * manager, casts it to EduFragment and, if it exists, sends it message code 0x123 with the stored
 * text; with no such fragment it does nothing.
 */
package com.ixronia.apk.utils;

import android.support.v4.app.FragmentActivity;

import com.ixronia.apk.acts.EduFragment;
import com.ixronia.apk.lc_B3B58CDB65CC.R;

 class SendFragmentMessageTask implements Runnable {
 final jsUtil mUtil;
 final FragmentActivity mActivity;
 final String mMessage;
	 SendFragmentMessageTask(jsUtil util, FragmentActivity activity,String message) {
	  mUtil = util;
	  mActivity = activity;
	  mMessage = message;
	 }
	 @Override
	 public void run() {
 int SHOW_TESTDATA = 0x123;
 EduFragment fragment = (EduFragment) mActivity
				.getSupportFragmentManager().findFragmentById(
						R.id.edu_fragm_id);
 if (fragment != null) {
  fragment.sendMessage(SHOW_TESTDATA, mMessage, 0, 0);
 }
	 }
	}

/*
 * Runnable that, when run, calls showWebFragment(true) on the MainActGroup it was given.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.MainActGroup;

 class RefreshGroupTask implements Runnable {
 final jsUtil mUtil;
 final MainActGroup mActivity;
	 RefreshGroupTask(jsUtil util, MainActGroup activity) {
	  mUtil = util;
	  mActivity = activity;
	 }
	 @Override
	 public void run() {
		 mActivity.showWebFragment(true);
	 }
	}

/*
 * Runnable that calls loadImei on the jsUtil's context when it is a selfTestPaiHangAct or a
 * selfTestLiuyanAct; any other context is left untouched and raises no error.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestRefreshTask implements Runnable {
 final jsUtil mUtil;
	 SelfTestRefreshTask(jsUtil util) {
	  mUtil = util;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).loadImei();
			else if (mUtil.mContext instanceof selfTestLiuyanAct)
				((selfTestLiuyanAct) mUtil.mContext).loadImei();
	 }
	}

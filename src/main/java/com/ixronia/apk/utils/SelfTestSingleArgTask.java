/*
 * Runnable that passes its from value to goBack on the jsUtil's context, either a
 * selfTestPaiHangAct or, after a cast, a selfTestLiuyanAct; other context types throw
 * ClassCastException.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestSingleArgTask implements Runnable {
 final jsUtil mUtil;
 final String mFrom;
	 SelfTestSingleArgTask(jsUtil util,String from) {
	  mUtil = util;
	  mFrom = from;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).goBack(mFrom);
			else
				((selfTestLiuyanAct) mUtil.mContext).goBack(mFrom);
	 }
	}

package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestSingleArgTask implements Runnable {
 final jsUtil mUtil;
 final String mParam1Val;
	 SelfTestSingleArgTask(jsUtil util,String str1) {
	  mUtil = util;
	  mParam1Val = str1;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).goBack(mParam1Val);
			else
				((selfTestLiuyanAct) mUtil.mContext).goBack(mParam1Val);
	 }
	}

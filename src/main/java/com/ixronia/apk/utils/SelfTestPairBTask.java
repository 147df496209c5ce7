package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestPairBTask implements Runnable {
 final jsUtil mUtil;
 final String mParam1Val,mParam2Val;
	 SelfTestPairBTask(jsUtil util,String str1,String str2) {
	  mUtil = util;
	  mParam1Val = str1;
	  mParam2Val = str2;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).openLiuyanPage(mParam1Val, mParam2Val);
			else
				((selfTestLiuyanAct) mUtil.mContext).setReplyTarget(mParam1Val, mParam2Val);
	 }
	}

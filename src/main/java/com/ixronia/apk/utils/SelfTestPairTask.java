package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestPairTask implements Runnable {
 final jsUtil mUtil;
 final String mParam1Val,mParam2Val;
	 SelfTestPairTask(jsUtil util,String str1,String str2) {
	  mUtil = util;
	  mParam1Val = str1;
	  mParam2Val = str2;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).submitThumb(mParam1Val, mParam2Val);
			else
				((selfTestLiuyanAct) mUtil.mContext)
						.sendThumb(mParam1Val, mParam2Val);
	 }
	}

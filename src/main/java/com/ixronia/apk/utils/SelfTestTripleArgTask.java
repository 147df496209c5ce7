package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestTripleArgTask implements Runnable {
 final jsUtil mUtil;
 final String mParam1Val,mParam2Val,mParam3Val;
	 SelfTestTripleArgTask(jsUtil util,String str1,String str2,String str3) {
	  mUtil = util;
	  mParam1Val = str1;
	  mParam2Val = str2;
	  mParam3Val = str3;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).submitRegistration(mParam1Val, mParam2Val,
				 mParam3Val);
			else
				((selfTestLiuyanAct) mUtil.mContext)
						.sendRegistration(mParam1Val, mParam2Val,mParam3Val);
	 }
	}

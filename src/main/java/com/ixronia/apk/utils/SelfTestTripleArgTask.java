/*
 * Runnable that hands name, email and remark to the jsUtil's context: submitRegistration on a
 * selfTestPaiHangAct, otherwise sendRegistration after a cast to selfTestLiuyanAct, so any other
 * context type throws ClassCastException.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestTripleArgTask implements Runnable {
 final jsUtil mUtil;
 final String mName,mEmail,mRemark;
	 SelfTestTripleArgTask(jsUtil util,String name,String email,String remark) {
	  mUtil = util;
	  mName = name;
	  mEmail = email;
	  mRemark = remark;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).submitRegistration(mName, mEmail,
				 mRemark);
			else
				((selfTestLiuyanAct) mUtil.mContext)
						.sendRegistration(mName, mEmail,mRemark);
	 }
	}

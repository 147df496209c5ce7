/*
 * Runnable that forwards isSet and id to the jsUtil's context: submitThumb on a
 * selfTestPaiHangAct, otherwise sendThumb after a cast to selfTestLiuyanAct, which throws
 * ClassCastException for other contexts.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestPairTask implements Runnable {
 final jsUtil mUtil;
 final String mIsSet,mId;
	 SelfTestPairTask(jsUtil util,String isSet,String id) {
	  mUtil = util;
	  mIsSet = isSet;
	  mId = id;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).submitThumb(mIsSet, mId);
			else
				((selfTestLiuyanAct) mUtil.mContext)
						.sendThumb(mIsSet, mId);
	 }
	}

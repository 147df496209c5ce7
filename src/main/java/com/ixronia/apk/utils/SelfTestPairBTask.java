/*
 * Runnable that forwards an id and a target to the jsUtil's context: openLiuyanPage on a
 * selfTestPaiHangAct, otherwise setReplyTarget after a cast to selfTestLiuyanAct, which throws
 * ClassCastException for any other context.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.edu.selfTestLiuyanAct;
import com.ixronia.apk.edu.selfTestPaiHangAct;

 class SelfTestPairBTask implements Runnable {
 final jsUtil mUtil;
 final String mId,mTarget;
	 SelfTestPairBTask(jsUtil util,String id,String target) {
	  mUtil = util;
	  mId = id;
	  mTarget = target;
	 }
	 @Override
	 public void run() {
		 if (mUtil.mContext instanceof selfTestPaiHangAct)
				((selfTestPaiHangAct) mUtil.mContext).openLiuyanPage(mId, mTarget);
			else
				((selfTestLiuyanAct) mUtil.mContext).setReplyTarget(mId, mTarget);
	 }
	}

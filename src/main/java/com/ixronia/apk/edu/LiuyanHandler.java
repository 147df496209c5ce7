/*
 * Handler that forwards each message it receives to the activity's dispatchMessage, on the
 * handler's looper thread.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Message;

class LiuyanHandler extends Handler{
	final selfTestLiuyanAct activity;
	
	LiuyanHandler(selfTestLiuyanAct act){
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dispatchMessage(msg);
	}
}

/*
 * Runnable that performs one action on a bookAct, chosen by the type and flag set through
 * configure before it runs; the same instance can be reconfigured and run again.
 */
package com.ixronia.apk.acts;

import android.content.Intent;

import com.sdk.android.util.DebugLog;

 class HandlerInvocation implements Runnable {
	final bookAct activity;
	int type;
	boolean flag;

	HandlerInvocation(bookAct act) {
		activity = act;
		type = 1;// 1:toggleEdu;2toggleWebFragment;3:openFeedback
	}

	public void configure(int type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}

	@Override
	public void run() {
		DebugLog.debug("bookAct", "HandlerInvocation:: run() type:" + type);
		switch (type) {
		case 1:
			activity.toggleEdu(flag, "");
			break;
		case 2:
			activity.toggleWebFragment(flag);
			break;
		case 3:
			// openFeedback(false) picks the path: false schedules auto-hide; true marks the
			// activity suspended, hides the web fragment, brings bookAct forward with a single-top
			// intent, then calls openFeedback(true) and schedules dismissal.
			if (!activity.openFeedback(false)) {
				activity.scheduleAutoHide();
			} else {
				activity.suspended = true;
				activity.toggleWebFragment(false);
				Intent intent = new Intent(activity.getBaseContext(), bookAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.getBaseContext().startActivity(intent);
				activity.openFeedback(true);
				activity.scheduleDismiss();
			}
			break;
		// Type 4 only clears the suspended flag that type 3 sets.
		case 4:
			activity.suspended = false;
			DebugLog.debug("bookAct", "HandlerInvocation() type:" + type
					+ ",isTaketoTop:" + activity.suspended);
			break;
		}
	}

}

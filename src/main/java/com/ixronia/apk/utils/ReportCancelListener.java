/*
 * Cancel-button listener that posts QUIT to its BugReportActivity, so the screen closes through
 * the same handler path as the result dialog.
 */
package com.ixronia.apk.utils;

import android.view.View;

import com.sdk.android.util.DebugLog;

class ReportCancelListener implements View.OnClickListener {
		final BugReportActivity activity;

		ReportCancelListener(final BugReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			DebugLog.log("BugReportActivity", "UploadListener.onClick()");
			activity.postMessage(BugReportActivity.QUIT, null);
		}
	}

/*
 * Handler that forwards every message to BugReportActivity.handleMessage; its no-argument
 * constructor uses the looper of the creating thread.
 */
package com.ixronia.apk.utils;

import android.os.Handler;
import android.os.Message;

class ReportHandler extends Handler {
		final BugReportActivity activity;

		ReportHandler(final BugReportActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.handleMessage(msg);

		}

	}

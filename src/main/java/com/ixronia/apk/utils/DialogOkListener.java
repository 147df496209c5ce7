/*
 * Dialog button listener that closes its BugReportActivity by posting QUIT, so finish runs through
 * the activity's handler.
 */
package com.ixronia.apk.utils;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
		final BugReportActivity activity;

		DialogOkListener(final BugReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.postMessage(BugReportActivity.QUIT, null);
		}

	}

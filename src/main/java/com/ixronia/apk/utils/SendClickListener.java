/*
 * Send-button listener for BugReportActivity that reads the form's current text at click time and
 * passes the receiver, sender, title and content to doSend2.
 */
package com.ixronia.apk.utils;

import android.view.View;
import android.widget.EditText;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class SendClickListener implements View.OnClickListener {
		final BugReportActivity activity;
		final EditText receiverInput;
		final EditText titleInput;
		final EditText contentInput;

		SendClickListener(final BugReportActivity activity,
				EditText recevierInput, EditText titleInput,
				EditText contentInput) {
			this.activity = activity;
			this.receiverInput = recevierInput;
			this.titleInput = titleInput;
			this.contentInput = contentInput;
		}

		@Override
		public void onClick(View view) {
			DebugLog.log("BugReportActivity", "UploadListener.onClick() id:"
					+ view.getId());
			switch (view.getId()) {
			case R.id.btSend:
				// The receiver is joined with itself by a semicolon, so abc becomes abc;abc. The
				// sender is looked up in rootView on every click, so edits to it are picked up.
				activity.doSend2(
						receiverInput.getText().toString() + ";"
								+ receiverInput.getText().toString(),
								
								((EditText)activity.rootView.findViewById(R.id.reportderText)).getText().toString(),
						titleInput.getText().toString(), contentInput.getText()
								.toString());
				break;
			}
		}
	}

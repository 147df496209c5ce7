/*
 * Background thread that runs BugReportActivity.sendMail with the stored fields, then posts
 * HIDE_PROGRESS and the Boolean result as RECV_MSG, in that order, so the wait indicator is hidden
 * before the outcome dialog appears.
 */
package com.ixronia.apk.utils;

 class SendMailThread extends Thread {
		final BugReportActivity activity;
		final String to;
		final String from;
		final String title;
		final String content;

		SendMailThread(final BugReportActivity activity, String to,
				String from, String title, String content) {
			super();
			this.activity = activity;
			this.to = to;
			this.from = from;
			this.title = title;
			this.content = content;
		}

		@Override
		public void run() {
			boolean result = activity.sendMail(to, from, title, content, "xxxx",
					"xxxx");
			activity.postMessage(BugReportActivity.HIDE_PROGRESS, null);
			activity.postMessage(BugReportActivity.RECV_MSG, result);
		}
 }

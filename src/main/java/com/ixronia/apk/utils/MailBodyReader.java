/*
 * Curl read callback that streams one message body into curl's buffer in chunks, keeping its
 * position in offset and marking completion in the owning SmtpMailer's bodySent.
 */
package com.ixronia.apk.utils;

import com.ixronia.apk.curl.Curl;
import com.sdk.android.util.DebugLog;

import java.util.Arrays;

class MailBodyReader implements Curl.Read {
		final SmtpMailer mailer;
		final String body;
		int offset = 0;

		MailBodyReader(final SmtpMailer m,String content) {
			mailer = m;
			this.body = content;
		}

		@Override
		public int callback(byte[] b) {
			int ret = -1;
			if (b == null) {
				DebugLog.log("BugReportActivity", "write null");
				return ret;
			}
			if (mailer.bodySent)
				return 0;
			String content = body;
			DebugLog.log("BugReportActivity", "CURLOPT_READFUNCTION callBack() len:"
					+ b.length);
			Arrays.fill(b, (byte) 0);
			// Each chunk is at most one byte shorter than the buffer: a 100-byte body with a
			// 64-byte buffer yields 63, then 37, then 0.
			if (content.getBytes().length - offset > b.length)
				ret = b.length - 1;
			else
				ret = content.getBytes().length - offset;
			System.arraycopy(content.getBytes(), offset, b, 0, ret);
			DebugLog.log("BugReportActivity", "CURLOPT_READFUNCTION callback():len:" + ret);
			offset += ret;
			mailer.bodySent = offset == content.getBytes().length;
			return ret;
		}
	}

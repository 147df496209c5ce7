/*
 * Sends one plain-text mail through the Curl base class. sendMail encodes the sender and subject
 * as UTF-8 Base64 encoded words and builds a Message-ID from Tools.getMyUUID and the activity's
 * referrer. It then assembles headers and body, sets the transfer options and runs the transfer,
 * streaming the message through a MailBodyReader that shares the bodySent flag. After a failed
 * transfer, getResult holds text beginning with smtp fail, which BugReportActivity.sendMail checks
 * for.
 */
package com.ixronia.apk.utils;

import android.util.Base64;

import com.ixronia.apk.curl.Curl;
import com.sdk.android.util.DebugLog;

import java.io.UnsupportedEncodingException;

public class SmtpMailer extends Curl {
	private String result = "";
	final BugReportActivity activity;

	public SmtpMailer(final BugReportActivity activity) {
		super();
		this.activity = activity;
	}
	public String getResult() {
		return result;
	}
	/**
	 * Set by MailBodyReader once the whole body has been handed over, so later read callbacks
	 * return 0.
	 */
	boolean bodySent = false;

	public String sendMail(String recevier, String sender, String subjet,
			String content, String ccAddress, String bccAddress) {
		int curl = curl_init();
		// Returns before any option is set when curl_init gives no handle.
		if (curl == 0) {
			return "curl_init failed";
		}
		String encSender = "";
		String encSubject = "";
		String messageId = "";
		try {
			if (sender != null && sender.trim().length() != 0) {
				// Default Base64 output contains line breaks, which would split the header, so
				// they are removed before the text is wrapped in =?UTF-8?B? ... ?=.
				encSender = "=?UTF-8?B?"
						+ Base64.encodeToString(sender.getBytes("utf-8"), Base64.DEFAULT)
								.replaceAll("\n", "").replaceAll("\r", "") + "?=";
			}

			if (subjet != null && subjet.trim().length() != 0) {
				encSubject = "=?UTF-8?B?"
						+ Base64.encodeToString(subjet.getBytes("utf-8"), Base64.DEFAULT)
								.replaceAll("\n", "").replaceAll("\r", "") + "?=";
			}else {
				encSubject = "com.ixronia.apk.lc* Exception Report";
			}
			messageId = Tools.getMyUUID();
			if (activity.referrer != null) {
				String name = "";
				if (activity.referrer.getName() != null
						&& activity.referrer.getName().trim().length() > 0)
					name = activity.referrer.getName();
				// Example: UUID u with a referrer whose imei is i, imsi is s and name is blank
				// gives u-i-s-.
				messageId += "-" + activity.referrer.imei + "-"
						+ activity.referrer.imsi + "-" + name;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Each header line ends with CRLF, and an empty line separates the headers from the body.
		String message = "To: " + recevier + " \r\n" + "From: " + encSender
				+ " \r\n"
				+ "Message-ID: <" + messageId + "@mailer.example>\r\n"
				+ "Content-Type: text/plain; charset=UTF-8" + "\r\n"
				+ "Subject: " + encSubject + "\r\n" + "\r\n" + content;
		curl_setopt(curl, 10002, "");
		curl_setopt(curl, 10186, "");
		curl_setopt(curl, 10187, new String[] {});
		curl_setopt(curl, 10173, "");
		curl_setopt(curl, 10174, "");
		curl_setopt(curl, 20012, new MailBodyReader(this, message));
		curl_setopt(curl, 10009, 0L);
		curl_setopt(curl, 46, 1L);
		curl_setopt(curl, 41, 1L);
		curl_setopt(curl, 64, 0L);
		curl_setopt(curl, 81, 0L);
		curl_setopt(curl, 10211, "");
		if (!curl_perform(curl)) {
			DebugLog.log("BugReportActivity", "");
			result = "smtp fail,err:" + curl_error();
		}
		// Cleanup runs whether the transfer succeeded or failed.
		curl_cleanup(curl);
		return result;
	}
}

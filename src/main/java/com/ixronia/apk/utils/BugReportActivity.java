/*
 * Screen that lets the user edit a report and send it by mail. onCreate fills the receiver, title
 * and content fields from the launching Intent, fills the sender from Tools.getAccountEmail, and
 * wires up the send and cancel buttons. Sending runs on a SendMailThread, and every step reports
 * back through postMessage to a ReportHandler, whose handleMessage calls run on the thread that
 * created the activity. SHOW_PROGRESS and HIDE_PROGRESS toggle the wait indicator, RECV_MSG shows
 * the outcome dialog, and QUIT finishes the screen. SmtpMailer later reads the referrer taken from
 * the Intent when it builds the Message-ID.
 */
package com.ixronia.apk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

public class BugReportActivity extends Activity {
	/**
	 * Created together with the activity, so the handler binds to the looper of the thread that
	 * constructs it, and messages from the mail thread are handled there.
	 */
	private Handler handler = new ReportHandler(this);
	UserInfo referrer;
	ViewGroup rootView;

	private void showWaitIndicator() {
		findViewById(R.id.wait_flipper).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the wait indicator first, then sends on a background thread so the network work stays
	 * off the calling thread.
	 */
	final void doSend2(String to, String from, String title, String content) {
		DebugLog.log("BugReportActivity", "doSend() to:" + to + "," + "title:"
				+ title);
		postMessage(SHOW_PROGRESS, null);
		new SendMailThread(this, to, from, title, content).start();
	}

	private void hideWaitIndicator() {
		findViewById(R.id.wait_flipper).setVisibility(View.GONE);
	}

	/**
	 * Can be called from the mail thread because it only enqueues into the handler; a null payload
	 * builds a bare Message with only what set.
	 */
	public void postMessage(int what, Object o) {
		if (o == null) {
			Message m = new Message();
			m.what = what;
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(what, o);
			handler.sendMessage(m);
		}
	}

	/**
	 * Message codes handled by handleMessage; RECV_MSG must carry a Boolean in obj.
	 */
	static final int RECV_MSG = 2;
	static final int HIDE_PROGRESS = 1;
	static final int QUIT = 3;
	static final int SHOW_PROGRESS = 4;

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_PROGRESS: 
			showWaitIndicator();
			break;
		case HIDE_PROGRESS: 
			hideWaitIndicator();
			break;
		case RECV_MSG: 
			DebugLog.log("BugReportActivity", "onMessage() msg:" + msg.obj);
			// The unboxing assumes obj is a Boolean; SendMailThread always posts one.
			boolean result = (Boolean) msg.obj;
			String errorMsg = "";
			if (result)
				errorMsg = "Thank you for your support!";
			else
				errorMsg = "Fail!";

			try {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Info").setMessage(errorMsg)
						.setNeutralButton("", new DialogOkListener(this))
						.show();
			} catch (WindowManager.BadTokenException e) {
				// If the window can no longer show a dialog, the screen is closed instead.
				e.printStackTrace();
				postMessage(QUIT, null);
			}
			break;
		case QUIT: 
			finish();
			break;
		}
	}

	/**
	 * Runs on the mail thread and blocks while SmtpMailer sends. Returns false without sending
	 * when to is null or blank; otherwise returns true unless the mailer's result text contains
	 * fail, which is how SmtpMailer marks a failed transfer.
	 */
	public final boolean sendMail(String to, String from, String title,
			String content, String ccAddress, String bccAddress) {
		boolean retVal = false;
		if (to != null && !to.trim().equals("")) {
			SmtpMailer mailer = new SmtpMailer(this);
			mailer.sendMail(to, from, title, content, ccAddress, bccAddress);
			DebugLog.log("BugReportActivity", "sendMail:" + mailer.getResult());
			String ret = mailer.getResult();
			if (ret != null && ret.contains("fail")) {
				retVal = false;
			} else {
				retVal = true;
			}
		}
		return retVal;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		DebugLog.log("BugReportActivity", "OnCreate() bundle:" + bundle);
		Intent intent = getIntent();

		String to = intent.getStringExtra(Intent.EXTRA_EMAIL);
		String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		String content = intent.getStringExtra(Intent.EXTRA_TEXT);

		// Content that carries the SDCard Error marker also shows a long toast before the form
		// appears.
		if (content != null && content.contains("SDCard Error")) {
			Toast.makeText(this,
					"SDcard Error!!! Please check your SDCard.",
					Toast.LENGTH_LONG).show();
		}
		
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The referrer extra is cast to UserInfo; SmtpMailer reads it later, and when it is
			// null the Message-ID has no device details.
			referrer = (UserInfo) extras.getSerializable(Intent.EXTRA_REFERRER);
		}

		DebugLog.log("BugReportActivity", "OnCreate() bundle:" + bundle
				+ ",title:");
		
		rootView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.bugreport_layout, null);
		this.setContentView(rootView);

		EditText etReceiver = (EditText) rootView.findViewById(R.id.etReceiver);
		etReceiver.setText(to);

		EditText etTitle = (EditText) rootView.findViewById(R.id.etTitle);
		etTitle.setText(title);

		EditText etContent = (EditText) rootView.findViewById(R.id.etContent);
		etContent.setText(content);

		EditText etSender = (EditText) rootView.findViewById(R.id.reportderText);
		etSender.setText(Tools.getAccountEmail(this));

		Button btSend = (Button) rootView.findViewById(R.id.btSend);
		Button btCancel = (Button) rootView.findViewById(R.id.btCancel);

		SendClickListener sl = new SendClickListener(this, etReceiver, etTitle, etContent);
		ReportCancelListener cl = new ReportCancelListener(this);
		btSend.setOnClickListener(sl);
		btCancel.setOnClickListener(cl);
	}


}

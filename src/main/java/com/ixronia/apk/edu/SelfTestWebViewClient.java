/*
 * Drives SelfTestFragment from its WebView. A finished page starts the test session, and a load
 * error blanks the view and shows the error. Every link navigation goes to an outside app instead
 * of this WebView.
 */
package com.ixronia.apk.edu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class SelfTestWebViewClient extends WebViewClient {
	final SelfTestFragment fragment;

	SelfTestWebViewClient(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		fragment.pageLoaded = true;
		// loadPrefs runs before testMode is read for the button label and the session, and
		// initTestSession runs before the first nextQuestion.
		fragment.loadPrefs();
		((Button) fragment.rootView.findViewById(R.id.test_mode))
				.setText(fragment.modeNames[fragment.testMode.ordinal()]);
		fragment.initTestSession(fragment.testMode);
		fragment.nextQuestion();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		DebugLog.debug("selfTestFragm", "onReceivedError() code:" + errorCode);
		view.stopLoading();
		// Blank content replaces WebView's own error page before showError runs.
		view.loadData("", "text/html", "utf-8");
		fragment.showError(description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		DebugLog.info("selfTestFragm", "uri=" + uri);
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
}

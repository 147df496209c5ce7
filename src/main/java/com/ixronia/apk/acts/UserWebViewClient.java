/*
 * WebView client for UserFragment that hides the wait panel when a page finishes, blanks the page
 * and shows the error panel on a load error, and decides where each clicked link opens.
 */
package com.ixronia.apk.acts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.app.R;
import com.sdk.android.util.DebugLog;

 class UserWebViewClient extends WebViewClient {
	final UserFragment fragment;

	UserWebViewClient(final UserFragment act) {
		fragment = act;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String details, String failingUrl) {
		DebugLog.debug("userFragm", "onReceivedError() code:" + errorCode);
		// Stopping and loading an empty page removes the failed page before the error panel is
		// shown.
		view.stopLoading();
		view.loadData("", "text/html", "utf-8");
		fragment.showError(details);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		DebugLog.info("userFragm", "shouldOverrideUrlLoading() uri=" + url);
		// A link is loaded in this WebView only if it contains mobile, ignoring case, and its host
		// equals the host of the fragment's url; any other link goes to an outside ACTION_VIEW
		// activity. Returning true in both cases means the WebView never follows the link by
		// itself.
		if ((url != null) && url.toLowerCase().contains("mobile") && Uri.parse(url).getHost() != null
				&& Uri.parse(url).getHost().equals(Uri.parse(fragment.url).getHost())) {
			view.loadUrl(url);
		} else {
			Uri uri = Uri.parse(url);
			try {
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}

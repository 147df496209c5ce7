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
		view.stopLoading();
		view.loadData("", "text/html", "utf-8");
		fragment.showError(details);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String uri) {
		DebugLog.info("userFragm", "shouldOverrideUrlLoading() uri=" + uri);
		if ((uri != null) && uri.toLowerCase().contains("mobile") && Uri.parse(uri).getHost() != null
				&& Uri.parse(uri).getHost().equals(Uri.parse(fragment.url).getHost())) {
			view.loadUrl(uri);
		} else {
			Uri url = Uri.parse(uri);
			try {
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, url));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}

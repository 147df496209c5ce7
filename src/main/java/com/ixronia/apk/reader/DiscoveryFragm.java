/*
 * Keeps one WebView for the fragment's whole life: it is built and loaded on the first
 * onCreateView, returned again on later ones, and removed from its old parent in onDestroyView so
 * it can be attached again. Pages get JavaScript, DOM storage and a jsUtil bridge object.
 */
package com.ixronia.apk.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.utils.jsUtil;

/**
 * 发现页（网页）
 */
public class DiscoveryFragm extends Fragment {
	private WebView webView = null;
	/**
	 * The base ends in a query key; reload appends the screen width or the given query to it.
	 */
	private String url = "http://www.readerhub.example/mobile/cloud.jsp?screenWidth=";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (webView == null) {
			webView = new WebView(getActivity());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.addJavascriptInterface(new jsUtil(getActivity()), "Weibo");
			// A plain WebViewClient keeps navigation inside this view instead of handing links to
			// another app.
			webView.setWebViewClient(new WebViewClient());
			reload(null, null);
		}
		return webView;
	}

	/**
	 * 重新载入发现页；page 不为 null 时换成该页，query 为 null 时附上屏宽
	 */
	public void reload(String page, String query) {
		if (page != null) {
			url = page;
		}
		if (webView != null) {
			// With query null on a 1080-pixel-wide screen, "1080" is appended; a given page
			// replaces the base for all later reloads too.
			webView.loadUrl(url + (query != null ? query : "" + getResources().getDisplayMetrics().widthPixels));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null && webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
	}
}

/*
 * Fragment that shows a cloud page or a push-app page in a CustomWebView, together with the
 * logged-in user's points. onCreateView inflates the layout once, fills in the points text and
 * calls loadUrl, which appends the screen width in pixels to url before loading. The two tab
 * buttons replace url, load it and put the title view into the host's action bar. The retry button
 * posts message 0 to reloadHandler. The host activity must be a MainActGroup for the title to be
 * set.
 */
package com.ixronia.apk.acts;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.app.R;
import com.ixronia.apk.utils.CustomWebView;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.WxGroupHelper;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.util.DebugLog;

import java.text.MessageFormat;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public class cloudAct extends Fragment implements View.OnClickListener {
	ViewGroup contentView = null;
	private CustomWebView webView = null;
	/**
	 * Current page prefix; the tab buttons overwrite it to switch pages.
	 */
	String url = "http://www.readerhub.example/mobile/cloud.jsp?screenWidth=";
	private View itemView;
	/**
	 * Created once on the first load and attached to the WebView on every load.
	 */
	private WxGroupHelper webClient = null;
	public Handler reloadHandler = new CloudHandler(this);

	/**
	 * Index 1 sets the discovery title and any other index the push title; itemView is then
	 * installed as the action bar's custom view, so the host must be a MainActGroup.
	 */
	private void setTabTitle(int index) {
		MainActGroup context = (MainActGroup) this.getActivity();
		TextView textView = (TextView) itemView.findViewById(R.id.item_text);
		String title = index == 1 ? context.getString(R.string.discovery_str) : context
				.getString(R.string.push_title);
		textView.setText(title);
		context.setActionBarCustomView(itemView);
	}

	/**
	 * Swaps the wait panel for the error panel; the message is formatted and rendered as HTML only
	 * when a MainActGroup instance exists.
	 */
	final void showError(String message) {
		contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		contentView.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
		if (MainActGroup.getInstance() != null) {
			String dlgStr = ZLResource.resource("main_title").getResource("error_dlg_str").getValue();
			message = MessageFormat.format(dlgStr, message);
			TextView textView = (TextView) contentView.findViewById(R.id.error_txtid);
			textView.setText(Html.fromHtml(message));
		}
	}

	public View getItemView() {
		return itemView;
	}

	/**
	 * Finds the WebView and creates the WxGroupHelper on first use. Without a connection it shows
	 * the network error; otherwise it loads url plus the screen width, e.g. on a display 1080
	 * pixels wide a prefix ending in screenWidth= ends in screenWidth=1080.
	 */
	public void loadUrl(String url) {
		if (webView == null) {
			webView = (CustomWebView) contentView.findViewById(R.id.webview);
		}
		if (webClient == null) {
			webClient = new WxGroupHelper(this.getActivity());
		}
		webView.setWxGroupHelper(webClient);

		if (!Tools.isNetWorkConnected(null)) {
			String message = ZLResource.resource("main_title").getResource("network_error").getValue();
			showError(message);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			String urls = url + screenWidth;
			DebugLog.debug("cloudAct", "urls=" + urls);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBlockNetworkImage(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.addJavascriptInterface(new jsUtil(this.getActivity()), "Weibo");
			webView.setWebViewClient(new CloudWebViewClient(this));
			webView.loadUrl(urls);
		}
	}

	/**
	 * Shows the login point value. The literal text null shows as empty, and with no login data
	 * the view keeps its old text.
	 */
	public void showPoints() {
		DebugLog.info("cloudAct", "setupData() .....");

		TextView textView = (TextView) contentView.findViewById(R.id.pointtext_view_id);
		UserInfo loginData = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		if (loginData != null) {
			if ("null".equals(loginData.point)) {
				textView.setText("");
			} else {
				textView.setText("" + loginData.point);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_bt_id:
			contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
			reloadHandler.sendEmptyMessage(0);
			break;
		// The push tab loads before it sets the title and the cloud tab sets the title first; both
		// store the new prefix in url.
		case R.id.push_app_bt_id:
			url = "http://www.readerhub.example/mobile/pushapp.htm?screenWidth=";
			loadUrl(url);
			setTabTitle(2);
			break;
		case R.id.cloud_bt_id:
			url = "http://www.readerhub.example/mobile/cloud.jsp?screenWidth=";
			setTabTitle(1);
			loadUrl(url);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built and loaded only once with the inflater passed in; later calls return the cached
		// view.
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.cloud_layout, container, false);

			ViewGroup titleItem = (ViewGroup) inflater.inflate(R.layout.discovery_type_item,
					container, false);
			ZLResource resource = ZLResource.resource("main_title").getResource("cloud");
			TextView textView = (TextView) titleItem.findViewById(R.id.item_text);
			textView.setText(resource.getValue());
			this.itemView = titleItem;

			contentView.findViewById(R.id.error_bt_id).setOnClickListener(this);
			contentView.findViewById(R.id.push_app_bt_id).setOnClickListener(this);
			contentView.findViewById(R.id.cloud_bt_id).setOnClickListener(this);
			showPoints();
			loadUrl(url);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.debug("cloudAct", "onDestroyView()");
		// Detaches the cached view from its old parent so onCreateView can return it again into a
		// new container.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
	}

}

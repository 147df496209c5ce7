/*
 * Fragment that shows a web page with wait, error and back controls. onAttach builds the page
 * address by appending AesUrlEncoder.encodeWithLogin output to url, and onCreateView later
 * inflates the layout once and calls loadUrl. The retry button reloads through reloadHandler, and
 * the back button asks the host activity to hide the fragment. WebFragmentClient routes clicked
 * links and uses startIntentUri for intent-style links.
 */
package com.ixronia.apk.acts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.app.R;
import com.ixronia.apk.utils.AesUrlEncoder;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.util.DebugLog;

import java.text.MessageFormat;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class WebFragment extends Fragment implements View.OnClickListener {
	public static String sharedUrl = "";
	ViewGroup contentView = null;
	private View itemView;
	private WebView webView = null;
	/**
	 * Base address; onAttach appends the encoded login data to it, and loadUrl and the retry path
	 * use the result.
	 */
	String url = "http://w.ymapp.com/wx/aos/index.html?mt=1&r=";
	public Handler reloadHandler = new WebReloadHandler(this);

	@Override
	public void onAttach(Activity attached) {
		super.onAttach(attached);
		UserInfo user = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		// Stays empty when there is no login data.
		String userId = "";
		if (user != null) {
			userId = user.imei;
		}
		String email = Tools.getKey("email", "", this.getActivity());
		String bookTitle = "";
		Activity activity = this.getActivity();
		// The book title is added only when the host is a bookAct and the reader app instance
		// exists.
		if (activity instanceof bookAct) {
			FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
			if (fbReader != null) {
				bookTitle = fbReader.getCurrentBook().getTitle();
			}
		}
		// User id, the MD5 string from Tools and the book title are joined with no separator
		// before encoding, e.g. imei 7, md5 ab and title T give "7abT".
		url += AesUrlEncoder.encodeWithLogin(email, userId + "" + Tools.getMioFeedbackMd5Str() + "" + bookTitle);
	}

	/**
	 * Parses an intent URI and reports whether some activity can handle it, starting that activity
	 * only when isLaunch is true. A null intent, no matching activity, or any Throwable from
	 * parsing or starting returns false. With isLaunch false it only checks and starts nothing.
	 * flags is used both for parsing and as launch flags.
	 */
	public static final boolean startIntentUri(Context context, String intentUri, int flags, boolean isLaunch) {
		try {
			Intent intent = Intent.parseUri(intentUri, flags);
			if (intent != null) {
				// Drops any named component, and on API 15 and later the selector, so the intent
				// resolves only by its action, data and categories.
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}
				// Clears the URI read and write grant flags so the started activity gets no access
				// to URIs carried by the intent.
				intent.setFlags(intent.getFlags()
						& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
				if ((list == null) || list.isEmpty()) {
					return false;
				} else {
					if (!isLaunch) {
						return true;
					}
					intent.addFlags(flags);
					context.startActivity(intent);
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Swaps the wait panel for the error panel. The message is formatted and rendered as HTML only
	 * when a MainActGroup instance exists, so with only a bookAct running the error text keeps its
	 * old value.
	 */
	final void showError(String message) {
		contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		contentView.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
		if ((MainActGroup.getInstance() != null)) {
			String dlgStr = ZLResource.resource("main_title").getResource("error_dlg_str").getValue();
			message = MessageFormat.format(dlgStr, message);
			TextView textView = (TextView) contentView.findViewById(R.id.error_txtid);
			textView.setText(Html.fromHtml(message));
		}
	}

	public void setupData() {
		DebugLog.info("webFragm", "setupData() .....");
	}

	/**
	 * Finds the WebView on first use. On API 16 and later it allows file URLs universal and file
	 * access, and it does so even when the network check then fails. With a connection it enables
	 * JavaScript and DOM storage, registers a jsUtil object and a WebFragmentClient, and loads the
	 * url parameter; without one it shows the network error.
	 */
	public void loadUrl(String url) {
		if (webView == null) {
			webView = (WebView) contentView.findViewById(R.id.webview);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
		}
		if (!Tools.isNetWorkConnected(this.getActivity())) {
			String message = ZLResource.resource("main_title").getResource("network_error").getValue();
			showError(message);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.addJavascriptInterface(new jsUtil(this.getActivity()), "Weibo");
			webView.setWebViewClient(new WebFragmentClient(this));
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button assumes the host is a bookAct or a MainActGroup; any other activity
		// fails the cast.
		case R.id.back_bt_id:
			Activity activity = this.getActivity();
			if (activity instanceof bookAct) {
				((bookAct) activity).scheduleHide(false);
			} else {
				((MainActGroup) activity).scheduleWebFragment(false);
			}
			break;
		// Retry shows the wait panel again and reloads through reloadHandler.
		case R.id.error_bt_id:
			contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
			reloadHandler.sendEmptyMessage(0);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built and loaded only once; later calls return the cached view.
		if (contentView == null) {
			contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.web_layout, container, false);

			ViewGroup titleItem = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.discovery_type_item,
					container, false);
			ZLResource resource = ZLResource.resource("main_title").getResource("cloud");
			TextView textView = (TextView) titleItem.findViewById(R.id.item_text);
			textView.setText(resource.getValue());
			this.itemView = titleItem;

			contentView.findViewById(R.id.error_bt_id).setOnClickListener(this);
			contentView.findViewById(R.id.back_bt_id).setOnClickListener(this);
			setupData();
			loadUrl(url);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.debug("webFragm", "onDestroyView()");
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

/*
 * Shows a web page in a WebView inside a fragment, with a wait panel, and an error panel with a
 * retry button. onCreateView inflates the layout once and calls loadUrl. The retry button posts
 * message 0 to reloadHandler, which calls setupData and loadUrl again. UserWebViewClient hides the
 * wait panel when a page finishes and calls showError when a load fails. Messages passed to
 * sendMessage are queued on messageHandler, and onMessage then stores login fields, runs a page
 * script with the login imei, or sets session ids on the reader app.
 */
package com.ixronia.apk.acts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.util.DebugLog;
import com.sdk.android.callback.MessageSender;

import java.text.MessageFormat;
import java.util.Calendar;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment implements View.OnClickListener, MessageSender {
	ViewGroup contentView = null;
	private View itemView;
	public WebView webView = null;
	/**
	 * Default page address; the one-argument constructor replaces it, and the retry path reloads
	 * whatever is stored here.
	 */
	String url = "http://www.readerhub.example/editor/cloud.jsp?screenWidth=";
	/**
	 * Both handlers are created with the fragment, so they deliver on the looper of the thread
	 * that constructed it.
	 */
	public Handler reloadHandler = new UserReloadHandler(this);
	private Handler messageHandler = new UserMessageHandler(this);

	public UserFragment() {
	}

	public UserFragment(String uri) {
		url = uri;
	}

	/**
	 * Swaps the wait panel for the error panel. The message is put into the localized error
	 * template and rendered as HTML only when a MainActGroup or bookAct instance exists; otherwise
	 * the error text view keeps its old text.
	 */
	final void showError(String message) {
		contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
		contentView.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
		if ((MainActGroup.getInstance() != null) || (bookAct.getInstance() != null)) {
			String dlgStr = ZLResource.resource("main_title").getResource("error_dlg_str").getValue();
			message = MessageFormat.format(dlgStr, message);
			TextView textView = (TextView) contentView.findViewById(R.id.error_txtid);
			textView.setText(Html.fromHtml(message));
		}
	}

	public void setupData() {
		DebugLog.info("userFragm", "setupData() ..... url:" + url);
	}

	/**
	 * Handles messages queued by sendMessage. Messages 294 and 296 need a String in obj and are
	 * ignored otherwise, 293 does nothing without login data, and any other what value is ignored.
	 */
	public void onMessage(Message msg) {
		DebugLog.debug("userFragm", "onMessage() msg.what:" + msg.what);
		switch (msg.what) {
		case 294:
			if ((msg.obj != null) && (msg.obj instanceof String)) {
				String data = (String) msg.obj;
				DebugLog.debug("userFragm", "MSG_REM_ME data received");
				try {
					JSONObject result = new JSONObject(data);
					String token = "" + CommonNet.getField(result, "");
					String remme = "" + CommonNet.getField(result, "");
					String email = "" + CommonNet.getField(result, "email");
					// A remember-me value of off, or the literal text null, clears the token and
					// the email and stores remme as off.
					if ("off".equals(remme) || "null".equals(remme)) {
						token = "";
						remme = "off";
						email = "";
					}
					Tools.saveKey("email", email, this.getActivity());
					Tools.saveKey("", token, this.getActivity());
					Tools.saveKey("remme", remme, this.getActivity());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 293:
			UserInfo info = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			if (info != null) {
				Calendar cal = Calendar.getInstance();
				// Three stored values are joined with no separator into one string.
				String email = "" + Tools.getKey("email", "", this.getActivity());
				email += "" + Tools.getKey("", "", this.getActivity());
				email += "" + Tools.getKey("remme", "", this.getActivity());
				// The joined string is wrapped as an object with an email member and then quoted
				// again so it can be passed as a JavaScript string literal; for a joined value x
				// the argument becomes "{\"email\":\"x\"}".
				email = JSONObject.quote("{\"email\":" + JSONObject.quote(email) + "}");
				// Calls the page's toSetImei with the login imei and the current epoch
				// milliseconds joined by a dash, e.g. imei 123 at 1000 ms gives "123-1000",
				// followed by the quoted JSON.
				String sc = "javascript:toSetImei(\"" + (info.imei + "-" + cal.getTimeInMillis()) + "\"," + email
						+ ")";
				DebugLog.debug("userFragm", "MSG_LOAD_IMEI()");
				webView.loadUrl(sc);
			}
			break;
		case 296:
			if ((msg.obj != null) && (msg.obj instanceof String)) {
				String data = (String) msg.obj;
				DebugLog.debug("userFragm", "MSG_SET_JSESSIONID data received");
				FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
				// "a-b" sets jsession_id to a and josso_jsession_id to b, extra parts as in
				// "a-b-c" are ignored, and a string with no dash clears both ids and userProfile.
				String[] ids = data.split("-");
				if (ids.length > 1) {
					fbReader.jsession_id = ids[0];
					fbReader.josso_jsession_id = ids[1];
				} else {
					fbReader.jsession_id = "";
					fbReader.josso_jsession_id = "";
					fbReader.userProfile = "";
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the WebView on first use. If the network check fails it shows the localized network
	 * error instead of loading; otherwise it enables JavaScript and DOM storage, turns zoom off,
	 * registers a jsUtil object for page scripts and a UserWebViewClient, then loads the url
	 * parameter rather than the field.
	 */
	public void loadUrl(String url) {
		if (webView == null) {
			webView = (WebView) contentView.findViewById(R.id.webview);
		}
		if (!Tools.isNetWorkConnected(null)) {
			String message = ZLResource.resource("main_title").getResource("network_error").getValue();
			showError(message);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			DebugLog.debug("userFragm", "userProfile url:" + url);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			// Page scripts reach the jsUtil object under the name given here.
			webView.addJavascriptInterface(new jsUtil(this.getActivity()), "Weibo");
			webView.setWebViewClient(new UserWebViewClient(this));
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// Retry shows the wait panel again and reloads through reloadHandler rather than by
		// calling loadUrl directly.
		switch (v.getId()) {
		case R.id.error_bt_id:
			contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
			reloadHandler.sendEmptyMessage(0);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and loaded only once; later calls return the cached view, so the page
		// is not reloaded when the fragment's view is recreated.
		if (contentView == null) {
			contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.cloud_layout, container, false);

			ViewGroup titleItem = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.discovery_type_item,
					container, false);
			ZLResource resource = ZLResource.resource("main_title").getResource("cloud");
			TextView textView = (TextView) titleItem.findViewById(R.id.item_text);
			textView.setText(resource.getValue());
			this.itemView = titleItem;

			contentView.findViewById(R.id.error_bt_id).setOnClickListener(this);
			contentView.findViewById(R.id.cloud_type_id).setVisibility(View.GONE);
			contentView.findViewById(R.id.cloud_bt_id).setVisibility(View.GONE);
			setupData();
			loadUrl(url);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.debug("userFragm", "onDestroyView()");
		// The cached view is detached from its old parent because onCreateView returns the same
		// view again, and a view that still has a parent cannot be added to a new container.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
	}

	/**
	 * Wraps the arguments in a Message and queues it, so onMessage runs later on messageHandler's
	 * looper instead of inside this call.
	 */
	@Override
	public void sendMessage(int type, Object obj, int arg1, int arg2) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = type;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		messageHandler.sendMessage(msg);
	}
}

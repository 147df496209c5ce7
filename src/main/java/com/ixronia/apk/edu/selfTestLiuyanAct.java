/*
 * Loads a server list page for the intent's seq_id in one WebView and lets the user post text from
 * the input box to the server. A second WebView shows a registration page when the server reports
 * the user unregistered. The submit button shows a wait indicator and starts a worker thread.
 * checkUserInfo and submitMessage post JSON and report through messageHandler with integer codes,
 * and dispatchMessage switches on those codes to show dialogs, swap pages or hide the indicator.
 * Native methods reach page JavaScript through javascript: URLs carrying the imei, a signature and
 * version values. File requests from the pages end in onActivityResult, which answers them through
 * PhotoUtil's static callbacks.
 */
package com.ixronia.apk.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.picpick.CustomWebChromeClient;
import com.ixronia.apk.picpick.GetPathFromUri4kitkat;
import com.ixronia.apk.picpick.PhotoUtil;
import com.ixronia.apk.utils.CustomWebView;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.WxGroupHelper;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.util.DebugLog;
import org.geometerplus.android.fbreader.config.d;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class selfTestLiuyanAct extends Activity implements View.OnClickListener {
    private CustomWebView webView;
    private WebView joinWebView;
    private ViewGroup rootView;
    /**
     * The seq_id extra is appended as is: seq_id 42 gives ...selftest_msg_list.jsp?seq_id=42, and
     * a missing extra gives seq_id=null.
     */
    static String msgListUrl = "http://www.portal.example/mobile/selftest_msg_list.jsp?seq_id=";
    static boolean loaded = false;
    static boolean sending = false;
    /**
     * Completed in dispatchMessage with the screen width in pixels: a width of 1080 gives
     * ...selfTestReg.jsp?screenWidth=1080.
     */
    static String regUrl = "http://www.portal.example/mobile/selfTestReg.jsp?screenWidth=";

    /**
     * Starts as the intent's seq_id and is replaced by setReplyTarget; submitMessage sends it as
     * order_id and sendImei appends it to the imei.
     */
    private String seqId = "";
    static String TAG = "selfTestLiuyanAct";
    private CustomWebChromeClient chromeClient;
    private PhotoUtil photoUtil;
    private WxGroupHelper jsHelper = null;
    /**
     * Sent as the type field on submit: 2 until setReplyTarget switches it to 3, and no shown code
     * sets it back.
     */
    private int replyType = 2;

    /**
     * Receives the result codes that checkUserInfo and submitMessage build as Message objects, so
     * the view changes for those results happen in dispatchMessage.
     */
    private Handler messageHandler = new LiuyanHandler(this);


    /**
     * Answers a pending page file request with the path already stored in PhotoUtil.photoPath and
     * ignores any returned intent. The array-form callback is served first, and the single-URI
     * form only when the array form is null. On a result other than RESULT_OK the page gets null
     * and the callback is cleared, so a later request starts anew.
     */
    private void onPickerResult(int resultCode) {
        if (PhotoUtil.mFilePathCallback != null) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK) {
                String filePath = PhotoUtil.photoPath;
                uri = Uri.fromFile(new File(filePath));
                PhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                DebugLog.debug(TAG, "onActivityResult: " + filePath);
            } else {
                // try to close web operation
                PhotoUtil.mFilePathCallback.onReceiveValue(null);
                PhotoUtil.mFilePathCallback = null;
            }
        } else if (PhotoUtil.mFilePathCallback4 != null) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK) {
                String filePath = PhotoUtil.photoPath;
                uri = Uri.fromFile(new File(filePath));
                PhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                DebugLog.debug(TAG, "onActivityResult: " + filePath);
            } else {
                // try to close web operation
                PhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    private void onFilePicked(int resultCode, Intent intent) {
        if (PhotoUtil.mFilePathCallback != null) {
            Uri uri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }

            if (uri != null) {
                String filePath = GetPathFromUri4kitkat.getPath(this, uri);

                Uri uri2 = Uri.fromFile(new File(filePath));

                PhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri2});
                PhotoUtil.photoPath = filePath;
                DebugLog.debug(TAG, "onActivityResult: " + filePath);
            } else {
                // try to close web operation
                PhotoUtil.mFilePathCallback.onReceiveValue(null);
                PhotoUtil.mFilePathCallback = null;
            }

        } else if (PhotoUtil.mFilePathCallback4 != null) {
            Uri uri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }

            if (uri != null) {
                String filePath = GetPathFromUri4kitkat.getPath(this, uri);
                Uri uri2 = Uri.fromFile(new File(filePath));
                PhotoUtil.mFilePathCallback4.onReceiveValue(uri2);
                DebugLog.debug(TAG, "onActivityResult: " + filePath);
            } else {
                // try to close web operation
                PhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PhotoUtil.mFilePathCallback4 = null;
            }
        }
    }


    /**
     * The dialog cannot be cancelled, so it closes only through its OK button and
     * LiuyanDialogClickListener; the method always returns true.
     */
    private boolean showDialog(String msg, int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.show_error_title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new LiuyanDialogClickListener(this));
        builder.show();
        return true;
    }

    /**
     * Shows the wait indicator before the thread starts. Result codes 12291 to 12295 hide it
     * again, while 12289 chains straight into a second load of type 2.
     */
    private void startLoading(int loadType) {
        rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);

        new LiuyanLoadThread(this, loadType).start();
    }

    /**
     * Only joinWebView gets this chrome client. The PhotoUtil created here is the one
     * onActivityResult uses for request 19.
     */
    private void setupWebChrome() {
        photoUtil = new PhotoUtil(this);
        chromeClient = new CustomWebChromeClient(photoUtil);
        joinWebView.setWebChromeClient(chromeClient);
    }

    /**
     * Calls the join page's toSetImei with two string arguments: the imei joined by '-' to the
     * current time in milliseconds, and a small JSON object holding the stored email.
     */
    public void loadImei() {
        UserInfo userInfo = d.Instance().getLoginData();
        if (userInfo != null) {
            Calendar now = Calendar.getInstance();
            String sc = "javascript:toSetImei(\"" + userInfo.imei + "-" + now.getTimeInMillis();
            String email = "{\"email\":\"" + Tools.getKey("email", "", this) + "\"}";

            // Escapes the JSON's quotes so it fits inside a double-quoted JavaScript argument:
            // email a@b turns {"email":"a@b"} into {\"email\":\"a@b\"}, and the call reads
            // toSetImei("IMEI-MILLIS","{\"email\":\"a@b\"}").
            email = email.replace("\"", "\\\"");

            sc += "\",\"" + email + "\")";
            DebugLog.debug(TAG, "MSG_LOAD_IMEI() sc:" + sc);
            joinWebView.loadUrl(sc);
        }
    }


    /**
     * Codes not listed here are ignored. The 12292 case only hides the wait indicator, so the text
     * the senders put in msg.obj is not shown.
     */
    public void dispatchMessage(Message msg) {
        DebugLog.debug(TAG, "onMessage() msg.what:" + msg.what);
        switch (msg.what) {
            case 12289: // user info checked
                startLoading(2);
                break;

            case 12290: // user info not registered
                // A visible list page means registration is not yet showing, so the list is hidden
                // and the registration page opens in joinWebView. If registration is already
                // showing, the page is asked to reload its input values instead.
                if (webView.getVisibility() == View.VISIBLE) {
                    String regUrlf = regUrl + getResources().getDisplayMetrics().widthPixels;
                    webView.setVisibility(View.GONE);
                    loadPage(regUrlf, joinWebView, rootView, true);
                } else {
                    loadInputValues();
                }
                break;
            case 12291: // message submitted
                // msg.obj holds the server's rs_msg; concatenating with an empty string turns a
                // null obj into the text null.
                showDialog("" + msg.obj, 0);
                rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
                break;
            case 12293: // empty input
                showDialog(getResources().getString(R.string.empty_str), 0);
                rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
                break;
            case 12294: // server error
                showDialog(getResources().getString(R.string.server_error), 0);
                rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
                break;
            case 12292: // network error
                rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
                break;
            case 12295: // submit rejected
                showDialog("" + msg.obj, 0);
                rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same rule as the back button: from the registration view it returns to the list, otherwise
     * it closes the activity.
     */
    public void goBack(String from) {
        if (joinWebView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
            joinWebView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


    /**
     * With isNew false, the target only loads the URL and keeps its existing settings and clients.
     * With isNew true, the view is configured for file access, JavaScript, DOM storage, blocked
     * network images, a script bridge and LiuyanWebViewClient.
     */
    public void loadPage(String url, WebView target, ViewGroup root, boolean isNew) {
        target.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int phoneWidth = metrics.widthPixels;

        WebView view;
        if (target == null) {
            view = (WebView) root.findViewById(R.id.webview_id);

        } else {
            if (isNew == false) {
                target.loadUrl(url);
                return;
            } else {
                view = target;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // these settings need API 16
            view.getSettings().setAllowUniversalAccessFromFileURLs(true);
            view.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        view.loadUrl(url);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setSupportZoom(false);


        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setBlockNetworkImage(true);
        view.getSettings().setAllowFileAccess(true);
        // Page scripts reach a jsUtil built on this activity through the global name given here.
        view.addJavascriptInterface(new jsUtil(this), "Weibo");
        view.setWebViewClient(new LiuyanWebViewClient(this));
    }


    /**
     * isSet and orderId go only into the object handed to Tools.isSignOk. The script call itself
     * carries just imei, sign_common and version_code, on the list page.
     */
    public void sendThumb(String isSet, String orderId) {
        try {
            UserInfo userInfo = d.Instance().getLoginData();
            if (userInfo != null) {
                JSONObject postData = new JSONObject();
                postData.put("isSet", isSet);
                postData.put("order_id", orderId);
                postData.put("imei", userInfo.imei);
                postData.put("version_code", userInfo.versionCode2);
                // This code never puts sign_common, so the reads below depend on isSignOk adding
                // it. If it is absent, JSONObject.get throws and the catch only prints the trace.
                Tools.isSignOk(postData, true);

                String sc = "javascript:doThumb('" + userInfo.imei + "','";
                sc += postData.get("sign_common") + "','" + postData.get("version_code") + "')";
                DebugLog.debug(TAG, "toThumb() sc:" + sc);
                webView.loadUrl(sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs name, email and remark together with the device fields, then calls doReg on the join
     * page with imei, sign_common, package_name and version_code. The three user fields are not
     * passed to the script.
     */
    public void sendRegistration(String name, String email, String remark) {
        try {
            UserInfo userInfo = d.Instance().getLoginData();
            if (userInfo != null) {
                JSONObject postData = new JSONObject();
                postData.put("email", email);
                postData.put("name", name);
                postData.put("imei", userInfo.imei);
                postData.put("package_name", userInfo.packageName);
                postData.put("remark", remark);
                postData.put("version_code", userInfo.versionCode2);
                Tools.isSignOk(postData, true);

                String sc = "javascript:doReg('" + userInfo.imei + "','";
                sc += postData.get("sign_common") + "','" + postData.get("package_name");
                sc += "','" + postData.get("version_code") + "')";
                DebugLog.debug(TAG, "toSubmit() sc:" + sc);
                joinWebView.loadUrl(sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login record serves only as a gate: toLoadVal takes no arguments and runs on the join
     * page.
     */
    public void loadInputValues() {
        UserInfo userInfo = d.Instance().getLoginData();
        if (userInfo != null) {

            String sc = "javascript:toLoadVal()";
            DebugLog.debug(TAG, "submit_loadInputVal() sc:" + sc);
            joinWebView.loadUrl(sc);
        }
    }

    /**
     * Turns later submissions into replies: seqId takes replyTo and the type becomes 3, so
     * submitMessage sends order_id=replyTo with type 3. The hint shows orderedId, not the id that
     * is sent.
     */
    public void setReplyTarget(String orderedId, String replyTo) {
        try {
            EditText ed = (EditText) rootView.findViewById(R.id.input_liuyan);
            ed.setHint("回复:" + orderedId);
            seqId = replyTo;
            replyType = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs empty email, remark and name with the device fields, then calls toLoadServerInfo on
     * the join page with imei, sign_common, package_name and version_code.
     */
    public void loadServerInfo() {
        try {
            UserInfo userInfo = d.Instance().getLoginData();
            if (userInfo != null) {
                JSONObject postData = new JSONObject();
                postData.put("imei", userInfo.imei);
                postData.put("email", "");
                postData.put("remark", "");
                postData.put("name", "");
                postData.put("package_name", userInfo.packageName);
                postData.put("version_code", userInfo.versionCode2);
                Tools.isSignOk(postData, true);

                String sc = "javascript:toLoadServerInfo('" + userInfo.imei + "','" + postData.get("sign_common");

                sc += "','" + postData.get("package_name") + "','" + postData.get("version_code") + "')";
                DebugLog.debug(TAG, "toLoadServerInfo() sc:" + sc);
                joinWebView.loadUrl(sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike loadImei, this targets the list page, joins the imei to seqId rather than a
     * timestamp, and passes the literal string null as the second argument: seqId 42 gives
     * toSetImei("IMEI-42","null").
     */
    public void sendImei() {
        UserInfo userInfo = d.Instance().getLoginData();
        if (userInfo != null) {

            String sc = "javascript:toSetImei(\"" + userInfo.imei + "-" + seqId + "\",\"null\")";

            DebugLog.debug(TAG, "MSG_LOAD_IMEI() sc:" + sc);
            webView.loadUrl(sc);
        }
    }

    /**
     * Reports only through messageHandler. Without a connection it sends 12292 and makes no
     * request.
     */
    void checkUserInfo() {
        try {
            if (!Tools.isNetWorkConnected(this)) {
                Message msg = new Message();
                msg.what = 12292;
                msg.obj = "" + getResources().getString(R.string.network_error_as);
                messageHandler.sendMessage(msg);
            } else {


                UserInfo userInfo = d.Instance().getLoginData();

                JSONObject item = new JSONObject();
                item.put("service", userInfo.service);
                Calendar now = Calendar.getInstance();
                // The imei sent carries a '-' and the current time in milliseconds, as in
                // loadImei.
                item.put("imei", userInfo.imei + "-" + now.getTimeInMillis());
                item.put("package_name", userInfo.packageName);
                item.put("version_code", userInfo.versionCode2);

                Tools.isSignOk(item, true);

                JSONObject postData = new JSONObject();
                postData.put("params", item);

                JSONObject jsonObject = CommonNet.postJson(postData, "http://www.portal.example/mobile/selftest_check_userInfo.jsp");


                Message msg = new Message();

                // A null reply or one with a retcode key counts as a network failure here (12292),
                // whereas submitMessage maps the same case to 12294.
                if (jsonObject == null || jsonObject.has("retcode")) {
                    msg.what = 12292;
                } else {
                    DebugLog.info(TAG, "doPost() rs:" + jsonObject.toString());

                    // Appending an empty string makes a number 1 and a string "1" compare alike:
                    // {"rs_code":1} gives 12289, and any other value gives 12290. A reply lacking
                    // rs_code makes get throw and ends as 12294.
                    String rs_code = jsonObject.get("rs_code") + "";

                    if ("1".equals(rs_code)) {
                        msg.what = 12289;
                    } else {
                        msg.what = 12290;
                    }
                }
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including a JSON error or a null login record, is reported as 12294.
            messageHandler.sendEmptyMessage(12294);
        }
    }


    /**
     * The connection is checked first, so with no network even empty input reports 12292.
     */
    void submitMessage() {
        try {
            if (!Tools.isNetWorkConnected(this)) {
                Message msg = new Message();
                msg.what = 12292;
                msg.obj = "" + getResources().getString(R.string.network_error_as);
                messageHandler.sendMessage(msg);
            } else {
                EditText ed = (EditText) rootView.findViewById(R.id.input_liuyan);
                String editStr = ed.getText().toString();
                // Input that trims to nothing, such as three spaces, is refused with 12293 and
                // nothing is posted. Otherwise the untrimmed text goes out as remark.
                if (editStr.trim().length() <= 0) {
                    Message msg = new Message();
                    msg.what = 12293;
                    messageHandler.sendMessage(msg);
                } else {
                    UserInfo userInfo = d.Instance().getLoginData();

                    JSONObject item = new JSONObject();
                    item.put("service", userInfo.service);
                    item.put("imei", userInfo.imei);
                    item.put("package_name", userInfo.packageName);
                    item.put("order_id", seqId);
                    item.put("type", "" + replyType);
                    item.put("version_code", userInfo.versionCode2);
                    item.put("remark", editStr);
                    Tools.isSignOk(item, true);

                    JSONObject postData = new JSONObject();
                    postData.put("params", item);

                    Message msg = new Message();
                    JSONObject jsonObject = CommonNet.postJson(postData, "http://www.portal.example/mobile/selftest_put_msg.jsp");

                    if (jsonObject == null || jsonObject.has("retcode")) {
                        msg.what = 12294;
                    } else {
                        DebugLog.info(TAG, "doPost() rs:" + jsonObject.toString());

                        String rs_code = jsonObject.get("rs_code") + "";

                        // Both the success and the rejection dialog show this server text. A reply
                        // without rs_msg throws and becomes 12294.
                        msg.obj = "" + jsonObject.get("rs_msg");

                        if ("1".equals(rs_code)) {
                            msg.what = 12291;
                        } else {
                            msg.what = 12295;
                        }
                    }

                    messageHandler.sendMessage(msg);

                }
            }
        } catch (Exception e) {
            // As in checkUserInfo, any exception becomes 12294.
            messageHandler.sendEmptyMessage(12294);
        }
    }


    /**
     * Routes results by request code. 16 uses the stored photo path, 17 and 18 read the picked URI
     * from the intent, and 19 asks PhotoUtil to cancel the callback for the stored path. Other
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DebugLog.debug(TAG, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 16:
                onPickerResult(resultCode);
                break;

            case 17:
                onFilePicked(resultCode, intent);
                break;
            case 18:
                onFilePicked(resultCode, intent);
                break;

            case 19:
                this.photoUtil.cancelFilePathCallback(PhotoUtil.photoPath);
                break;
        }
    }

    /**
     * Submit starts a load of type 1 behind the wait indicator, and back follows the same rule as
     * goBack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit_id:
                startLoading(1);
                break;

            case R.id.bt_back_id:
                if (joinWebView.getVisibility() == View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                    joinWebView.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.selftest_liuyan, null, true);
        setContentView(rootView);

        Button btback = (Button) findViewById(R.id.bt_back_id);
        // The back button carries the thumb-up drawable on its right, sized to a square px pixels
        // wide taken from liuyan_bt_icon_w.
        Drawable dr = getResources().getDrawable(R.drawable.ic_thumb_up);
        int px = getResources().getDimensionPixelOffset(R.dimen.liuyan_bt_icon_w);

        dr.setBounds(0, 0, px, px);// 必须设置图片大小，否则不显示
        btback.setCompoundDrawables(null, null, dr, null);
        webView = (CustomWebView) rootView.findViewById(R.id.webView);
        if (jsHelper == null) {
            jsHelper = new WxGroupHelper(this);
        }
        webView.setWxGroupHelper(jsHelper);
        joinWebView = ((WebView) rootView.findViewById(R.id.webView_join));
        Intent intent = getIntent();
        // A missing seq_id extra leaves seqId null, which then shows up as the text null in the
        // list URL and in sendImei.
        seqId = intent.getStringExtra("seq_id");
        String url = msgListUrl + seqId;

        DebugLog.debug(TAG, "onCreate() url:" + url);
        // setupWebChrome runs before loadPage, and the list page is configured fully because isNew
        // is true.
        setupWebChrome();
        loadPage(url, webView, rootView, true);

        rootView.findViewById(R.id.bt_back_id).setOnClickListener(this);
        rootView.findViewById(R.id.bt_submit_id).setOnClickListener(this);
    }

    /**
     * Only logs: a new intent does not replace seqId or reload anything, so the list from the
     * first intent stays shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.debug(TAG, "onNewIntent()");
    }
}

/*
 * Shows a ranking list page and a registration page from the server in two web views on one
 * screen, each URL ending with the screen width. Java drives the pages by loading javascript: URLs
 * that call page functions with the user's IMEI, package name, version code and the sign_common
 * value read after Tools.isSignOk. A jsUtil object is exposed to the pages as Weibo.
 * PaiHangWebViewClient calls loadServerInfo or loadImeiForList when a page finishes. The back and
 * submit buttons switch between the two views, and onActivityResult passes camera or gallery
 * results to PhotoUtil's pending file-chooser callbacks.
 */
package com.ixronia.apk.edu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.picpick.CustomWebChromeClient;
import com.ixronia.apk.picpick.GetPathFromUri4kitkat;
import com.ixronia.apk.picpick.PhotoUtil;
import com.ixronia.apk.utils.CustomWebView;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.WxGroupHelper;
import com.ixronia.apk.utils.jsUtil;
import com.sdk.android.util.DebugLog;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;

import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.json.JSONObject;

public class selfTestPaiHangAct  extends Activity  implements  View.OnClickListener{
    /**
     * loadPage appends the display width in pixels to this base, so the value must end with
     * screenWidth=.
     */
    static String listUrl ="http://www.reader.example/mobile/selftest_list.jsp?screenWidth=";
    /**
     * Read by PaiHangWebViewClient before it calls loadImeiForList. Being static, it is shared by
     * every instance of this activity.
     */
    static boolean imeiLoadedForList=false;
    private WebView joinWebView;//注册界面
    static String regUrl ="http://www.reader.example/mobile/selfTestReg.jsp?screenWidth=";
    
    /**
     * Inflated root layout. PaiHangWebViewClient also reads it to hide the wait overlay.
     */
    ViewGroup rootView;
    CustomWebView listWebView;
	public static int fixedWidth = 336;
	private final String assetBaseUrl =  "file:///android_asset/";
	private final String chinaCode = "CN";
	private final String taiwanCode = "TW";
    
	private CustomWebChromeClient chromeClient;
	private PhotoUtil photoUtil;
	/**
	 * Log tag that PaiHangWebViewClient also uses.
	 */
	static String logTag = "selfTestPaiHangAct";
	
	/**
	 * Created in onCreate and attached to listWebView.
	 */
	private WxGroupHelper jsHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater li = LayoutInflater.from(this);
		// With a null parent the attachToRoot flag has no effect, so the inflated layout itself is
		// returned and becomes the content view.
		rootView = (ViewGroup)li.inflate(R.layout.selftest_paihang, null, true);
		setContentView(rootView);
		listWebView = (CustomWebView)rootView.findViewById(R.id.webView);
		
		if (jsHelper == null){
			jsHelper = new WxGroupHelper(this);
		}
		listWebView.setWxGroupHelper(jsHelper);
		
		joinWebView = (WebView)rootView.findViewById(R.id.webView_join);
		// When true, the screen opens straight on the registration page and the list is hidden.
		boolean isShowModify = getIntent().getBooleanExtra("isShowModify", false);
		
		String srcUrl = listUrl;
		WebView wv = listWebView;

		if (isShowModify == true) {
			srcUrl = regUrl;
			wv = joinWebView;
			//disalbe list view
			listWebView.setVisibility(View.GONE);
		}
		
		// Creates photoUtil, which onActivityResult case 19 uses, and gives joinWebView its chrome
		// client.
		initWebChromeClient(); 
		// reloaded is true, so the chosen view also gets its settings, JS bridge and web client.
		loadPage(srcUrl,wv,rootView, true);
		rootView.findViewById(R.id.bt_back_id).setOnClickListener(this);
		rootView.findViewById(R.id.bt_submit_id).setOnClickListener(this);
		rootView.findViewById(R.id.error_bt_id).setOnClickListener(this);
	}
	/**
	 * 把用户标识、签名、包名和版本号传给报名页面，加载服务器信息。
	 */
	static boolean imeiLoadedForReg=false;
	/**
	 * Puts IMEI, package name and version code into a JSON object with empty email, remark and
	 * name, then lets Tools.isSignOk work on it. It then calls toLoadServerInfo in the
	 * registration page. Any exception, including a JSONException from get when a key is absent,
	 * is printed and the call is dropped.
	 */
	public void loadServerInfo(){
		try{
			// With no login data, nothing is sent.
			UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			if(userInfo!=null){
			    JSONObject jsonObj = new JSONObject();
			    jsonObj.put("imei", userInfo.imei);
			    jsonObj.put("email", "");
			    jsonObj.put("remark", "");
			    jsonObj.put("name", "");
			    jsonObj.put("package_name", userInfo.packageName);
			    jsonObj.put("version_code", userInfo.versionCode2);
			    Tools.isSignOk(jsonObj,true);
			    
		    	String signCommon ="";
		    	String imei ="";
		    	String packageName="";
		    	String versionCode ="";
				
				signCommon = String.valueOf(jsonObj.get("sign_common"));
				imei = userInfo.imei;
				packageName = String.valueOf(jsonObj.get("package_name"));
				versionCode = String.valueOf(jsonObj.get("version_code"));
				// For example, IMEI A, sign S, package P and version 3 give
				// javascript:toLoadServerInfo('A','S','P','3').
				String sc = "javascript:toLoadServerInfo('"+imei+"','"+signCommon+"','"+packageName+"','"+versionCode+"')";
		    	DebugLog.debug(logTag, "toLoadServerInfo() sc:"+sc);
		    	
				// Runs inside joinWebView, so toLoadServerInfo must already be defined by the
				// loaded registration page.
				joinWebView.loadUrl(sc);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}  				
	}	

	
    /**
     * 把用户标识和包名传给排行榜页面。
     */
	public void loadImeiForList(){
		// With login data, this calls toSetImei in the list page with the IMEI and package name in
		// double quotes. Otherwise it does nothing.
		UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		if(userInfo!=null){
			Calendar.getInstance();
	    	String packageName = userInfo.packageName;
	    	String sc = "javascript:toSetImei(\""+userInfo.imei+"\""+",\""+packageName+"\")";
	    	DebugLog.debug(logTag, "MSG_LOAD_IMEI() sc:"+sc);
	    	
			listWebView.loadUrl(sc);				
		}	
	}    
    /**
     * 把带时间戳的用户标识和包名传给报名页面。
     */
    public void loadImei() {
    	// Like loadImeiForList, but it targets joinWebView and appends a hyphen and the current
    	// time in ms to the IMEI. For example, IMEI 123 at 1000 ms gives
    	// toSetImei("123-1000","pkg").
    	UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
    	if(userInfo!=null){
	    	Calendar c = Calendar.getInstance();
	    	String packageName = userInfo.packageName;
	    	long times = c.getTimeInMillis();
	    	String sc = "javascript:toSetImei(\""+userInfo.imei+"-"+times+"\""+",\""+packageName+"\")";
	    	DebugLog.debug(logTag, "MSG_LOAD_IMEI() sc:"+sc); 
			joinWebView.loadUrl(sc);    			
    	}

    }
    
    /**
     *返回：报名界面可见时切回列表界面，否则关闭当前界面。
     */
    public void goBack(String end){
		// While the registration view is up, back swaps to the list without reloading it.
		if(joinWebView.getVisibility()==View.VISIBLE){
			listWebView.setVisibility(View.VISIBLE);
			joinWebView.setVisibility(View.GONE);
		}else{
			finish();
		}
    }    
    /********************************************************************
    *-------------
    *加载网页
    *@param wv：要加载网页的view,可为listWebView， 或joinWebView；为null时从rootView中查找
    *@param reloaded:为false时只重新加载地址，不重新设置webview。
    *--------------
    */
    public void loadPage(String srcUrl, WebView wv,ViewGroup rootView, boolean reloaded){    

    	// With no network, shows the error overlay and returns before any view is touched.
    	if(!Tools.isNetWorkConnected(null)){
    		showErrorDialog(ZLResource.resource("main_title").getResource("network_error").getValue());
    		return;
    	}
		// The wait overlay stays until PaiHangWebViewClient.onPageFinished hides it.
		findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);

    	wv.setVisibility(View.VISIBLE);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For a display 1080 px wide, ...screenWidth= becomes ...screenWidth=1080.
		srcUrl = srcUrl +metrics.widthPixels;
		
		// A given view with reloaded false only loads the new URL and keeps the settings and
		// client from an earlier call.
		if(wv==null){
			wv = (WebView)rootView.findViewById(R.id.webview_id);
		}else if(!reloaded){
			wv.loadUrl(srcUrl);
			return;
		}
		
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            wv.getSettings().setAllowUniversalAccessFromFileURLs(true);
            wv.getSettings().setAllowFileAccessFromFileURLs(true);        	
        }
        wv.loadUrl(srcUrl);
        
        WebSettings s = wv.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(true);
        s.setSupportZoom(false);
        s.setDomStorageEnabled(true);
        // Images stay blocked until PaiHangWebViewClient.onPageFinished clears the block, so the
        // text appears first.
        s.setBlockNetworkImage(true);
        //允许访问文件
        s.setAllowFileAccess(true);
        //增加javascript和java的通信接口
        wv.addJavascriptInterface(new jsUtil(this), "Weibo");
        // This client hides the overlay and pushes user data after each page load.
        wv.setWebViewClient(new PaiHangWebViewClient(this));
        
    }    
    
    /**
     * Only joinWebView gets this chrome client. Its PhotoUtil holds the file-chooser callbacks
     * that onActivityResult completes.
     */
    private void initWebChromeClient(){
        photoUtil = new PhotoUtil(this);
        chromeClient = new CustomWebChromeClient(photoUtil);

        joinWebView.setWebChromeClient(chromeClient);    	
    }    
    
    /**
     * 点赞
     */
    public void submitThumb(String isSet, String seq_id){
		JSONObject jsonObj = null;
		try{
			// Does nothing without login data. isSet and seq_id go into the JSON object that
			// Tools.isSignOk works on, but the doThumb script gets only the IMEI, sign_common and
			// version code.
			UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			if(userInfo!=null){
			    jsonObj = new JSONObject();
			    jsonObj.put("isSet", isSet);
			    jsonObj.put("order_id", seq_id);
			    jsonObj.put("imei", userInfo.imei);
			    jsonObj.put("version_code", userInfo.versionCode2);
			    Tools.isSignOk(jsonObj,true);
			    
		    	String signCommon ="";
		    	String imei ="";
		    	String versionCode ="";
				
				signCommon = String.valueOf(jsonObj.get("sign_common"));
				imei = userInfo.imei;
				versionCode = String.valueOf(jsonObj.get("version_code"));
				String sc = "javascript:doThumb('"+imei+"','"+signCommon+"','"+versionCode+"')";
			    	DebugLog.debug(logTag, "toThumb() sc:"+sc);
			    
				listWebView.loadUrl(sc);  				
			}			
		}catch(Exception e){
			e.printStackTrace();
		}  
    }
    
    /**
     * 提交报名信息。
     */
    public void submitRegistration(String name,String email,String remark){
		JSONObject jsonObj = null;
		try{
			// Same pattern as loadServerInfo, with the entered name, email and remark in the JSON
			// object. doReg in the registration page gets the IMEI, sign_common, package name and
			// version code.
			UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			if(userInfo!=null){
			    jsonObj = new JSONObject();
			    jsonObj.put("email", email);
			    jsonObj.put("name", name);
			    jsonObj.put("imei", userInfo.imei);
			    jsonObj.put("package_name", userInfo.packageName);
			    jsonObj.put("remark", remark);
			    jsonObj.put("version_code", userInfo.versionCode2);
			    Tools.isSignOk(jsonObj,true);
			    
		    	String signCommon ="";
		    	String packageName ="";
		    	String imei ="";
		    	String versionCode ="";
				
				signCommon = String.valueOf(jsonObj.get("sign_common"));
				imei = userInfo.imei;
				packageName = String.valueOf(jsonObj.get("package_name"));
				versionCode = String.valueOf(jsonObj.get("version_code"));
				String sc = "javascript:doReg('"+imei+"','"+signCommon+"','"+packageName+"','"+versionCode+"')";
		    	DebugLog.debug(logTag, "toSubmit() sc:"+sc);
		    
				joinWebView.loadUrl(sc);  				
			}			
		}catch(Exception e){
			e.printStackTrace();
		}  
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(logTag, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        // Code 16 is taken as a photo saved at PhotoUtil.photoPath, and 17 and 18 as a picked
        // image Uri in data. Code 19 cancels the pending callback. Any other code is ignored.
        switch (requestCode) {
        case 16:
            onPhotoResult(resultCode);
            break;
        case 17:
            onPhotoResultWithData(resultCode, data);
            break;
        case 18:
            onPhotoResultWithData(resultCode, data);
            break;
        case 19:
        	photoUtil.cancelFilePathCallback(PhotoUtil.photoPath);
            break;
        }
    }

    /**
     * 拍照回调
     */
    private void onPhotoResult(int resultCode) {
        // Only the first non-null callback is answered. mFilePathCallback takes a Uri array and
        // mFilePathCallback4 takes a single Uri.
        if (PhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String path = PhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                PhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                DebugLog.debug(logTag, "onActivityResult: "+path);
            } else {
                // Answering null ends the pending choose request. The field is then cleared so it
                // is not answered again.
                PhotoUtil.mFilePathCallback.onReceiveValue(null);
                PhotoUtil.mFilePathCallback = null;
            }
        } else if (PhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                String path = PhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                PhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                DebugLog.debug(logTag, "onActivityResult: "+path);
            } else {
                PhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    // 选择图片后的回调
    private void onPhotoResultWithData(int resultCode, Intent data) {
        if (PhotoUtil.mFilePathCallback != null) {
            // Both a null data Intent and a result other than OK count as no selection.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri uri = Uri.fromFile(new File(path));
                PhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                // Stores the picked path in the shared photoPath, the same field the camera case
                // reads.
                PhotoUtil.photoPath = path;
                DebugLog.debug(logTag, "onActivityResult: "+path);
            } else {
                PhotoUtil.mFilePathCallback.onReceiveValue(null);
                PhotoUtil.mFilePathCallback = null;
            }
        } else if (PhotoUtil.mFilePathCallback4 != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri uri = Uri.fromFile(new File(path));
                PhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                DebugLog.debug(logTag, "onActivityResult: "+path);
            }else{
            	PhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back behaves the same as goBack.
		case R.id.bt_back_id:
			if(this.joinWebView.getVisibility()==View.VISIBLE){
				listWebView.setVisibility(View.VISIBLE);
				joinWebView.setVisibility(View.GONE);					
			}else{
				finish();
			}
		break;
		case R.id.bt_submit_id:
				// From the list, this hides the list and fully sets up the registration page. If
				// the registration page is already shown, it asks the page for its form through
				// toLoadVal.
				if(this.listWebView.getVisibility()==View.VISIBLE){
					this.listWebView.setVisibility(View.GONE);
					this.loadPage(regUrl, joinWebView, rootView, true);					
				}else{
					this.loadInputValues();
				}
					
		break;
		// Retry shows the wait overlay, hides the error overlay and sends message 0 to handler.
		case R.id.error_bt_id: {
			rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.error_dlg_id).setVisibility(View.GONE);
			handler.sendEmptyMessage(0);
		}
		break;		
		}
	}
	
    /**
     * 加载已输入的内容。
     */
    public void loadInputValues(){
    	// Does nothing without login data. Otherwise it calls toLoadVal in joinWebView.
    	UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
    	if(userInfo!=null){
	    	String sc = "javascript:toLoadVal()";
	    	DebugLog.debug(logTag, "submit_loadInputVal() sc:"+sc); 
			joinWebView.loadUrl(sc);    			
    	}

    }
    
    /**
     * 打开指定报名的留言界面。
     */
    public void openLiuyanPage(String endDate, String regId){
		try{
			// Only with login data: opens selfTestLiuyanAct and passes regId as the seq_id extra.
			UserInfo userInfo = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			if(userInfo!=null){
				Intent intent = new Intent();
				intent.setClass(this,selfTestLiuyanAct.class);	
				intent.putExtra("seq_id", regId);
				startActivity(intent);
			}			
		}catch(Exception e){
			e.printStackTrace();
		}  		
    }
    
	/**
	 * Created when the activity is constructed, before onCreate, and bound to this activity.
	 */
	public Handler handler = new PaiHangHandler(this);
	
    /**
     * Swaps the wait overlay for the error overlay. It then fills error_txtid with the
     * error_dlg_str template, with titleString in place of {0}, rendered as HTML.
     */
    private void showErrorDialog(String titleString){
        rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.error_dlg_id).setVisibility(View.VISIBLE);
        
		String allString = MessageFormat.format(ZLResource.resource("main_title")
				.getResource("error_dlg_str").getValue(), titleString);		
		
        TextView tv = ((TextView)rootView.findViewById(R.id.error_txtid));
        tv.setText(Html.fromHtml(allString));

    }	
	
}

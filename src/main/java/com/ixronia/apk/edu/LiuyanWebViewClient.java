/*
 * Web client for the selfTestLiuyanAct page: clicked links open in an external viewer, and load
 * errors blank the view. After each load it clears the image block and, depending on the URL and
 * two static flags of the activity, calls loadServerInfo or sendImei.
 */
package com.ixronia.apk.edu;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.android.util.DebugLog;

class LiuyanWebViewClient extends WebViewClient{
	
	final selfTestLiuyanAct activity;
	
	LiuyanWebViewClient(selfTestLiuyanAct act){
		activity = act;
	}

    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url){  
        Uri uri = Uri.parse(url);  
    	DebugLog.info(selfTestLiuyanAct.TAG, "uri=" + uri);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));   
        // Returning true stops the WebView from loading the link itself.
        return true;  
    }    
    
    @Override  
    public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
    	DebugLog.debug(selfTestLiuyanAct.TAG, "onReceivedError() code:"+errorCode);
    	
    	view.stopLoading();
        // Loading empty HTML replaces the browser's error page with a blank view.
        view.loadData("", "text/html", "utf-8");  
    	
    }     
    /** 
     * 在webview载入网页结束后调用
     */  
    @Override  
    public void onPageFinished(WebView view, String url) {
    	// Clears the image block so network images show once the page is done.
    	view.getSettings().setBlockNetworkImage(false);
    	DebugLog.debug(selfTestLiuyanAct.TAG, "onPageFinished");
    	
		// indexOf is a substring test, so a URL with extra query text after regUrl still matches.
		if(url.indexOf(selfTestLiuyanAct.regUrl)>=0&&!selfTestLiuyanAct.sending){
			activity.loadServerInfo();
		}
		if (url.indexOf(selfTestLiuyanAct.msgListUrl) >= 0
				&& !selfTestLiuyanAct.loaded) {
			activity.sendImei();
		}
    	super.onPageFinished(view, url);
    }
}

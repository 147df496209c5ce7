/*
 * Web client shared by both web views of selfTestPaiHangAct, set up in loadPage. Clicked links
 * open in an external viewer, and load errors blank the view. Each finished page hides the wait
 * overlay and unblocks images. If the page is the registration or list page and the matching
 * static flag is false, it calls loadServerInfo or loadImeiForList.
 */
package com.ixronia.apk.edu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class PaiHangWebViewClient extends WebViewClient{
	
	final selfTestPaiHangAct activity;
	
	PaiHangWebViewClient(selfTestPaiHangAct act){
		activity = act;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){  
    	Uri uri = Uri.parse(url);
    	DebugLog.info(selfTestPaiHangAct.logTag, "uri="+uri);
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        // Returning true keeps the WebView from navigating itself.
        return true;  
    }        
    /** 
     * 在webview载入网页结束后调用
     */  
    @Override  
    public void onPageFinished(WebView view, String url) {	
    	DebugLog.debug(selfTestPaiHangAct.logTag, "onPageFinished");

    	// Hides the overlay that loadPage and the retry button made visible.
    	activity.rootView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
    	// loadPage blocks network images while loading; this lets them load now.
    	view.getSettings().setBlockNetworkImage(false);

    	// Substring match: loadPage appends the width, so for a width of 720 the URL ends in
    	// screenWidth=720, which still contains regUrl.
    	if(url.indexOf(selfTestPaiHangAct.regUrl)>=0&&!selfTestPaiHangAct.imeiLoadedForReg){
    		activity.loadServerInfo();
    	}
    	if(url.indexOf(selfTestPaiHangAct.listUrl)>=0&&!selfTestPaiHangAct.imeiLoadedForList){
    		
    		activity.loadImeiForList();
    	}

    	super.onPageFinished(view, url);
    }
    @Override  
    public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
    	DebugLog.debug(selfTestPaiHangAct.logTag, "onReceivedError() code:"+errorCode);
    	
    	view.stopLoading();
        view.loadData("",  "text/html", "utf-8");  
    	
    }


}

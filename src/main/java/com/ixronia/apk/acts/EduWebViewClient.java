package com.ixronia.apk.acts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class EduWebViewClient extends WebViewClient {
    final EduFragment fragment;


    EduWebViewClient(EduFragment g1) {
        this.fragment = g1;
    }

    @Override
    public void onPageFinished(WebView view, String view2) {
        this.fragment.container.findViewById(R.id.wait_dlg_id).setVisibility(8);
        this.fragment.loadSavedAnswer();
        this.fragment.answerLoaded = true;
        this.fragment.pageReady = true;
        super.onPageFinished(view, view2);
    }

    @Override
    public void onReceivedError(WebView view, int arg5, String arg6, String arg7) {
        DebugLog.debug("eduFragm", "onReceivedError() code:" + arg5);
        view.stopLoading();
        view.loadData("", "text/html", "utf-8");
        this.fragment.showError(arg6);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String view2) {
        Uri v0 = Uri.parse(view2);
        DebugLog.info("eduFragm", "uri=" + v0);
        try {
            this.fragment.startActivity(new Intent("android.intent.action.VIEW", v0));
        }
        catch(ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}

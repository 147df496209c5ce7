/*
 * Drives the exercise WebView of EduFragment. A finished page hides the wait indicator, restores
 * the saved answer and marks the fragment ready. A load error blanks the view and shows the error
 * panel, and every link opens outside the WebView.
 */
package com.ixronia.apk.acts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class EduWebViewClient extends WebViewClient {
    final EduFragment fragment;


    EduWebViewClient(EduFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.fragment.container.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
        // Restoring the answer needs the page's script; pageReady, set next, is what lets doSubmit
        // run.
        this.fragment.loadSavedAnswer();
        this.fragment.answerLoaded = true;
        this.fragment.pageReady = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.debug("eduFragm", "onReceivedError() code:" + errorCode);
        view.stopLoading();
        // Empty HTML replaces the failed page before the fragment's error panel is filled.
        view.loadData("", "text/html", "utf-8");
        this.fragment.showError(description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        DebugLog.info("eduFragm", "uri=" + uri);
        try {
            this.fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        catch(ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returning true keeps the WebView from loading the link itself; the link only goes to a
        // VIEW intent, which is just logged if no app handles it.
        return true;
    }
}

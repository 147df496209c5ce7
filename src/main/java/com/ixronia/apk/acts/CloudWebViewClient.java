/*
 * Drives the WebView of cloudAct. When a page finishes, it hides the wait indicator and lets
 * network images load. A load error blanks the view and shows the activity's error panel. Link
 * clicks either stay in the view or open outside it.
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

class CloudWebViewClient extends WebViewClient {
    final cloudAct activity;


    CloudWebViewClient(cloudAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.contentView.findViewById(R.id.wait_dlg_id).setVisibility(View.GONE);
        // Lifts any network-image block once the page is done.
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.debug("cloudAct", "onReceivedError() code:" + errorCode);
        view.stopLoading();
        // Empty HTML blanks the failed page before showError fills the activity's error panel.
        view.loadData("", "text/html", "utf-8");
        this.activity.showError(description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // mobile pages of the cloud page's own host stay in the WebView, everything else opens externally
        if(url != null && url.toLowerCase().contains("mobile") && Uri.parse(url).getHost() != null
                && Uri.parse(url).getHost().equals(Uri.parse(this.activity.url).getHost())) {
            view.loadUrl(url);
        }
        else {
            Uri uri = Uri.parse(url);
            DebugLog.info("cloudAct", "uri=" + uri);
            try {
                // Hands the link to an app that can view it; if none is installed, the exception
                // is logged and nothing opens.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
            catch(ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // True in both branches, so the WebView never loads a link on its own; the in-view case
        // calls loadUrl itself.
        return true;
    }
}

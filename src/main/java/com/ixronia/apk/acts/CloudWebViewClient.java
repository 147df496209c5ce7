package com.ixronia.apk.acts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.util.DebugLog;

class CloudWebViewClient extends WebViewClient {
    final cloudAct activity;


    CloudWebViewClient(cloudAct activity2) {
        this.activity = activity2;
    }

    @Override
    public void onPageFinished(WebView view, String view2) {
        this.activity.contentView.findViewById(R.id.wait_dlg_id).setVisibility(8);
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, view2);
    }

    @Override
    public void onReceivedError(WebView view, int arg3, String arg4, String arg5) {
        DebugLog.debug("cloudAct", "onReceivedError() code:" + arg3);
        view.stopLoading();
        view.loadData("", "text/html", "utf-8");
        this.activity.showError(arg4);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String view2) {
        // mobile pages of the cloud page's own host stay in the WebView, everything else opens externally
        if(view2 != null && view2.toLowerCase().contains("mobile") && Uri.parse(view2).getHost() != null
                && Uri.parse(view2).getHost().equals(Uri.parse(this.activity.url).getHost())) {
            view.loadUrl(view2);
        }
        else {
            Uri v0 = Uri.parse(view2);
            DebugLog.info("cloudAct", "uri=" + v0);
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", v0));
            }
            catch(ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}

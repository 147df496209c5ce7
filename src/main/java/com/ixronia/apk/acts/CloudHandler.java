package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

class CloudHandler extends Handler {
    final cloudAct activity;


    CloudHandler(cloudAct activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message arg2) {
        if(arg2.what == 0) {
            this.activity.showPoints();
            this.activity.loadUrl(this.activity.url);
        }
    }
}

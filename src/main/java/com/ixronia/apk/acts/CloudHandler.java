/*
 * Handles messages for cloudAct: code 0 calls showPoints on the activity and then reloads the
 * activity's url; other codes do nothing.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

class CloudHandler extends Handler {
    final cloudAct activity;


    CloudHandler(cloudAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 0) {
            this.activity.showPoints();
            this.activity.loadUrl(this.activity.url);
        }
    }
}

/*
 * On what 0, resets EduFragment's data with setupData and then reloads htmlPath; other message
 * codes are ignored.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

class EduReloadHandler extends Handler {
    final EduFragment fragment;

    EduReloadHandler(EduFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            this.fragment.setupData();
            this.fragment.loadPage(this.fragment.htmlPath);
        }
    }
}

/*
 * Passes every message to EduFragment.handleMessage, on the looper of the thread that constructed
 * this handler.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

class EduMessageHandler extends Handler {
    final EduFragment fragment;

    EduMessageHandler(EduFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.fragment.handleMessage(msg);
    }
}

/*
 * Handler that forwards every message it receives, unchanged, to the SelfTestFragment it was built
 * with, on the looper this handler was created on.
 */
package com.ixronia.apk.edu;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final SelfTestFragment fragment;

    MessageHandler(SelfTestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.fragment.handleMessage(msg);
    }
}

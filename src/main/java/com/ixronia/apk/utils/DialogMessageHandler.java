/*
 * Turns message code 0 into a call that shows the helper's guide dialog on this handler's thread;
 * other codes are ignored.
 */
package com.ixronia.apk.utils;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
    final WxGroupHelper outer;
    
    DialogMessageHandler(WxGroupHelper context) {
    	outer = context;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                outer.showGuideDialog();
                break;
        }
    }
};

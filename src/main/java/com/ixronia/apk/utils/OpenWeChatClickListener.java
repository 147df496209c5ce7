/*
 * Dialog button listener that passes the click to the helper, which opens another app on the saved
 * QR image.
 */
package com.ixronia.apk.utils;

import android.content.DialogInterface;

class OpenWeChatClickListener implements DialogInterface.OnClickListener {
	final WxGroupHelper outer;

    OpenWeChatClickListener(WxGroupHelper context) {
        outer = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.launchWeChat();
    };
}

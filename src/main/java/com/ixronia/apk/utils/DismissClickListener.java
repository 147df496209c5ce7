/*
 * Dialog button listener that closes the dialog it belongs to, whichever button was pressed.
 */
package com.ixronia.apk.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final jsUtil util;

    DismissClickListener(final jsUtil jsutil) {
        this.util = jsutil;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

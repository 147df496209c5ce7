/*
 * Dialog button handler for EduFragment: type 1 deletes the answer through deleteAnswer, and any
 * other type only lets the click close the dialog.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

class EduConfirmListener implements DialogInterface.OnClickListener {
    final EduFragment fragment;
    final int type;

    EduConfirmListener(EduFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.type == 1) {
            this.fragment.deleteAnswer();
        }
    }
}

/*
 * When built with refresh true, a dialog click marks the fragment paid, sets its answerPending
 * flag and calls doSubmit(true). With refresh false a click does nothing, and the button index is
 * ignored either way.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
    final SelfTestFragment fragment;
    final boolean refresh;

    RefreshClickListener(SelfTestFragment fragment, boolean refresh) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.refresh) {
            this.fragment.isPaid = true;
            this.fragment.answerPending = true;
            this.fragment.doSubmit(true);
        }
    }
}

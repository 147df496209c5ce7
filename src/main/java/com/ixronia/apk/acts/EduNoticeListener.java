/*
 * When finish is true, marks the fragment as verified and retryOnSubmit and then submits again
 * with doSubmit(true); the flags are set before doSubmit runs. When finish is false, the click
 * only closes the dialog.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

class EduNoticeListener implements DialogInterface.OnClickListener {
    final EduFragment fragment;
    final boolean finish;

    EduNoticeListener(EduFragment fragment, boolean finish) {
        this.fragment = fragment;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.finish) {
            this.fragment.verified = true;
            this.fragment.retryOnSubmit = true;
            this.fragment.doSubmit(true);
        }
    }
}

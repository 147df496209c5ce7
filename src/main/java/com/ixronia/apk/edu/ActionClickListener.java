/*
 * Dialog button listener for a SelfTestFragment: when built with action 1, any click calls the
 * fragment's clearWrongWords; with any other action value, clicks do nothing.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final int action;
    final SelfTestFragment fragment;

    ActionClickListener(SelfTestFragment fragment, int i) {
        super();
        this.fragment = fragment;
        this.action = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.action == 1) {
            this.fragment.clearWrongWords();
        }

    }
}

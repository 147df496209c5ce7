/*
 * Looks up the fragment stored under a pager tag in the given activity, casts it to moreAct and
 * calls refresh(). The fragment must already be attached under that tag, otherwise the lookup
 * returns null.
 */
package com.ixronia.apk.utils;

import android.support.v4.app.FragmentActivity;

import com.ixronia.apk.acts.moreAct;

class RefreshMoreRunnable implements Runnable {
    final jsUtil util;
    final FragmentActivity activity;

    RefreshMoreRunnable(final jsUtil jsutil, final FragmentActivity fragmentActivity) {
        this.util = jsutil;
        this.activity = fragmentActivity;
    }

    public void run() {
        ((moreAct)this.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131230969:2")).refresh();
    }
}

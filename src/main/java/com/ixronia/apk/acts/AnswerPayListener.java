package com.ixronia.apk.acts;

import android.content.DialogInterface;

import com.ixronia.apk.edu.PayClickListener;

// Buys the answers through payAct; the next points reply (290) tells whether the purchase went through.
class AnswerPayListener extends PayClickListener {
    final EduFragment eduFragment;

    AnswerPayListener(EduFragment fragment) {
        super(fragment);
        this.eduFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.eduFragment.awaitingPayResult = true;
        super.onClick(dialog, which);
    }
}

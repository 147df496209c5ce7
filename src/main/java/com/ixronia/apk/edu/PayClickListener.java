/*
 * On a dialog click, opens payAct for a result with request code 308. It passes pay type 9, a
 * description, and the price from the login record's answerReduceRmb, which also prefixes the pay
 * name. The result goes to the hosting activity, not to the fragment.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronia.apk.acts.payAct;
import com.ixronia.apk.api.UserInfo;
import org.geometerplus.android.fbreader.config.d;

public class PayClickListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    public PayClickListener(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), payAct.class);
        intent.putExtra("pay_type", 9);
        UserInfo userInfo = d.Instance().getLoginData();
        intent.putExtra("pay_name", userInfo.answerReduceRmb + "元看答案");
        intent.putExtra("pay_desc", "购买后，可在此设备查看此书籍答案");
        intent.putExtra("pay_price", userInfo.answerReduceRmb);
        this.fragment.getActivity().startActivityForResult(intent, 308);
    }
}

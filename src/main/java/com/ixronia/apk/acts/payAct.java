/*
 * Adds a payFragm only on first creation; after recreation the fragment manager restores the
 * earlier one, and adding again would stack a second. pay_name goes to both the constructor and
 * productName, and pay_type defaults to 0 when it is missing.
 */
package com.ixronia.apk.acts;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 支付页：把 pay_type/pay_name 交给 payFragm，结果由 payFragm.finishWithResult 返回
 */
public class payAct extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			payFragm fragment = new payFragm(getIntent().getStringExtra("pay_name"));
			fragment.orderType = getIntent().getIntExtra("pay_type", 0);
			fragment.productName = getIntent().getStringExtra("pay_name");
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

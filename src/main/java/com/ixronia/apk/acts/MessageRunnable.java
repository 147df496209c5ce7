/*
 * payV2 blocks until the Alipay flow ends, so this must run off the UI thread. The result map goes
 * back through the fragment's messageHandler, which delivers it on that handler's own thread.
 */
package com.ixronia.apk.acts;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 用支付宝支付订单 orderInfo，结果以 what=1 发给 payFragm
 */
class MessageRunnable implements Runnable {
	final payFragm fragment;
	final String orderInfo;

	MessageRunnable(payFragm fragment, String orderInfo) {
		this.fragment = fragment;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		Map<String, String> result = new PayTask(fragment.getActivity()).payV2(orderInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		fragment.messageHandler.sendMessage(msg);
	}
}

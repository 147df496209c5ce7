/*
 * Ignores what the message holds: pvSeqId 22 starts a new WeixinFlowThread, and any other value
 * calls check() directly on this handler's thread.
 */
package com.ixronia.apk.acts;

import android.os.Handler;
import android.os.Message;

/**
 * 重试上一次的支付方式（pvSeqId 22 微信，23 支付宝）
 */
class RetryHandler extends Handler {
	final payFragm fragment;

	RetryHandler(payFragm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.pvSeqId == 22) {
			new WeixinFlowThread(fragment).start();
		} else {
			fragment.check();
		}
	}
}

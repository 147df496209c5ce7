/*
 * Runs payFragm.requestWeixinPay on a fresh thread; each retry starts its own thread.
 */
package com.ixronia.apk.acts;

class WeixinFlowThread extends Thread {
	final payFragm fragment;

	WeixinFlowThread(payFragm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.requestWeixinPay();
	}
}

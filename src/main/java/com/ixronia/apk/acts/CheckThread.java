/*
 * Runs payFragm.requestAlipayOrder on its own new thread once started.
 */
package com.ixronia.apk.acts;

class CheckThread extends Thread {
	final payFragm fragment;

	CheckThread(payFragm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.requestAlipayOrder();
	}
}

/*
 * Runs SelfTestFragment.uploadScore on its own new thread once started.
 */
package com.ixronia.apk.edu;

class ScoreSaveThread extends Thread {
	final SelfTestFragment fragment;

	ScoreSaveThread(SelfTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uploadScore();
	}
}

/*
 * Carries the activity and the flag captured at post time to showWebFragment, and runs when the
 * handler used by scheduleWebFragment reaches it.
 */
package com.ixronia.apk;

/**
 * 在界面线程里显示或隐藏 MainActGroup 的 WebFragment
 */
class ShowWebFragmentRunnable implements Runnable {
	final MainActGroup activity;
	final boolean isVisible;

	ShowWebFragmentRunnable(MainActGroup activity, boolean isVisible) {
		this.activity = activity;
		this.isVisible = isVisible;
	}

	@Override
	public void run() {
		activity.showWebFragment(isVisible);
	}
}

package com.ixronia.apk.pic;

import android.os.SystemClock;

/**
 * One step of an animated zoom from start to target over durationMs since startTime; posts itself
 * again every 16 ms until the time is up.
 */
class ZoomAnimationRunnable implements Runnable {
	final ZoomImageView view;
	final float start;
	final float target;
	final float centerX;
	final float centerY;
	final float durationMs;
	final long startTime;

	ZoomAnimationRunnable(ZoomImageView view, float start, float target, float centerX, float centerY,
			float durationMs, long startTime) {
		this.view = view;
		this.start = start;
		this.target = target;
		this.centerX = centerX;
		this.centerY = centerY;
		this.durationMs = durationMs;
		this.startTime = startTime;
	}

	public void run() {
		float t = SystemClock.uptimeMillis() - startTime;
		view.zoomTo(t >= durationMs ? target : start + (target - start) * t / durationMs, centerX, centerY);
		if (t < durationMs) {
			view.postDelayed(this, 16);
		}
	}
}

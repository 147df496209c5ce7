/*
 * SeekBar whose range is fixed to 0–100 at construction, so getPercent returns the progress
 * unchanged, e.g. 40 for 40.
 */
package com.ixronia.apk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 百分比选择（0-100）
 */
public class PercentPickerView extends SeekBar {
	public PercentPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
	}

	public int getPercent() {
		return getProgress();
	}
}

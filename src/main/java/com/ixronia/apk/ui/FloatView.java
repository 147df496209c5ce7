/*
 * ImageView that shows the platform's media-play icon, set once in the constructor.
 */
package com.ixronia.apk.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * 播放媒体时浮在阅读界面上的播放标志
 */
public class FloatView extends ImageView {
	public FloatView(Context context) {
		super(context);
		setImageResource(android.R.drawable.ic_media_play);
	}
}

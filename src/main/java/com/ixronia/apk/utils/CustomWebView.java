/*
 * WebView that takes over long presses on images. When a callback is set and the hit test reports
 * an image or an image inside a link, the image address goes to the callback and the press counts
 * as handled; otherwise the normal long click runs.
 */
package com.ixronia.apk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 长按图片时回调 LongClickCallback.onImageLongClick(图片地址)
 */
public class CustomWebView extends WebView {
	private LongClickCallback callback = null;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parameter is a WxGroupHelper, so that type must implement LongClickCallback; passing
	 * null turns the image handling off.
	 */
	public void setWxGroupHelper(WxGroupHelper helper) {
		callback = helper;
	}

	@Override
	public boolean performLongClick() {
		HitTestResult result = getHitTestResult();
		if (callback != null && result != null && (result.getType() == HitTestResult.IMAGE_TYPE
				|| result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
			callback.onImageLongClick(result.getExtra());
			return true;
		}
		return super.performLongClick();
	}
}

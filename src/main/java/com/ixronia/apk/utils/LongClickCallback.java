/*
 * Receives the image address from CustomWebView when the user long-presses an image.
 */
package com.ixronia.apk.utils;

public interface LongClickCallback {
	void onImageLongClick(String imgUrl);
}

/*
 * Dispatches messages on the looper of the thread that created it. What 0 hands the bitmap in obj
 * for position arg1 to onBitmapLoaded, 1 releases views two away, and any other value builds
 * neighbours synchronously.
 */
package com.ixronia.apk.pic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.adapter.onBitmapLoaded((Bitmap)msg.obj, msg.arg1);
        break;
      case 1:
        this.adapter.releaseDistant(msg.arg1);
        break;
      default:
        this.adapter.loadAround(msg.arg1);
        break;
    } 
  }
  
  ImageLoadHandler(PicGalleryAdapter adapter) {
    this.adapter = adapter;
  }
  
  final PicGalleryAdapter adapter;
}

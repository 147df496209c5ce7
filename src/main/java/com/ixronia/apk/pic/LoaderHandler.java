/*
 * Runs on the looper given by startWorker and passes arg1 of every message to queueAround,
 * whatever its what value, so decoding happens off the caller's thread.
 */
package com.ixronia.apk.pic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.android.util.DebugLog;

class LoaderHandler extends Handler {
  LoaderHandler(PicGalleryAdapter adapter, Looper looper) {
    super(looper);
    this.adapter = adapter;
  }
  
  @Override
  public void handleMessage(Message msg) {
    DebugLog.log("picGalleryAdapter", "sendMessageWithLooper() handle");
    this.adapter.queueAround(msg.arg1);
  }
  
  final PicGalleryAdapter adapter;
}

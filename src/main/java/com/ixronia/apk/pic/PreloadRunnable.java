/*
 * Processes at most one queued position per run. It builds views around the head of the adapter's
 * loadQueue with loadAround on the running thread, then removes that entry; an empty queue does
 * nothing.
 */
package com.ixronia.apk.pic;

import com.sdk.android.util.DebugLog;

class PreloadRunnable implements Runnable {
  @Override
  public void run() {
    if (this.adapter.loadQueue.size() > 0) {
      DebugLog.log("picGalleryAdapter", "imgRun() pos:" + this.adapter.loadQueue.get(0));
      this.adapter.loadAround(Integer.parseInt("" + this.adapter.loadQueue.get(0)));
      this.adapter.loadQueue.remove(0);
    } 
  }
  
  PreloadRunnable(PicGalleryAdapter adapter) {
    this.adapter = adapter;
  }
  
  final PicGalleryAdapter adapter;
}

/*
 * Background loop that, while running, moves the head of the adapter's loadQueue to uiHandler as a
 * what 0 message with the position in arg1 and no bitmap in obj.
 */
package com.ixronia.apk.pic;

import android.os.Message;

import com.sdk.android.util.DebugLog;

class PreloadThread extends Thread {
  @Override
  public void run() {
    // Ends when interrupted; each pass forwards at most one queued position, then sleeps 1000 ms.
    while (true) {
      if (this.adapter.loadQueue.size() > 0) {
        Message msg = this.adapter.uiHandler.obtainMessage(0, Integer.parseInt("" + this.adapter.loadQueue.get(0)), 0);
        this.adapter.uiHandler.sendMessage(msg);
        this.adapter.loadQueue.remove(0);
      } 
      DebugLog.log("picGalleryAdapter", "run()");
      try {
        sleep(1000L);
      } catch (InterruptedException e) {
        return;
      } 
    } 
  }
  
  PreloadThread(PicGalleryAdapter adapter) {
    this.adapter = adapter;
  }
  
  final PicGalleryAdapter adapter;
}

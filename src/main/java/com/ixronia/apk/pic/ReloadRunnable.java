/*
 * Calls the adapter's reloadList when posted, which scheduleAutoLoad does after a delay.
 */
package com.ixronia.apk.pic;

class ReloadRunnable implements Runnable {
  @Override
  public void run() {
    this.adapter.reloadList();
  }
  
  ReloadRunnable(PicGalleryAdapter adapter) {
    this.adapter = adapter;
  }
  
  final PicGalleryAdapter adapter;
}

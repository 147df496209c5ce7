/*
 * Implements two-finger pinch zoom on the gallery's selected ZoomImageView. ACTION_DOWN stores the
 * current scale and clears the reference span. The first two-pointer move records the distance
 * between the pointers, and each later one zooms to the stored scale times the ratio of spans. It
 * returns false, so the event still reaches the view's own touch handling.
 */
package com.ixronia.apk.pic;

import android.view.MotionEvent;
import android.view.View;

import com.sdk.android.util.DebugLog;

class PinchZoomListener implements View.OnTouchListener {
  /**
   * 0 means no reference span has been recorded yet; it is reset on every ACTION_DOWN.
   */
  float initialSpan = 0.0F;
  
  float initialScale = 0.0F;
  
  PinchZoomListener(picGallery gallery) {
    this.gallery = gallery;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    View selectedView = this.gallery.getSelectedView();
    if (selectedView instanceof ZoomImageView) {
      this.gallery.currentImage = (ZoomImageView)selectedView;
      if (event.getAction() == MotionEvent.ACTION_UP)
        DebugLog.log("picGallery", "onTouch() ACTION_UP"); 
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        this.initialSpan = 0.0F;
        this.initialScale = this.gallery.currentImage.getScale();
        DebugLog.log("picGallery", "onTouch() ACTION_DOWN");
      } 
      // only moves with exactly two pointers zoom
      if (event.getAction() == MotionEvent.ACTION_MOVE && MultiTouchCompat.getPointerCount(event) == 2) {
        float x = 0.0F, y = 0.0F, focusX = 0.0F;
        float focusY;
        try {
          // x and y are the first pointer's coordinates minus the second's; any reflective failure
          // leaves the values not yet assigned at 0.
          x = ((Float)MultiTouchCompat.getXMethod.invoke(event, new Object[] { new Integer(0) })).floatValue() - ((Float)MultiTouchCompat.getXMethod.invoke(event, new Object[] { new Integer(1) })).floatValue();
          y = ((Float)MultiTouchCompat.getYMethod.invoke(event, new Object[] { new Integer(0) })).floatValue() - ((Float)MultiTouchCompat.getYMethod.invoke(event, new Object[] { new Integer(1) })).floatValue();
          // the zoom focus is the position of the first pointer
          focusX = x + ((Float)MultiTouchCompat.getXMethod.invoke(event, new Object[] { new Integer(1) })).floatValue();
          focusY = ((Float)MultiTouchCompat.getYMethod.invoke(event, new Object[] { new Integer(1) })).floatValue() + y;
        } catch (Exception e) {
          e.printStackTrace();
          focusY = 0.0F;
        } 
        // Example of the zoom factor: with initialScale 1.5 and a span growing from 200 to 300,
        // the new scale is 1.5 * 1.5 = 2.25.
        float currentSpan = (float)Math.sqrt((x * x + y * y));
        DebugLog.log("picGallery", "value:" + currentSpan);
        if (this.initialSpan == 0.0F) {
          this.initialSpan = currentSpan;
        } else {
          this.gallery.currentImage.zoomTo(this.initialScale * (currentSpan / this.initialSpan), focusX, focusY);
        } 
      } 
    } 
    return false;
  }
  
  final picGallery gallery;
}

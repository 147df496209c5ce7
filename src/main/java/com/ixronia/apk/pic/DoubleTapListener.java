/*
 * Handles double taps on the gallery's selected image, choosing one of three zoom changes from the
 * image size against the screen and the current scale. The view is also stored in
 * gallery.currentImage, which PinchZoomListener shares.
 */
package com.ixronia.apk.pic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.apk.utils.AppSettings;
import com.sdk.android.util.DebugLog;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  DoubleTapListener(picGallery gallery) {
    this.gallery = gallery;
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent event) {
    View selectedView = this.gallery.getSelectedView();
    // Other views are ignored, but the tap is still consumed because true is returned.
    if (selectedView instanceof ZoomImageView) {
      this.gallery.currentImage = (ZoomImageView)selectedView;
      // image fits on the screen: toggle between original size and maximum zoom
      if (this.gallery.currentImage.getImageHeight() < AppSettings.screenHeight && this.gallery.currentImage.getImageWidth() < AppSettings.screenWidth) {
        DebugLog.log("picGallery", "onDoubleTap() 1");
        // This is an exact float compare. For example, a 400x300 image on a 720x1280 screen zooms
        // to max zoom only from scale 1, and from any other scale goes back to 1.
        if (this.gallery.currentImage.getScale() == 1.0F) {
          DebugLog.log("picGallery", "onDoubleTap() 1.1");
          this.gallery.currentImage.animateZoomTo(this.gallery.currentImage.getMaxZoom(), this.gallery.currentImage.getImageWidth(), this.gallery.currentImage.getImageHeight(), 200.0F);
        } else {
          DebugLog.log("picGallery", "onDoubleTap() 1.2");
          this.gallery.currentImage.getScaleType();
          this.gallery.currentImage.animateZoomTo(1.0F, this.gallery.currentImage.getImageWidth(), this.gallery.currentImage.getImageHeight(), 200.0F);
        } 
      } else if (this.gallery.currentImage.getScale() > this.gallery.currentImage.getMaxZoom()) {
        // If the image reaches the screen size in either dimension and is zoomed past the maximum,
        // it goes back to the maximum about the screen centre and is then recentred. Otherwise it
        // resets to scale 1 about the centre.
        DebugLog.log("picGallery", "onDoubleTap() 2");
        this.gallery.currentImage.animateZoomTo(this.gallery.currentImage.getMaxZoom(), AppSettings.screenWidth / 2, AppSettings.screenHeight / 2, 200.0F);
        this.gallery.currentImage.centerImage();
      } else {
        DebugLog.log("picGallery", "onDoubleTap() 3");
        this.gallery.currentImage.animateZoomTo(1.0F, AppSettings.screenWidth / 2, AppSettings.screenHeight / 2, 200.0F);
      } 
    } 
    return true;
  }
  
  final picGallery gallery;
}

/*
 * Extends the platform Gallery so each touch goes through three handlers: the touch listener set
 * in the constructor is offered each event before onTouchEvent, and onTouchEvent feeds the
 * GestureDetector before the Gallery's own scrolling. Item clicks come back to this class and are
 * forwarded only when the adapter implements ItemClickListener; otherwise they are dropped.
 */
package com.ixronia.apk.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Picture gallery: double tap zooms (DoubleTapListener), two fingers pinch-zoom
 * (PinchZoomListener), a tap goes to the adapter's ItemClickListener (the caption).
 */
public class picGallery extends Gallery implements AdapterView.OnItemClickListener {
	public ZoomImageView currentImage = null;

	private GestureDetector gestureDetector;

	public picGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
		setOnTouchListener(new PinchZoomListener(this));
		setOnItemClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so the Gallery still handles the event and keeps
		// scrolling and selecting even after a double tap.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getAdapter() instanceof ItemClickListener) {
			((ItemClickListener)getAdapter()).onItemClick(view, position, id);
		}
	}
}

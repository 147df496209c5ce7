package com.ixronia.apk.pic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view (never enlarged) and zoomed around a focus point; scale 1
 * is the fitted size.
 */
public class ZoomImageView extends ImageView {
	private final int imageWidth;
	private final int imageHeight;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private float scale = 1.0F;

	public ZoomImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public float getScale() {
		return scale;
	}

	/** Four times the larger picture to view ratio, at least 2. */
	public float getMaxZoom() {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return 2.0F;
		}
		float max = Math.max((float)imageWidth / getWidth(), (float)imageHeight / getHeight()) * 4;
		return max < 2.0F ? 2.0F : max;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float fit = Math.min(1.0F, Math.min((float)w / imageWidth, (float)h / imageHeight));
		baseMatrix.reset();
		baseMatrix.postScale(fit, fit);
		baseMatrix.postTranslate((w - imageWidth * fit) / 2, (h - imageHeight * fit) / 2);
		zoomMatrix.reset();
		scale = 1.0F;
		applyMatrix();
	}

	/** Scales to newScale (not below 1) around the focus point, in view coordinates. */
	public void zoomTo(float newScale, float focusX, float focusY) {
		if (newScale < 1.0F) {
			newScale = 1.0F;
		}
		float delta = newScale / scale;
		zoomMatrix.postScale(delta, delta, focusX, focusY);
		scale = newScale;
		centerImage();
	}

	public void animateZoomTo(float target, float centerX, float centerY, float durationMs) {
		post(new ZoomAnimationRunnable(this, scale, target, centerX, centerY, durationMs, SystemClock.uptimeMillis()));
	}

	/** Centres a picture smaller than the view and keeps a larger one from leaving gaps at the edges. */
	public void centerImage() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		displayMatrix.mapRect(rect);
		zoomMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
		applyMatrix();
	}

	private static float shift(float low, float high, int size) {
		if (high - low < size) {
			return (size - (high - low)) / 2 - low;
		}
		if (low > 0) {
			return -low;
		}
		return high < size ? size - high : 0;
	}

	private void applyMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);
		setImageMatrix(displayMatrix);
	}
}

// Replacement for the GifView library (not the real library): a View that downloads an image from a URL and draws it.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifView extends View {
	private Bitmap bitmap;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// loads the image at url on a thread, then shows it
	public void a(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					final Bitmap b = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					post(new Runnable() {
						public void run() {
							bitmap = b;
							invalidate();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}

// Stand-in for the e-book engine (not the real library): the view that draws the current page of the book and turns taps into reader actions.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.apk.utils.AppSettings;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.image.ZLImageManager;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * Only taps and long presses are handled here, so a swipe or fling turns no page, while the
 * library's own widget also turns and scrolls pages by finger movement.
 */
public class ZLAndroidWidget extends View implements ZLViewWidget {
	private final TextPaint myPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector myDetector;
	// the first paragraph drawn and the bottom of each paragraph drawn
	private int myFirst;
	private int[] myBottoms = new int[0];
	private int myMargin;

	public ZLAndroidWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		myDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				onLongTap(e.getY());
			}
		});
	}

	public void repaint() {
		postInvalidate();
	}

	private static FBReaderApp reader() {
		final FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
		return app != null && app.Model != null ? app : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final FBReaderApp app = reader();
		if (app == null) {
			return;
		}
		final ZLTextView view = app.getTextView();
		final float density = getResources().getDisplayMetrics().scaledDensity;
		final float size = AppSettings.getItextSize() * density;
		myMargin = (int) (12 * density);
		final int width = getWidth() - 2 * myMargin;
		int y = myMargin;
		myFirst = view.pageStart();
		final int end = Math.min(view.pageEnd(), app.Model.Paragraphs.size());
		myBottoms = new int[Math.max(end - myFirst, 0)];
		// Page breaks come from ZLTextView's character count, not from measured layout, so a page
		// whose text does not fit is drawn past the bottom edge and under the page-number footer;
		// the library's own view fills each page by measured size.
		for (int k = myFirst; k < end; k++) {
			final BookModel.Paragraph p = app.Model.Paragraphs.get(k);
			if (p.Kind == 'i') {
				final Bitmap bitmap = bitmap(app, p.Ref);
				if (bitmap != null && width > 0) {
					final float scale = Math.min((float) width / bitmap.getWidth(), getHeight() / 3f / bitmap.getHeight());
					final int w = (int) (bitmap.getWidth() * scale);
					final int h = (int) (bitmap.getHeight() * scale);
					canvas.drawBitmap(bitmap, null, new Rect(myMargin + (width - w) / 2, y, myMargin + (width + w) / 2, y + h), null);
					y += h + (int) (size / 2);
				}
			} else if (width > 0) {
				myPaint.setTextSize(p.Kind == 'h' ? size * 1.3f : size);
				myPaint.setFakeBoldText(p.Kind == 'h');
				myPaint.setColor(p.Kind == 'a' ? Color.BLUE : Color.BLACK);
				myPaint.setUnderlineText(p.Kind == 'a');
				final StaticLayout layout = new StaticLayout(p.Text, myPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
				if (k == view.getSelectedParagraph() || k == view.getFoundParagraph()) {
					final Paint mark = new Paint();
					mark.setColor(k == view.getSelectedParagraph() ? 0x6033B5E5 : 0x60FFD700);
					canvas.drawRect(myMargin, y, myMargin + width, y + layout.getHeight(), mark);
				}
				canvas.save();
				canvas.translate(myMargin, y);
				layout.draw(canvas);
				canvas.restore();
				y += layout.getHeight() + (int) (size / 2);
			}
			myBottoms[k - myFirst] = y;
		}
		final ZLTextView.PagePosition position = view.pagePosition();
		myPaint.setTextSize(size * 0.7f);
		myPaint.setFakeBoldText(false);
		myPaint.setUnderlineText(false);
		myPaint.setColor(Color.GRAY);
		final String footer = position.Current + "/" + position.Total;
		canvas.drawText(footer, (getWidth() - myPaint.measureText(footer)) / 2, getHeight() - myMargin, myPaint);
	}

	private static Bitmap bitmap(FBReaderApp app, String uri) {
		synchronized (a_2.ourBitmaps) {
			Bitmap bitmap = a_2.ourBitmaps.get(uri);
			if (bitmap == null) {
				try {
					bitmap = ZLImageManager.Instance().getImageData((ZLFileImage) app.Model.Images.get(uri)).a();
				} catch (Exception e) {
					return null;
				}
				a_2.ourBitmaps.put(uri, bitmap);
			}
			return bitmap;
		}
	}

	private int paragraphAt(float y) {
		for (int k = 0; k < myBottoms.length; k++) {
			if (y < myBottoms[k]) {
				return myFirst + k;
			}
		}
		return -1;
	}

	// a picture opens the pictures panel, a link is followed; else the left third turns back, the right third on, the middle shows the menu
	private void onTap(float x, float y) {
		final FBReaderApp app = reader();
		if (app == null) {
			return;
		}
		final int k = paragraphAt(y);
		final BookModel.Paragraph p = k >= 0 ? app.Model.Paragraphs.get(k) : null;
		if (p != null && p.Kind == 'i') {
			app.runAction("pic_mode", p.Ref);
		} else if (p != null && p.Kind == 'a') {
			app.runAction("processHyperlink", p.Ref);
		} else if (x < getWidth() / 3) {
			app.runAction("previousPage");
		} else if (x > getWidth() * 2 / 3) {
			app.runAction("nextPage");
		} else {
			app.runAction("menu");
		}
	}

	// a long press on a link asks about it; on text it selects the paragraph
	private void onLongTap(float y) {
		final FBReaderApp app = reader();
		final int k = app != null ? paragraphAt(y) : -1;
		if (k < 0) {
			return;
		}
		final BookModel.Paragraph p = app.Model.Paragraphs.get(k);
		if (p.Kind == 'a') {
			app.runAction("longpress_link", p.Ref, p.Text);
		} else if (p.Kind != 'i') {
			app.getTextView().select(k, k > myFirst ? myBottoms[k - myFirst - 1] : myMargin, myBottoms[k - myFirst]);
			repaint();
			app.runAction("selectionShowPanel");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return myDetector.onTouchEvent(event);
	}
}

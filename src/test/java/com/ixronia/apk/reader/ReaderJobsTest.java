/*
 * Exercises the reader's in-book features through the running book activity: text search through
 * the search dialog, timed auto page turning, the picture gallery with its captions, double-tap
 * and pinch zoom, and the audio player. Shared helpers read the current page from the FBReaderApp
 * singleton, fetch the gallery as the first child of the add-in panel, and send Back. Each test
 * starts the book, acts through menus or named actions, then advances the main looper with
 * TestSupport.idle before checking views.
 */
package com.ixronia.apk.reader;

import static com.ixronia.apk.acts.BookActTest.clickMenu;
import static com.ixronia.apk.acts.BookActTest.settingsMenu;
import static com.ixronia.apk.acts.BookActTest.showsText;
import static com.ixronia.apk.acts.BookActTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.app.R;
import com.ixronia.apk.pic.ZoomImageView;
import com.ixronia.apk.pic.picGallery;
import com.ixronia.apk.utils.AppSettings;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.image.ZLImage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The reader's jobs inside the book: search, auto scroll, the pictures panel and the audio player. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
	/**
	 * The page comes from the reader singleton's progress. The tests expect 1 right after start.
	 */
	private static int page() {
		return app().getProgress().Current;
	}

	private static FBReaderApp app() {
		return (FBReaderApp) FBReaderApp.Instance();
	}

	/**
	 * The gallery must be the first child of the add-in panel. Any other first child fails the
	 * cast, and an empty panel gives null.
	 */
	private static picGallery gallery(bookAct a) {
		return (picGallery) ((ViewGroup) a.findViewById(R.id.addin_ly_id)).getChildAt(0);
	}

	/**
	 * An item click selects the position first. The caption's text is returned only while its view
	 * is shown, so null means no caption, as the alt-text test expects for the second picture.
	 */
	private static String caption(bookAct a, picGallery g, int position) {
		g.performItemClick(g.getSelectedView(), position, position);
		TextView caption = (TextView) a.findViewById(R.id.info_txtid);
		return caption.isShown() ? caption.getText().toString() : null;
	}

	/**
	 * Only the key-down event is sent, straight to onKeyDown. The idle after it lets posted UI
	 * work run before the caller checks.
	 */
	private static void back(bookAct a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle(2);
	}

	// the search key, then the text typed into the reader's search dialog
	private static bookAct search(String text) {
		bookAct a = start();
		a.onSearchRequested();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked before typing, so a different latest dialog fails here rather than
		// at a later assertion.
		assertEquals("搜索", shadowOf(dlg).getTitle());
		((EditText) shadowOf(dlg).getView()).setText(text);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the search finish and the reader move before the caller reads the page.
		TestSupport.idle(3);
		return a;
	}

	@Test
	public void searchGoesToTheFoundText() {
		bookAct a = search("练习：单词选择题");
		// The searched text is expected on page 2, with the 下一个 control shown in the book view.
		assertEquals(2, page());
		assertTrue(showsText((ViewGroup) a.findViewById(R.id.bookmain_id), "下一个"));
	}

	@Test
	public void searchForMissingTextSaysNotFound() {
		bookAct a = search("没有这句话");
		assertEquals("没有找到要搜索的文字", ShadowToast.getTextOfLatestToast());
		// Text that is not found leaves the reader on page 1, and no 下一个 control appears.
		assertEquals(1, page());
		assertFalse(showsText((ViewGroup) a.findViewById(R.id.bookmain_id), "下一个"));
	}

	@Test
	public void autoScrollTurnsThePages() throws Exception {
		bookAct a = start();
		AppSettings.setScrolling(1); // every 2 seconds
		clickMenu(settingsMenu(a), "自动翻页");
		assertEquals(1, page());
		TestSupport.idle(25);
		assertEquals(2, page());
	}

	@Test
	public void picturesPanelShowsCaptionsAndZooms() throws Exception {
		bookAct a = TestSupport.startBook();
		clickMenu(settingsMenu(a), "看图");
		ViewGroup panel = (ViewGroup) a.findViewById(R.id.addin_ly_id);
		assertTrue(panel.isShown());
		picGallery gallery = gallery(a);
		ZoomImageView image = (ZoomImageView) gallery.getSelectedView();
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap() != null); // the picture itself, not only its caption
		assertEquals("图1：一个红色的苹果（apple）。", caption(a, gallery, 0)); // from picdesc.dat
		assertEquals("图2：一本蓝色的书（book）。", caption(a, gallery, 1));

		// Down, up 50 ms later, and a second down at 150 ms, all at the picture's centre, make a
		// double tap. The events are fed straight to the gallery's onTouchEvent.
		long t = SystemClock.uptimeMillis();
		float x = image.getWidth() / 2, y = image.getHeight() / 2;
		gallery.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		gallery.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		gallery.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		TestSupport.idle(5);
		// After idling, the scale must have reached at least 2.
		assertTrue(image.getScale() >= 2);
		back(a); // zoomed: Back fits the picture again
		assertEquals(1.0F, image.getScale(), 0.001F);
		assertTrue(panel.isShown());
		// With the picture fitted again, a second Back closes the panel and the caption bar.
		back(a);
		assertFalse(panel.isShown());
		assertFalse(a.findViewById(R.id.info_ly_id).isShown());
	}

	@Test
	public void pinchZoomsByTheChangeOfTheFingerSpan() {
		bookAct a = start();
		app().runAction("pic_mode");
		TestSupport.idle(3);
		picGallery g = gallery(a);
		// The spans go 100, 100, then 250. The expected 2.5 is the final span 250 over the
		// starting 100, the scale following the change of the span.
		g.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		g.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100));
		g.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 250));
		assertEquals(2.5F, ((ZoomImageView) g.getSelectedView()).getScale(), 0.01F);
	}

	// two fingers on a line, span apart
	private static MotionEvent fingers(int action, float span) {
		// Pointer 0 keeps id 0 and pointer 1 gets id 1. Both stay at y 0, so the distance between
		// them is exactly span.
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		p[1].id = 1;
		c[0].x = 20;
		c[1].x = 20 + span;
		// Both times are 0 and the pointer count is 2. The action is passed without a pointer
		// index, so DOWN and MOVE apply to both pointers at once.
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	// a book without picindex.dat: the captions are the pictures' alt texts, none without one
	@Test
	public void withoutPictureIndexTheCaptionsAreTheAltTexts() {
		bookAct a = start();
		// The static index is cleared before pic_mode runs, so the panel opens without it.
		bookAct.picIndex = null;
		app().runAction("pic_mode");
		TestSupport.idle(3);
		assertEquals("图1：一个红色的苹果（apple）", caption(a, gallery(a), 0));
		assertNull(caption(a, gallery(a), 1));
	}

	@Test
	public void tappedPictureOpensThereAndBackGoesToItsPage() {
		bookAct a = start();
		String pic2 = null;
		// Every image of the book is scanned, and the last URI ending in pic2.png is kept. pic2
		// stays null if none matches.
		for (Object image : app().getImageMap().values()) {
			String uri = ((ZLImage) image).getURI();
			pic2 = uri.endsWith("pic2.png") ? uri : pic2;
		}
		app().runAction("pic_mode", pic2);
		TestSupport.idle(3);
		// Position 1 is the second picture. Back from it is expected to land on page 2, where that
		// picture sits.
		assertEquals(1, gallery(a).getSelectedItemPosition());
		back(a);
		assertEquals(2, page());
	}

	@Test
	public void wordAudioStopsAtTheEndOfItsSegment() {
		// Every media source reports a 60 000 ms duration, so the player has a length to play
		// through.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		bookAct a = start();
		// The segment bounds are passed as the strings 600 and 1200. Within 10 further idle steps
		// the player controls must be gone.
		app().runAction("playaudio", AppSettings.viewEffectC, "t_01.mp3", "600", "1200");
		TestSupport.idle(3);
		ViewGroup book = (ViewGroup) a.findViewById(R.id.bookmain_id);
		assertTrue(showsText(book, "暂停/继续"));
		TestSupport.idle(10);
		assertFalse(showsText(book, "暂停/继续"));
	}

	@Test
	public void playerPlaysPausesAndStops() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		bookAct a = TestSupport.startBook();
		clickMenu(settingsMenu(a), "听音频");
		assertTrue(a.findViewById(R.id.player_fragm_id).isShown());
		assertEquals("t_01.mp3", ((TextView) a.findViewById(R.id.player_title)).getText().toString());
		TestSupport.idle(20);
		TextView time = (TextView) a.findViewById(R.id.player_time);
		// After 20 idle steps the elapsed time must read 00:01 or 00:02.
		assertTrue(time.getText().toString().matches("00:0[12]"));
		ImageButton play = (ImageButton) a.findViewById(R.id.player_play_bt);
		// The button's icon shows the state: the pause icon while playing, the play icon after the
		// click pauses.
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		String paused = time.getText().toString();
		TestSupport.idle(20);
		// The time text must not move while paused.
		assertEquals(paused, time.getText().toString());
		back(a);
		assertFalse(a.findViewById(R.id.player_fragm_id).isShown());
	}
}

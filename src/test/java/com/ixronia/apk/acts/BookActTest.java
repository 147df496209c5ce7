/*
 * Robolectric tests of the reading activity bookAct. They cover start-up (asset copy, book and
 * login), closing with Back, the battery receiver across a pause and resume, the web page address,
 * and the buttons of the book menus: index, bookmarks, page jump, settings menu, self-test, score
 * and audio. Each test starts the launcher through TestSupport, which idles long enough for the
 * bundled book to open. The static helpers, which find shown views and menu items, are public for
 * other tests.
 */
package com.ixronia.apk.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronia.apk.MainActGroupTest;
import com.ixronia.apk.TestSupport;
import com.ixronia.apk.reader.FBReaderLogic;
import com.ixronia.apk.app.R;
import com.ixronia.apk.utils.AesUrlEncoderTest;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;

import java.io.File;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the buttons of its book menu. */
@RunWith(RobolectricTestRunner.class)
public class BookActTest {
	/**
	 * Reads the engine's singleton, so it is only meaningful after startBook has opened the book.
	 */
	private static FBReaderApp app() {
		return (FBReaderApp) FBReaderApp.Instance();
	}

	/**
	 * Current is the page number counted from 1, e.g. 2 after one nextPage from the first page.
	 */
	private static int page() {
		return app().getProgress().Current;
	}

	/** The launcher with the book at its first page (the engine keeps the reading place between starts). */
	public static bookAct start() {
		bookAct a = TestSupport.startBook();
		// One step back from where the engine left off, because the reading place survives between
		// starts.
		app().runAction("previousPage");
		return a;
	}

	private static void click(bookAct a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle(5);
	}

	// picks a row of the latest list dialog
	private static void pick(int row) {
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the item through the dialog's shadow, which runs the dialog's item listener, then
		// idles so the jump can take effect.
		shadowOf(dlg).clickOnItem(row);
		TestSupport.idle(2);
	}

	private static String toast() {
		// getTextOfLatestToast returns null when no toast was shown, and the toString then throws.
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** The options menu the host opened for the settings button. */
	public static Menu settingsMenu(bookAct a) throws Exception {
		click(a, R.id.setting_bt);
		// The opened options menu is read from the window's private panel state by reflection,
		// first through getPanelState and then through its menu field.
		java.lang.reflect.Method m = a.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		m.setAccessible(true);
		// With false, no panel state is created; st is null if the settings button opened no
		// panel.
		Object st = m.invoke(a.getWindow(), android.view.Window.FEATURE_OPTIONS_PANEL, false);
		java.lang.reflect.Field f = st.getClass().getDeclaredField("menu");
		f.setAccessible(true);
		return (Menu) f.get(st);
	}

	public static void clickMenu(Menu menu, String title) throws Exception {
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				// The first item whose title matches exactly is run through performItemAction,
				// found by reflection on the menu's runtime class, with flags 0.
				menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, menu.getItem(i), 0);
				TestSupport.idle(5);
				return;
			}
		}
		// No exact title match fails the test, naming the missing item.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void launcherCopiesAssetsOpensTheBookAndAppliesTheLogin() {
		bookAct a = TestSupport.startBook();
		// Start-up copies the assets into dataDir.
		assertTrue(new File(AppSettings.dataDir + "assets/picdesc.dat").isFile());
		assertEquals(Tools.getVerCode(a), Tools.getKey("vercode", 0, a)); // the copy is done: not again next start
		assertFalse(a.findViewById(R.id.splash_id).isShown());
		assertFalse(a.findViewById(R.id.first_msg_id).isShown());
		assertEquals("示例书：认识单词", app().getCurrentBook().getTitle());
		assertTrue(d.Instance().getLoginData().mioAppId.startsWith("mio"));
		// The login also gives the engine three comma-separated ad split times.
		assertEquals("300,600,900", app().adsSplitTime);
	}

	// Back closes the reader; a login answer still queued then goes with it
	@Test
	public void backClosesTheReaderAndItsQueuedMessages() {
		// launchBook keeps the controller so the lifecycle can be driven to destroy.
		ActivityController<bookAct> c = TestSupport.launchBook();
		bookAct a = c.get();
		((FBReaderLogic) a.getComponent(FBReaderLogic.class)).postMessage(309, null, 0, 0, 0);
		// Back comes right after postMessage with code 309, while that message is still queued.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		// Destroying the activity and then idling lets the queued message run after the activity
		// is gone; the test passes if nothing throws.
		c.pause().stop().destroy();
		TestSupport.idle(5);
	}

	// paused and resumed, the reader still hears the battery level
	@Test
	public void batteryLevelAfterPauseAndResume() {
		ActivityController<bookAct> c = TestSupport.launchBook();
		c.pause().resume();
		// The broadcast is sent after the pause and resume, so level 42 only arrives if a receiver
		// is registered at that point.
		c.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		TestSupport.idle(2);
		assertEquals(42, c.get().getBatteryLevel());
	}

	// the reader's web page is addressed with the login and the open book's title
	@Test
	public void webPageCarriesTheBookTitle() throws Exception {
		bookAct a = TestSupport.startBook();
		a.toggleWebFragment(true);
		TestSupport.idle(2);
		WebView web = (WebView) a.getSupportFragmentManager().findFragmentById(R.id.web_fragm_id).getView().findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The value after "&r=" is decrypted with the login data, and its second part has to end
		// with the book title.
		String[] parts = AesUrlEncoderTest.decrypt(url.substring(url.indexOf("&r=") + 3), d.Instance().getLoginData());
		assertTrue(parts[1], parts[1].endsWith("示例书：认识单词"));
		// Only the unknown-scheme part of followLinks runs for this page.
		MainActGroupTest.followLinks(web, null, null);
	}

	@Test
	public void indexListsTheHeadingsAndGoesToOne() {
		bookAct a = TestSupport.startBook();
		app().runAction("nextPage");
		// startBook leaves the book at the first page, so one nextPage gives page 2, and the first
		// index entry must bring it back to 1.
		assertEquals(2, page());
		click(a, R.id.indexbt_id);
		// The first index button only opens the menu that holds the real index button.
		assertTrue(a.findViewById(R.id.cetbtmenu_id).isShown());
		click(a, R.id.indexbt_id_);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目录", shadowOf(dlg).getTitle());
		assertEquals("第一章 认识单词", dlg.getListView().getAdapter().getItem(0));
		pick(0);
		assertEquals(1, page());
	}

	@Test
	public void addedBookmarkIsListedAndOpens() {
		bookAct a = start();
		click(a, R.id.addbm_bt);
		assertTrue(toast().startsWith("已添加书签：第一章"));
		app().runAction("nextPage");
		click(a, R.id.bmbt_id);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		int last = dlg.getListView().getCount() - 1; // the newest
		// A bookmark row reads the page, two spaces, then the heading; adding at page 1 and
		// picking the row must return there from page 2.
		assertEquals("第1页  第一章 认识单词", dlg.getListView().getAdapter().getItem(last));
		pick(last);
		assertEquals(1, page());
	}

	@Test
	public void jumpShowsThePageSlider() {
		bookAct a = start();
		click(a, R.id.bookbt_bar);
		assertTrue(a.findViewById(R.id.bookbtmenu_id).isShown());
		click(a, R.id.jumpbt_id);
		assertFalse(a.findViewById(R.id.bookbtmenu_id).isShown());
		SeekBar slider = (SeekBar) shown((ViewGroup) a.findViewById(R.id.bookmain_id), SeekBar.class);
		// The two-page book gives a maximum of 1, the page count minus one, and the label reads
		// current/total, i.e. "1/2".
		assertEquals(1, slider.getMax());
		assertEquals("1/2", ((TextView) shown((ViewGroup) slider.getParent(), TextView.class)).getText().toString());
	}

	/**
	 * Depth-first search for a shown TextView whose text is exactly text; shown groups are
	 * searched, while a hidden view is skipped together with its children.
	 */
	public static boolean showsText(ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v.isShown() && (v instanceof TextView ? text.equals(((TextView) v).getText().toString())
					: v instanceof ViewGroup && showsText((ViewGroup) v, text))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first view of the type, in depth-first order, that is shown; a hidden match
	 * doesn't stop the search.
	 */
	public static View shown(ViewGroup g, Class<?> type) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			View f = type.isInstance(v) ? v : v instanceof ViewGroup ? shown((ViewGroup) v, type) : null;
			if (f != null && f.isShown()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void settingsMenuOffersTheReaderActionsAndOpensTheSettings() throws Exception {
		bookAct a = TestSupport.startBook();
		Menu menu = settingsMenu(a);
		// clickMenu matches the whole title, so "设置" has to be exactly one item's text.
		assertEquals(9, menu.size());
		assertEquals("目录", menu.getItem(0).getTitle().toString());
		clickMenu(menu, "设置");
		assertEquals(settingAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selfTestButtonShowsTheSelfTest() {
		bookAct a = TestSupport.startBook();
		click(a, R.id.indexbt_id);
		click(a, R.id.self_test_id);
		assertTrue(a.findViewById(R.id.selftest_fragm_id).isShown());
		WebView page = (WebView) a.getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id).getView().findViewById(R.id.webview);
		assertTrue(page.isShown());
		// The self-test page is loaded as HTML with a base URL, so its title is checked in the
		// loaded data.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<title>单词自测</title>"));
	}

	@Test
	public void scoreButtonShowsTheExerciseScore() {
		bookAct a = TestSupport.startBook();
		click(a, R.id.indexbt_id);
		click(a, R.id.amountbt_id);
		// The toast must have the book title, a newline, then exercise count and score as digits
		// in the form n/m.
		assertTrue(toast().matches("示例书：认识单词\n已做练习：\\d+，得分：\\d+/\\d+"));
	}

	@Test
	public void sxButtonPlaysTheWordAudio() {
		bookAct a = TestSupport.startBook();
		click(a, R.id.indexbt_id);
		click(a, R.id.sxbt_id);
		assertTrue(a.findViewById(R.id.player_fragm_id).isShown());
		assertEquals("t_01.mp3", ((TextView) a.findViewById(R.id.player_title)).getText().toString());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back must hide the player fragment.
		assertFalse(a.findViewById(R.id.player_fragm_id).isShown());
	}
}

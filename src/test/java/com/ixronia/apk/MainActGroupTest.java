/*
 * Robolectric tests of the main tabbed screen and the screens reached from it. They cover tab
 * switching, the offline error on the cloud page, browsing for and opening local books, the user
 * page's script bridge after login, the settings dialogs, and the help, about and bug-report
 * screens. Activities are started through start, which idles the main looper with TestSupport so
 * posted work and worker threads can finish, and book files are made under books/ in external
 * storage by file. followLinks is public so BookActTest can reuse it on the reader's WebView.
 */
package com.ixronia.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.apk.acts.UserFragment;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.acts.cloudAct;
import com.ixronia.apk.acts.helpAct;
import com.ixronia.apk.acts.homeAct;
import com.ixronia.apk.acts.localMainFragm;
import com.ixronia.apk.acts.moreAct;
import com.ixronia.apk.acts.settingAct;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.app.R;
import com.ixronia.apk.curl.Curl;
import com.ixronia.apk.ui.PercentPickerView;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.BugReportActivity;
import com.ixronia.apk.utils.SmtpMailer;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class MainActGroupTest {
	/**
	 * setup runs the whole create-start-resume sequence; the five idle steps give work posted
	 * during start-up time to finish before any assertion.
	 */
	private static MainActGroup start() {
		MainActGroup a = Robolectric.buildActivity(MainActGroup.class).setup().get();
		TestSupport.idle(5);
		return a;
	}

	/**
	 * Makes the books folder if needed and an empty file in it; an existing file is left as it is,
	 * because createNewFile then just returns false.
	 */
	private static File file(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "books/" + name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	// clicks the row of a list dialog or screen
	private static void pick(ListView lv, int row) {
		// Passes a null view and uses the row as the id; the two idle steps let whatever the click
		// posts run.
		lv.performItemClick(null, row, row);
		TestSupport.idle(2);
	}

	private static Activity launchFromMore(MainActGroup a, int buttonId, Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent it returns, so each call needs a new click,
		// and it is null if the click started nothing.
		a.getFragment(moreAct.class).getView().findViewById(buttonId).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// Builds the activity from the very intent the more page sent, so any extras it set reach
		// the new screen.
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	@Test
	public void eachTabOpensItsPage() {
		MainActGroup a = start();
		assertEquals("认识单词", a.getTitle().toString()); // the app's name, not the class name
		ActionBar bar = a.getActionBar();
		// The order must match the tabs, because index i selects both the tab and the pager page.
		Class<?>[] pages = { homeAct.class, localMainFragm.class, moreAct.class, cloudAct.class, UserFragment.class };
		for (int i = 0; i < pages.length; i++) {
			bar.selectTab(bar.getTabAt(i));
			TestSupport.idle(2);
			// the pager tags its pages "android:switcher:<pager id>:<index>"; jsUtil.refreshMore finds moreAct so
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager_id + ":" + i);
			// The page must be both the expected fragment type and actually shown after the
			// switch.
			assertTrue(pages[i].isInstance(f));
			assertTrue(f.getView().isShown());
			// Only the tab at index 3, the cloud page, turns on the custom action-bar view;
			// selecting any other tab clears the flag.
			assertEquals(i == 3, (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		}
		// After the loop has left the cloud tab, the cloud page's item view is still the bar's
		// custom view; only the display flag was cleared.
		assertEquals(a.getFragment(cloudAct.class).getItemView(), bar.getCustomView());
		// No assertion: this passes as long as recreating the activity doesn't throw.
		Robolectric.buildActivity(MainActGroup.class).setup().recreate(); // as on turning the screen
	}

	// the pages' own links stay in the page; other sites open outside it, and a link no app opens does nothing
	public static void followLinks(WebView web, String own, String other) {
		// Calls the client's shouldOverrideUrlLoading directly instead of loading real pages.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// With own null, as in BookActTest, only the check for an unknown scheme runs.
		if (own != null) {
			client.shouldOverrideUrlLoading(web, own);
			assertEquals(own, shadowOf(web).getLastLoadedUrl());
			// A link to another site must leave the last loaded page unchanged and start an
			// activity whose data is that link.
			client.shouldOverrideUrlLoading(web, other);
			assertEquals(own, shadowOf(web).getLastLoadedUrl());
			assertEquals(other, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		}
		// With this check on, starting an intent that no activity resolves throws, so the
		// assertion passes only if the client catches that and still returns true.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp://open"));
		// Turns the check back off after the one call that needs it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
	}

	@Test
	public void offlineCloudPageShowsErrorAndRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the current network so it can be restored before the retry.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		// A null active network is what the cloud page treats as offline.
		net.setActiveNetworkInfo(null);
		View cloud = start().getFragment(cloudAct.class).getView();
		assertEquals(View.VISIBLE, cloud.findViewById(R.id.error_dlg_id).getVisibility());
		assertTrue(((TextView) cloud.findViewById(R.id.error_txtid)).getText().toString()
				.contains(ZLResource.resource("main_title").getResource("network_error").getValue()));
		net.setActiveNetworkInfo(online);
		// The retry happens after the network is restored, so it must load the cloud page address.
		cloud.findViewById(R.id.error_bt_id).performClick();
		TestSupport.idle(2);
		assertTrue(shadowOf((WebView) cloud.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http://www.readerhub.example/mobile/cloud.jsp"));
	}

	@Test
	public void browseOpensTheChosenFile() throws Exception {
		File book = file("a.epub");
		MainActGroup a = start();
		a.getFragment(localMainFragm.class).getView().findViewById(R.id.local_browse_id).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		// The chooser has to open at the root of external storage, passed in the extra named c_3.
		assertEquals(Environment.getExternalStorageDirectory(), chooser.getParcelableExtra(FileChooserActivity.c_3));
		Activity fc = Robolectric.buildActivity(FileChooserActivity.class, chooser).setup().get();
		// The chooser's list is the first child of its content view; the first row is picked.
		pick((ListView) ((ViewGroup) fc.findViewById(android.R.id.content)).getChildAt(0), 0);
		// Hands the chooser's result back as onActivityResult would, which must make the local
		// page start bookAct on that file.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, shadowOf(fc).getResultIntent());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(bookAct.class.getName(), open.getComponent().getClassName());
		assertEquals(Uri.fromFile(book), open.getData());
	}

	@Test
	public void localFilesRefreshDeleteAndOpen() throws Exception {
		MainActGroup a = start();
		// The files are made after start, so the grid can only count them after the refresh click.
		file("a.epub");
		file("b.epub");
		file("c.txt");
		View local = a.getFragment(localMainFragm.class).getView();
		local.findViewById(R.id.local_refresh_id).performClick();
		GridView grid = (GridView) local.findViewById(R.id.type_grid);
		// Two types, epub and txt, give two grid cells; the epub cell comes first and counts both
		// epub files.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("epub (2)", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		TestSupport.idle(2);
		ListView list = (ListView) local.findViewById(R.id.type_list_id);
		assertEquals(2, list.getAdapter().getCount());
		// The row text is a file path, kept so the test can check that the file was deleted.
		File first = new File(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.typelist_item_text)).getText().toString());
		// Long-pressing row 0 opens a confirm dialog; its positive button must delete the file and
		// lower both the list count and the grid count from 2 to 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(2);
		assertFalse(first.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("epub (1)", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		pick(list, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(bookAct.class.getName(), open.getComponent().getClassName());
		// The row left is whichever epub wasn't deleted, so the expected path depends on the name
		// of the deleted one.
		assertEquals(new File(Environment.getExternalStorageDirectory(), first.getName().equals("a.epub") ? "books/b.epub" : "books/a.epub").getPath(), open.getData().getPath());
	}

	@Test
	public void afterLoginCloudShowsPointsAndUserPageKeepsSession() throws Exception {
		// The launcher is run first so that login data exists before the main screen starts.
		TestSupport.startBook();
		UserInfo login = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		// The points must be digits only, since they are compared as text further on.
		assertTrue(login.point.matches("\\d+"));
		MainActGroup a = start();
		// Tab index 3 is the cloud page, which shows the points.
		a.getActionBar().selectTab(a.getActionBar().getTabAt(3));
		TestSupport.idle(2);
		assertEquals(login.point, ((TextView) a.getFragment(cloudAct.class).getView().findViewById(R.id.pointtext_view_id)).getText().toString());

		// the user page's script bridge: 293 hands the device id to the page, 294 remember-me, 296 session ids
		jsUtil page = new jsUtil(a);
		// An email containing a backslash and a quote checks the escaping when the value is
		// written into the javascript: URL.
		Tools.saveKey("email", "a\\b\"c@mail.example", a);
		page.loadImei();
		TestSupport.idle(2);
		WebView web = a.getFragment(UserFragment.class).webView;
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:toSetImei(\"" + login.imei + "-"));
		// Takes the text after the first comma, without the closing parenthesis, and parses it as
		// a one-element JSON array, which turns the JS string literal back into the JSON text.
		String arg = (String) new JSONArray("[" + js.substring(js.indexOf(',') + 1, js.length() - 1) + "]").get(0);
		// The email has to come back with the backslash and quote intact, so both the JSON level
		// and the JS level were escaped.
		assertTrue(new JSONObject(arg).getString("email").startsWith("a\\b\"c@mail.example"));
		// Same link checks on the user page and the cloud page, each with one of its own pages and
		// one page from another site.
		followLinks(web, "http://www.readerhub.example/mobile/login.jsp", "http://news.example/mobile/today.htm");
		WebView cloud = (WebView) a.getFragment(cloudAct.class).getView().findViewById(R.id.webview);
		followLinks(cloud, "http://www.readerhub.example/mobile/pushapp.htm", "http://shop.example/mobile/");
		Tools.saveKey("email", "reader@mail.example", a);
		// The more page's account line must be rebuilt from the newly saved email plus the login
		// points.
		page.refreshMore();
		TestSupport.idle(2);
		TextView account = (TextView) a.getFragment(moreAct.class).getView().findViewById(R.id.more_user_id);
		assertEquals("reader@mail.example 积分:" + login.point, account.getText().toString());
		// Remember-me set to off must clear the saved email to "" and store remme as "off".
		page.setRemMe("{\"email\":\"reader@mail.example\",\"chck_rme\":\"off\"}");
		TestSupport.idle(2);
		assertEquals("", Tools.getKey("email", "?", a));
		assertEquals("off", Tools.getKey("remme", "?", a));
		FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
		// The two session ids arrive joined by '-': "s1-s2" gives jsession_id s1 and
		// josso_jsession_id s2.
		page.setJsessionId("s1-s2");
		TestSupport.idle(2);
		assertEquals("s1", app.jsession_id);
		assertEquals("s2", app.josso_jsession_id);
		// The word "logout" clears both ids to empty strings.
		page.setJsessionId("logout");
		TestSupport.idle(2);
		assertEquals("", app.jsession_id);
		assertEquals("", app.josso_jsession_id);
	}

	@Test
	public void settingsDialogsSaveToAppSettings() {
		MainActGroup a = start();
		settingAct s = (settingAct) launchFromMore(a, R.id.more_setting_id, settingAct.class);
		// The settings list is the first child of the screen's content view.
		ListView items = (ListView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		// Rows 0 and 1 open choice dialogs with 2 and 4 options; choosing options 0 and 2 must be
		// saved as default mode 0 and page effect 2.
		int[] choice = { 0, 2 };
		for (int row = 0; row < 2; row++) {
			pick(items, row);
			ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
			assertEquals(row == 0 ? 2 : 4, options.getCount());
			pick(options, choice[row]);
		}
		assertEquals(0, AppSettings.getDefaultMode());
		assertEquals(2, AppSettings.getViewPageEffect());
		int[] percent = { 40, 60 };
		// Rows 2 and 3 open a dialog holding a PercentPickerView; setting it to 40 and 60 and
		// confirming must save scrolling 40 and text size 60.
		for (int row = 2; row < 4; row++) {
			pick(items, row);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((PercentPickerView) d.findViewById(R.id.dlg_id)).setProgress(percent[row - 2]);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestSupport.idle(2);
		}
		assertEquals(40, AppSettings.getScrolling());
		assertEquals(60, AppSettings.getItextSize());
		pick(items, 3); // reopened, the dialog starts at the saved value
		assertEquals(60, ((PercentPickerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlg_id)).getPercent());
	}

	@Test
	public void helpAboutAndBugReportPages() throws Exception {
		MainActGroup a = start();
		Activity help = launchFromMore(a, R.id.more_help_id, helpAct.class);
		// The help button and the about button open the same activity, each with its own bundled
		// page.
		assertEquals("file:///android_asset/help.htm", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		Activity about = launchFromMore(a, R.id.more_about_id, helpAct.class);
		assertEquals("file:///android_asset/about.htm", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		// The about screen's text has to include the build number.
		assertTrue(((TextView) about.findViewById(R.id.item_text)).getText().toString().contains(" (build "));

		// the mailer has no server address: sending ends in the failure text
		Activity report = launchFromMore(a, R.id.more_report_id, BugReportActivity.class);
		((EditText) report.findViewById(R.id.etReceiver)).setText("dev@mail.example");
		((EditText) report.findViewById(R.id.etContent)).setText("crash");
		report.findViewById(R.id.btSend).performClick();
		// Twenty steps give the sending thread time to fail and show its dialog.
		TestSupport.idle(20);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals("Fail!", shadowOf(d).getMessage().toString());

		// the message handed to curl: a To header, then the whole body, read in pieces
		MailCapture mailer = new MailCapture((BugReportActivity) report);
		// 20 copies of a 17-character line make 340 bytes, far more than the 64-byte buffer, so
		// the body has to be read in several calls.
		String content = "crash at line 12\n".repeat(20);
		mailer.sendMail("dev@mail.example", "", "", content, "xxxx", "xxxx");
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		byte[] buf = new byte[64];
		// Reads until callback returns 0 or less, which marks the end of the message.
		for (int n; (n = mailer.body.callback(buf)) > 0;) {
			sent.write(buf, 0, n);
		}
		// The message has to begin with the To header, with a space before the CRLF, and end with
		// a blank line followed by the body unchanged.
		assertTrue(sent.toString("utf-8").startsWith("To: dev@mail.example \r\n"));
		assertTrue(sent.toString("utf-8").endsWith("\r\n\r\n" + content));
	}

	/**
	 * SmtpMailer that keeps the read callback set on the curl handle, so a test can pull the
	 * message out without sending it.
	 */
	static class MailCapture extends SmtpMailer {
		Curl.Read body;

		MailCapture(BugReportActivity activity) {
			super(activity);
		}

		@Override
		public boolean curl_setopt(int handle, int option, Object value) {
			// Only the value given with option 20012 is kept, cast to Curl.Read; every option,
			// that one included, still goes on to the real mailer.
			if (option == 20012) {
				body = (Curl.Read) value;
			}
			return super.curl_setopt(handle, option, value);
		}
	}
}

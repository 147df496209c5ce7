package com.ixronia.apk.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.player.TestWord;
import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.utils.jsUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The word self-test of the book menu, its ranking page and its message board. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {
	bookAct act;
	SelfTestFragment test;
	WebView web;

	// a new reader (the backend keeps accounts by device, the reader its wrong words in its cache folder) starts the book
	void start(String device) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(device + "-x" + Long.toString(System.nanoTime(), 36));
		act = TestSupport.startBook();
	}

	// the self-test button of the book menu; the page (choose.htm) loads and the words of the book's audio lists come in
	void openSelfTest(String device) {
		openSelfTest(device, true);
	}

	void openSelfTest(String device, boolean waitForWords) {
		start(device);
		click(act, R.id.bookbt_bar);
		click(act, R.id.self_test_id);
		test = (SelfTestFragment) act.getSupportFragmentManager().findFragmentById(R.id.selftest_fragm_id);
		web = (WebView) test.rootView.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("function getSelftestAs"));
		if (!waitForWords) {
			// the word download is held: what comes right after the page's load comes before it ends
			test.startAudioThread();
			shadowOf(test.audioHandler.getLooper()).pause();
		}
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
		if (!waitForWords) {
			return;
		}
		waitFor(() -> text(R.id.my_other_id).equals("剩余:5"));
		shadowOf(test.audioHandler.getLooper()).idle(); // the word lists of every mode are in
		TestSupport.idle(5);
	}

	// submits the chosen option; the page checks it and reports "1" (right) or "0"
	void answer(String right) {
		waitFor(() -> !"javascript:playBtText('1');".equals(shadowOf(web).getLastLoadedUrl())); // the word's audio ends first
		click(act, R.id.bt_submit_id);
		assertEquals("javascript:getSelftestAs(answer,'0');", shadowOf(web).getLastLoadedUrl());
		((jsUtil) shadowOf(web).getJavascriptInterface("Weibo")).onLoadAnswer(right);
		TestSupport.idle(20);
	}

	// the mode is chosen at once, while the page's words still download: the round asks every word
	@Test
	public void roundIsScoredTimedAndUploadedToTheRanking() throws Exception {
		openSelfTest("st-round", false);
		click(act, R.id.test_mode);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(5);
		shadowOf(test.audioHandler.getLooper()).unPause();
		waitFor(() -> text(R.id.my_other_id).startsWith("剩余:"));
		TestSupport.idle(5);
		assertEquals("剩余:5", text(R.id.my_other_id));
		for (int i = 0; i < 6; i++) {
			answer("1");
		}
		assertEquals("得分:6", text(R.id.my_ammount_id));
		assertEquals("剩余:0", text(R.id.my_other_id));
		assertTrue(text(R.id.my_time_id), text(R.id.my_time_id).matches("耗时:\\d+秒"));
		click(act, R.id.paihang_bt_id);
		Intent open = shadowOf(act).getNextStartedActivityForResult().intent;
		selfTestPaiHangAct ranking = Robolectric.buildActivity(selfTestPaiHangAct.class, open).setup().get();
		WebView list = (WebView) ranking.findViewById(R.id.webView);
		String url = shadowOf(list).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.reader.example/mobile/selftest_list.jsp?screenWidth="));
		shadowOf(list).getWebViewClient().onPageFinished(list, url);
		assertTrue(shadowOf(list).getLastLoadedUrl(), shadowOf(list).getLastLoadedUrl().startsWith("javascript:toSetImei(\"st-round"));
		// the uploaded score is on the ranking page
		String[] page = new String[1];
		waitFor(() -> (page[0] = http(url, null)).contains("</td><td>6</td><td>0</td><td>0</td>"));
		assertTrue(page[0], page[0].contains("</td><td>6</td><td>0</td><td>0</td>"));
	}

	@Test
	public void wrongWordIsRetested() {
		openSelfTest("st-retest");
		TestWord wrong = test.currentWord;
		answer("0");
		for (int i = 0; i < 5; i++) {
			answer("1");
		}
		click(act, R.id.retest_id);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("混合模式 1", shadowOf(d).getItems()[0].toString());
		shadowOf(d).clickOnItem(0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(5);
		assertEquals("混合模式错题", text(R.id.test_mode));
		assertEquals(wrong.getWord(), test.currentWord.getWord());
		assertEquals("剩余:0", text(R.id.my_other_id));
	}

	@Test
	public void modeChangeStartsTheMeaningTest() {
		openSelfTest("st-mode");
		click(act, R.id.test_mode);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(1);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(5);
		waitFor(() -> text(R.id.my_other_id).equals("剩余:5"));
		assertEquals("词意测试", text(R.id.test_mode));
		assertEquals(1, Tools.getKey("testMode", 0, act));
		// the meaning test asks in text only, with no audio
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setCheckVal(\"1\","));
	}

	@Test
	public void messageIsPostedOnceRegisteredAndEmptyRefused() throws Exception {
		start("st-msg");
		Intent open = new Intent(act, selfTestLiuyanAct.class).putExtra("seq_id", "1");
		selfTestLiuyanAct board = Robolectric.buildActivity(selfTestLiuyanAct.class, open).setup().get();
		WebView join = (WebView) board.findViewById(R.id.webView_join);
		String listUrl = shadowOf((WebView) board.findViewById(R.id.webView)).getLastLoadedUrl();
		assertFalse(board.findViewById(R.id.wait_dlg_id).isShown()); // no wait box over the loaded list
		// with no login data the check fails: the wait box goes and the error shows
		com.ixronia.apk.api.UserInfo user = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
		org.geometerplus.android.fbreader.config.d.Instance().setLoginData(null);
		click(board, R.id.bt_submit_id);
		waitFor(() -> !board.findViewById(R.id.wait_dlg_id).isShown());
		org.geometerplus.android.fbreader.config.d.Instance().setLoginData(user);
		assertFalse(board.findViewById(R.id.wait_dlg_id).isShown());
		assertEquals(board.getString(R.string.server_error), message());
		// not registered: the registration page opens; sent again, the page is asked for its input
		click(board, R.id.bt_submit_id);
		waitFor(() -> join.getVisibility() == View.VISIBLE);
		assertEquals("http://www.portal.example/mobile/selfTestReg.jsp?screenWidth=" + board.getResources().getDisplayMetrics().widthPixels,
				shadowOf(join).getLastLoadedUrl());
		click(board, R.id.bt_submit_id);
		waitFor(() -> "javascript:toLoadVal()".equals(shadowOf(join).getLastLoadedUrl()));
		((jsUtil) shadowOf(join).getJavascriptInterface("Weibo")).register("Tester", "t@example.com", "hi");
		TestSupport.idle(2);
		// the page posts its form with the values the app signed
		Matcher m = Pattern.compile("javascript:doReg\\('(.*)','(.*)','(.*)','(.*)'\\)").matcher(shadowOf(join).getLastLoadedUrl());
		assertTrue(m.matches());
		String form = "name=Tester&email=t%40example.com&remark=hi&imei=" + m.group(1) + "&sign_common="
				+ URLEncoder.encode(m.group(2), "utf-8") + "&package_name=" + m.group(3) + "&version_code=" + m.group(4);
		assertTrue(http("http://www.portal.example/mobile/selfTestReg.jsp", form).contains("报名成功"));
		click(board, R.id.bt_submit_id);
		waitFor(() -> message() != null && message().equals(board.getString(R.string.empty_str)));
		assertEquals(board.getString(R.string.empty_str), message());
		((EditText) board.findViewById(R.id.input_liuyan)).setText("你好");
		click(board, R.id.bt_submit_id);
		waitFor(() -> "留言成功".equals(message()));
		assertEquals("留言成功", message());
		assertTrue(http(listUrl, null).contains("Tester: 你好"));
	}

	String message() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : "" + shadowOf(d).getMessage();
	}

	String text(int id) {
		return ((TextView) test.rootView.findViewById(id)).getText().toString();
	}

	static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle(5);
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			TestSupport.idle(1);
		}
	}

	static String http(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(form.getBytes("utf-8"));
			}
			return new String(c.getInputStream().readAllBytes(), "utf-8");
		} catch (Exception e) {
			return "" + e;
		}
	}
}

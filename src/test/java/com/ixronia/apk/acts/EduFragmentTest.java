/*
 * Robolectric tests that drive a book's exercise fragment through its buttons, its dialogs and its
 * JavaScript bridge. openExercise gives each run a new device id and credits that account with 500
 * points on BackendServer. It then starts the book, follows every hyperlink paragraph, and picks
 * up the fragment, its WebView and the bridge object registered as "Weibo". The tests act as the
 * page by calling bridge methods such as onLoadAnswer and onData. They check the fragment's
 * replies through the last javascript: URL it loaded. Each click and press idles the looper so
 * that posted work has run before the next assertion.
 */
package com.ixronia.apk.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixronia.apk.MainActGroupTest;
import com.ixronia.apk.TestSupport;
import com.ixronia.apk.api.OrderInfo;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.ixronia.apk.utils.jsUtil;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The exercise page of the sample book: answer, score, save, clear, and the paid answer. */
@RunWith(RobolectricTestRunner.class)
public class EduFragmentTest {
	/**
	 * The answer JSON a page would return from returnJson(); after saving, it comes back inside
	 * setFromJson with each quote escaped.
	 */
	static final String ANSWER = "{\"q1\":\"b\",\"q2\":\"a\"}";
	bookAct act;
	WebView web;
	jsUtil page;
	EduFragment fragment;

	// a new reader (the backend keeps accounts by device), the book, and its exercise link followed
	void openExercise(String device) {
		// A base-36 nanoTime suffix makes the id new on every run, so no points spent or answers
		// saved by an earlier run carry over.
		device += "-x" + Long.toString(System.nanoTime(), 36);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(device);
		// With 500 points credited, the answer dialog later reports 500 available, and paying 200
		// by points leaves 300.
		BackendServer.credit(device, 500);
		act = TestSupport.startBook();
		FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
		// Only paragraphs of kind 'a' are followed; the exercise fragment is looked up after the
		// idle rounds that follow.
		for (BookModel.Paragraph p : app.Model.Paragraphs) {
			if (p.Kind == 'a') {
				app.runAction("processHyperlink", p.Ref);
			}
		}
		TestSupport.idle(5);
		fragment = (EduFragment) act.getSupportFragmentManager().findFragmentById(R.id.edu_fragm_id);
		web = (WebView) fragment.container.findViewById(R.id.webview);
		// The object the page's scripts call as Weibo; the tests call its methods directly to play
		// the page's part.
		page = (jsUtil) shadowOf(web).getJavascriptInterface("Weibo");
		pageFinished();
	}

	// what the page does once loaded: the client hears of it, and its onload reports the exercise's total
	void pageFinished() {
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
		// The total and the page score are joined by "][", so "10][4" gives the label 总分:10 本页得分:4
		// checked below.
		page.onLoadAmount("10][4");
		TestSupport.idle(2);
	}

	String lastUrl() {
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void answerIsScoredSavedRestoredAndCleared() {
		openExercise("edu-save");
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("setFromJson"));
		assertEquals("总分:10 本页得分:4", ((TextView) act.findViewById(R.id.points_id)).getText().toString());
		click(R.id.submit_bt_id);
		// Submitting only asks the page for its score; the fragment moves on once onLoadAnswer
		// reports one.
		assertEquals("javascript:Weibo.onLoadAnswer(edu_getScore());", lastUrl());
		page.onLoadAnswer("10");
		TestSupport.idle(2);
		// Once the score is in, the fragment asks the page for the answer JSON, which it then
		// saves.
		assertEquals("javascript:Weibo.onData(returnJson());", lastUrl());
		page.onData(ANSWER);
		TestSupport.idle(2);
		click(R.id.bookbt_bar);
		click(R.id.amountbt_id);
		// The summary toast counts one exercise done and a score of 10 out of 10, taken from the
		// saved answer.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("已做练习：1，得分：10/10"));
		// opened again, the page gets the saved answer back
		pageFinished();
		assertEquals("javascript:setFromJson('{\\\"q1\\\":\\\"b\\\",\\\"q2\\\":\\\"a\\\"}')", lastUrl());
		click(R.id.bt_clean_edu_id);
		assertEquals(act.getString(R.string.query_clean_edu), shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog empties the page's inputs; the next summary shows 0 exercises and
		// 0/0, so the saved record is gone as well.
		assertEquals("javascript:emptyInput();", lastUrl());
		click(R.id.amountbt_id);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已做练习：0，得分：0/0"));
	}

	@Test
	public void paidAnswerIsRefusedWhileUnpaid() {
		openExercise("edu-unpaid");
		click(R.id.answer_bt_id);
		AlertDialog asked = dialog();
		String ask = message();
		// The dialog gives the price of 2 yuan, the 200 points it would deduct and the balance of
		// 500.
		assertTrue(ask, ask.startsWith("查看答案需要支付2元") && ask.contains("需要扣除积分:200,您的当前积分为：500"));
		press(AlertDialog.BUTTON_NEUTRAL);
		Intent buy = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(payAct.class.getName(), buy.getComponent().getClassName());
		// The neutral button opens payAct for a result with pay_type 9, the same extras
		// PaymentTest builds by hand.
		assertEquals(9, buy.getIntExtra("pay_type", 0));
		payAct pay = Robolectric.buildActivity(payAct.class, buy).setup().get();
		pay.findViewById(R.id.pay_bt).performClick();
		TestSupport.idle(20);
		// Alipay answers unpaid: the pay screen hands back no purchase
		assertFalse(pay.isFinishing());
		pay.finish();
		// The cancelled result reaches the book activity the way it would once the pay screen
		// closed without a purchase.
		shadowOf(act).receiveResult(buy, android.app.Activity.RESULT_CANCELED, null);
		TestSupport.idle(2);
		// back in the exercise, the answer still asks to be paid for
		click(R.id.answer_bt_id);
		// The second click builds a new dialog but repeats the same unpaid message.
		assertNotSame(asked, dialog());
		assertEquals(ask, message());
	}

	@Test
	public void pointsPayForTheAnswer() {
		openExercise("edu-points");
		click(R.id.answer_bt_id);
		press(AlertDialog.BUTTON_NEGATIVE);
		// The points payment answers asynchronously, so the loop idles up to 30 rounds until the
		// success message shows.
		for (int i = 0; i < 30 && !act.getString(R.string.show_pay_ok_info).equals(message()); i++) {
			TestSupport.idle(1);
		}
		assertEquals(act.getString(R.string.show_pay_ok_info), message());
		// 500 points less the 200 for the answer.
		assertEquals("e飞币:300", ((TextView) act.findViewById(R.id.e_points_id)).getText().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		page.onData(ANSWER);
		TestSupport.idle(2);
		// the page shows the right answer next to the reader's
		assertEquals("javascript:Weibo.onLoadAnswer(edu_getScore());setFromJson(answer);", lastUrl());
		assertEquals(act.getString(R.string.edu_myanswer), ((TextView) act.findViewById(R.id.answer_bt_id)).getText().toString());
	}

	// with no login data stored, the points reply is taken and the answer button still asks to buy
	@Test
	public void answerButtonWithoutLoginData() {
		openExercise("edu-nologin");
		UserInfo login = d.Instance().getLoginData();
		d.Instance().setLoginData(null);
		// Code 290 is the points reply, here with an empty OrderInfo; without login data the price
		// in the message is left blank.
		fragment.sendMessage(290, new OrderInfo(), 0, 0);
		TestSupport.idle(2);
		click(R.id.answer_bt_id);
		assertEquals("查看答案需要支付元，是否购买？", message());
		// The login data is put back, so the rest of the run finds it as before.
		d.Instance().setLoginData(login);
		MainActGroupTest.followLinks(web, null, null);
	}

	String message() {
		// Concatenating with "" turns the CharSequence message into a String; this returns null
		// while no dialog has been shown.
		return dialog() == null ? null : "" + shadowOf(dialog()).getMessage();
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void press(int button) {
		// Idles two rounds so the button's handler has run before the caller asserts.
		dialog().getButton(button).performClick();
		TestSupport.idle(2);
	}

	void click(int id) {
		act.findViewById(id).performClick();
		TestSupport.idle(5);
	}
}

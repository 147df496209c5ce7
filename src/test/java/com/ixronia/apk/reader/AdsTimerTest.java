package com.ixronia.apk.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.utils.Tools;

import java.time.Duration;

import org.geometerplus.android.fbreader.config.d;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTimerTest {
	static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	// the offer to remove the ads, shown after an ad: its button pays with points
	static void payWithPoints() {
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("去除广告：\n1.支付3元\n2.扣除积分"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(20);
	}

	// the login answers ads on, split times 300,600,900 s and a show time of 10 s; it comes within the first 8 s
	@Test
	public void spotAdShowsAtEachSplitTimeForItsShowTime() {
		Tools.saveKey("tiyan_count", 1, RuntimeEnvironment.getApplication()); // a later launch: the first had its trial
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("ads-x" + Long.toString(System.nanoTime(), 36)); // a reader of its own
		bookAct a = TestSupport.startBook(); // 8 s
		awty.enr.pweu.nm.b.b spot = awty.enr.pweu.nm.b.b.a(a);
		seconds(280);
		assertFalse(spot.a());
		seconds(21); // 309 s
		assertTrue(spot.a());
		seconds(10); // closed after its 10 s, with the offer to remove the ads; its pay button opens the payment
		assertFalse(spot.a());
		assertEquals(1, Tools.getKey("showAdsOrder_count", 0, a));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle(1);
		ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(308, pay.requestCode);
		assertEquals(7, pay.intent.getIntExtra("pay_type", 0));
		seconds(590); // 909 s
		assertFalse(spot.a());
		seconds(10); // the next one, 600 s after
		assertTrue(spot.a());
		seconds(10);
		assertFalse(spot.a());
		payWithPoints(); // a new reader has no points
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Tools.getKey("showads_flag", "1", a));
		BackendServer.credit(d.Instance().getLoginData().imei, 300);
		((FBReaderLogic) a.getComponent(FBReaderLogic.class)).showOrderAdsMessage();
		TestSupport.idle(1);
		payWithPoints();
		assertEquals("支付成功，广告已去除", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Tools.getKey("showads_flag", "1", a));
		for (int i = 0; i < 92; i++) { // past the next split time, 900 s after: no ad (one shows for 10 s)
			seconds(10);
			assertFalse(spot.a());
		}
	}
}

package com.ixronia.apk.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.utils.Tools;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTimerTest {
	static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	// the login answers ads on, split times 300,600,900 s and a show time of 10 s; it comes within the first 8 s
	@Test
	public void spotAdShowsAtEachSplitTimeForItsShowTime() {
		Tools.saveKey("tiyan_count", 1, RuntimeEnvironment.getApplication()); // a later launch: the first had its trial
		bookAct a = TestSupport.startBook(); // 8 s
		awty.enr.pweu.nm.b.b spot = awty.enr.pweu.nm.b.b.a(a);
		seconds(280);
		assertFalse(spot.a());
		seconds(21); // 309 s
		assertTrue(spot.a());
		seconds(10); // closed after its 10 s, with the offer to remove the ads
		assertFalse(spot.a());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("去除广告：\n1.支付"));
		assertEquals(1, Tools.getKey("showAdsOrder_count", 0, a));
		seconds(590); // 909 s
		assertFalse(spot.a());
		seconds(10); // the next one, 600 s after
		assertTrue(spot.a());
		seconds(10); // closed again: no ad left showing for the tests after
		assertFalse(spot.a());
	}
}

/*
 * Robolectric tests of the pay screen and the update check, run against BackendServer. payWith
 * builds payAct with the same extras the exercise page sends and clicks one pay button. After 40
 * idle rounds it checks that the wait box is hidden, the activity is still open and no result was
 * set, so each test only checks what is its own. The update test first posts a login that reports
 * the device's version, then lowers the installed versionCode by one. It then checks that starting
 * the book shows the update dialog, and that a restart after "don't ask again" only counts.
 */
package com.ixronia.apk.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.api.UserInfo;
import com.ixronia.apk.app.R;
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.Tools;

import org.geometerplus.android.fbreader.config.d;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * The application context, shared by the static helpers and both tests.
	 */
	private static final Context CTX = RuntimeEnvironment.getApplication();

	// a device of its own, so the backend keeps a fresh account for it
	private static void newDevice(String id) {
		// A nanoTime suffix makes the id unique per run, so the backend starts a new account.
		shadowOf((TelephonyManager) CTX.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id + System.nanoTime());
	}

	// payAct as the exercise page opens it (edu.PayClickListener), with the device's login data
	private static payAct payWith(int buttonId) {
		BackendServer.start();
		// The login data is built from the device's model info and stored before the activity is
		// created.
		d.Instance().setLoginData(Tools.getModelInfo(CTX));
		Intent i = new Intent(CTX, payAct.class).putExtra("pay_type", 9).putExtra("pay_name", "2元看答案")
				.putExtra("pay_desc", "购买后，可在此设备查看此书籍答案").putExtra("pay_price", "2");
		payAct p = Robolectric.buildActivity(payAct.class, i).setup().get();
		p.findViewById(buttonId).performClick();
		TestSupport.idle(40);
		// A hidden wait box shows that the pay request has come back, whatever its outcome.
		assertEquals(View.GONE, p.findViewById(R.id.wait_dlg_id).getVisibility());
		assertFalse(p.isFinishing());
		assertNull(shadowOf(p).getResultIntent());
		return p;
	}

	@Test
	public void weixinWithoutTheAppFails() {
		payWith(R.id.weixin_bt);
		// No Weixin app is installed under Robolectric, so the pay screen shows the failure toast
		// 支付失败 and stays open.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerServerVersionShowsUpdateDialog() throws Exception {
		BackendServer.start();
		newDevice("update-");
		UserInfo me = Tools.getModelInfo(CTX);
		// versionCode2 must hold digits; otherwise parseInt throws and the test fails here.
		int version = Integer.parseInt(me.versionCode2);
		// the backend has seen this version in a login ...
		JSONObject p = new JSONObject();
		p.put("imei", me.imei);
		p.put("version_code", "" + version);
		p.put("version_name", me.versionName);
		p.put("package_name", me.packageName);
		Tools.isSignOk(p, true);
		// The params are wrapped under "params"; a non-null reply means the backend took the login
		// and has seen this version.
		assertTrue(CommonNet.postJson(new JSONObject().put("params", p), "http://www.reader-portal.example/mobile/apk_login.jsp") != null);
		// ... and this device runs an older one
		shadowOf(CTX.getPackageManager()).getInternalMutablePackageInfo(CTX.getPackageName()).versionCode = version - 1;
		bookAct act = TestSupport.startBook();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertTrue(shadowOf(dlg).getMessage().toString().startsWith("发现新版本"));
		assertTrue(Tools.getKey("autoupdate_pre_ver", 0, act) >= version);
		// "don't ask again" for this version: the next start counts instead of asking
		Tools.saveKey("autoupdate_dont_query", true, act);
		// The count of shown dialogs taken before the restart, so an equal count afterwards proves
		// no dialog was added.
		int shown = ShadowDialog.getShownDialogs().size();
		act = TestSupport.startBook();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(1, Tools.getKey("autoupdate_show_count", 0, act));
	}
}

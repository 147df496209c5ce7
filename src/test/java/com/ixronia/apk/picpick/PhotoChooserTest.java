/*
 * Drives the file chooser of the activity's web view under Robolectric. The test opens the
 * activity with the modify flag, asks the web view's chrome client for a file chooser and picks
 * the third offered choice. It then feeds a fake activity result back and checks that the chooser
 * callback receives exactly the chosen URI.
 */
package com.ixronia.apk.picpick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixronia.apk.app.R;
import com.ixronia.apk.edu.selfTestPaiHangAct;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {
	// the registration page's file input: the choices are offered and the chosen file reaches the page
	@Test
	public void chosenFileReachesThePage() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), selfTestPaiHangAct.class).putExtra("isShowModify", true);
		selfTestPaiHangAct act = Robolectric.buildActivity(selfTestPaiHangAct.class, open).setup().get();
		WebView join = (WebView) act.findViewById(R.id.webView_join);
		// A one-slot array lets the lambda callback, which can only capture effectively final
		// locals, hand the URIs back to the test.
		Uri[][] got = new Uri[1][];
		// True means the client keeps the callback and must call it later, once the user has
		// chosen.
		assertTrue(shadowOf(join).getWebChromeClient().onShowFileChooser(join, v -> got[0] = v, null));
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[拍照, 相册, 文件]", java.util.Arrays.toString(shadowOf(choices).getItems()));
		// Index 2 is the third listed choice. The next assertions expect it to start a GET_CONTENT
		// request for a result.
		shadowOf(choices).clickOnItem(2);
		ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(18, request.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		Uri chosen = Uri.fromFile(new File(act.getCacheDir(), "me.jpg"));
		// This delivers RESULT_OK with the chosen URI as the result's data, matched to the pending
		// request by its intent. The callback must then hold a one-element array.
		shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		assertArrayEquals(new Uri[] { chosen }, got[0]);
	}
}

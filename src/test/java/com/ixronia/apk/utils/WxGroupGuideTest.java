package com.ixronia.apk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.cunoraz.gifview.library.GifView;
import com.ixronia.apk.MainActGroup;
import com.ixronia.apk.TestSupport;
import com.ixronia.apk.acts.cloudAct;
import com.ixronia.apk.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WxGroupGuideTest {
	// long-press on the group QR image of the cloud page: the image the backend serves is saved for the gallery and the guide shown
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longPressOnGroupImageSavesItAndShowsTheGuide() throws Exception {
		TestSupport.startBook(); // the login answer names the reader's group and the guide animation
		MainActGroup a = Robolectric.buildActivity(MainActGroup.class).setup().get();
		a.getActionBar().selectTab(a.getActionBar().getTabAt(3));
		TestSupport.idle(5);
		WebView web = (WebView) a.getFragment(cloudAct.class).getView().findViewById(R.id.webview);
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://www.bookshop.example/images/wxgroup/joingroup_0.jpg"));
		assertTrue(web.performLongClick());
		File saved = new File(Environment.getExternalStorageDirectory(), "code_pk.jpg");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) { // the guide follows the download
			TestSupport.idle(1);
		}
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", sent.get(0).getAction());
		assertEquals(Uri.parse("file://" + saved), sent.get(0).getData());
		assertEquals(210, BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth()); // the backend's QR image
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(guide.isShowing());
		// the guide animation the login answer names (rs_isnetguide=1) is loaded and drawn
		GifView gif = (GifView) guide.findViewById(R.id.gif1);
		Bitmap drawn = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 100 && drawn.getPixel(120, 80) == 0; i++) {
			TestSupport.idle(1);
			gif.layout(0, 0, 240, 160);
			gif.draw(new Canvas(drawn));
		}
		assertTrue(drawn.getPixel(120, 80) != 0);
		// OK opens the saved image in the activity the login answer names (rs_wxgroup_action)
		assertTrue(guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		TestSupport.idle(1);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(saved.getAbsolutePath()), opened.getData());
	}
}

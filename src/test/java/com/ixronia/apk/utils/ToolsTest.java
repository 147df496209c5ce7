/*
 * Checks Tools' static helpers: package and splash expiry against the clock, time and date
 * formatting, the sign_common check, the picture index read from the app's assets, and unzipping a
 * byte array. The Robolectric runner supplies the application context that the asset read needs.
 */
package com.ixronia.apk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixronia.apk.api.PicPosition;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void datesAndExpiry() {
		// An empty date is not expired. With two arguments a null first date is not expired, and a
		// first date later than the second is.
		assertFalse(Tools.isPackageExpired(""));
		assertTrue(Tools.isPackageExpired("2000-01-01 00:00"));
		assertFalse(Tools.isPackageExpired("2999-01-01 00:00"));
		assertFalse(Tools.isPackageExpired(null, "2000-01-01 00:00"));
		assertTrue(Tools.isPackageExpired("2000-01-02 00:00", "2000-01-01 00:00"));
		assertFalse(Tools.isPackageExpired("2000-01-01 00:00", "2000-01-02 00:00"));

		// The result is the milliseconds left. A deadline 60 s ahead must give more than 60 000
		// and at most 63 000, and a past deadline gives 0.
		long left = Tools.isSplashExpired(System.currentTimeMillis() + 60000);
		assertTrue(left > 60000 && left <= 63000);
		assertEquals(0, Tools.isSplashExpired(System.currentTimeMillis() - 10000));

		// 83 minutes 45 seconds prints as 1:23:45. Under an hour the hour part is dropped, so 754
		// s prints as 12:34.
		assertEquals("1:23:45", Tools.converLongTimeToStr(((60 + 23) * 60 + 45) * 1000L));
		assertEquals("12:34", Tools.converLongTimeToStr((12 * 60 + 34) * 1000L));
		assertTrue(Tools.getCurrDateStr(null).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(Tools.getCurrDateStr("yyyyMMdd").matches("\\d{8}"));
	}

	@Test
	public void signIsCheckedOverAllOtherFieldsInAnyOrder() throws Exception {
		JSONObject sent = new JSONObject().put("b", "2").put("a", "1");
		// With true, the sign is computed and stored in sent under sign_common. The reply copies
		// it with the fields in another order and still passes with false.
		assertTrue(Tools.isSignOk(sent, true));
		JSONObject reply = new JSONObject().put("a", "1").put("sign_common", sent.get("sign_common")).put("b", "2");
		assertTrue(Tools.isSignOk(reply, false));

		reply.put("b", "3");
		assertFalse(Tools.isSignOk(reply, false));
		// A changed field or a sign that is not base64 fails the check.
		reply.put("b", "2").put("sign_common", "%%not base64%%");
		assertFalse(Tools.isSignOk(reply, false));
	}

	@Test
	public void picIndexFromAssets() {
		Map index = Tools.getPicIndex(RuntimeEnvironment.getApplication());
		// The assets hold two pictures. pic2.png is expected at index 1, position 58, with a
		// previous position of 0.
		assertEquals(2, index.size());
		PicPosition p = (PicPosition) index.get("pic2.png");
		assertEquals("pic2.png", p.picName);
		assertEquals(1, p.index);
		assertEquals(58, p.pos);
		assertEquals(0, p.prePos);
	}

	@Test
	public void unZip() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(b);
		z.putNextEntry(new ZipEntry("data"));
		z.write("hello".getBytes("utf-8"));
		z.close();
		// The bytes of the zip's only entry come back, and input that is not a zip yields null.
		assertArrayEquals("hello".getBytes("utf-8"), Tools.unZip(b.toByteArray()));
		assertNull(Tools.unZip("not a zip".getBytes("utf-8")));
	}
}

/*
 * Checks AesUrlEncoder.encodeWithLogin against the login held by the d singleton. One test
 * decrypts the result independently, and the other expects an empty result when the app key is not
 * 16 characters. The After hook clears the login so it does not carry into other tests.
 */
package com.ixronia.apk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixronia.apk.api.UserInfo;

import java.net.URLDecoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.geometerplus.android.fbreader.config.d;
import org.junit.After;
import org.junit.Test;

public class AesUrlEncoderTest {

	@After
	public void forgetLogin() {
		d.Instance().setLoginData(null);
	}

	@Test
	public void encryptsWithTheLoginAppKey() throws Exception {
		UserInfo login = new UserInfo();
		login.mioAppId = "mio123456";
		login.mioAppKey = "0123456789abcdef";
		d.Instance().setLoginData(login);

		String[] parts = decrypt(AesUrlEncoder.encodeWithLogin("me@x.example", "book"), login);
		assertEquals("me@x.example", parts[0]);
		assertEquals("book", parts[1]);
	}

	/** The text and site cookie that encodeWithLogin encrypted with the login's app key. */
	public static String[] decrypt(String encoded, UserInfo login) throws Exception {
		String r = URLDecoder.decode(encoded, "utf-8");
		assertTrue(r.startsWith(login.mioAppId));
		// After URL decoding, the expected layout is the app id, then MIME base64 of a 16-byte IV
		// followed by the ciphertext.
		byte[] x = Base64.getMimeDecoder().decode(r.substring(login.mioAppId.length()));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The app key's bytes are the AES key, so 16 characters give AES-128, and the first 16
		// decoded bytes are the IV.
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(login.mioAppKey.getBytes(), "AES"), new IvParameterSpec(x, 0, 16));
		String[] parts = new String(c.doFinal(x, 16, x.length - 16), "utf-8").split("&");
		Base64.Decoder b = Base64.getMimeDecoder();
		// The plaintext is split on "&". The first field is base64 once, and the second is base64
		// twice.
		return new String[] { new String(b.decode(parts[0]), "utf-8"), new String(b.decode(b.decode(parts[1])), "utf-8") };
	}

	@Test
	public void aKeyNotOf16CharsEncryptsNothing() {
		UserInfo login = new UserInfo();
		login.mioAppId = "mio123456";
		login.mioAppKey = "0123456789";
		d.Instance().setLoginData(login);
		assertEquals("", AesUrlEncoder.encodeWithLogin("me@x.example", "book"));
	}
}

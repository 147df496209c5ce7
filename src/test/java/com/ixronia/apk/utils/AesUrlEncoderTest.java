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

		String r = URLDecoder.decode(AesUrlEncoder.encodeWithLogin("me@x.example", "book"), "utf-8");
		assertTrue(r.startsWith("mio123456"));
		byte[] x = Base64.getMimeDecoder().decode(r.substring(9));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(login.mioAppKey.getBytes(), "AES"), new IvParameterSpec(x, 0, 16));
		String[] parts = new String(c.doFinal(x, 16, x.length - 16), "utf-8").split("&");
		Base64.Decoder b = Base64.getMimeDecoder();
		assertEquals("me@x.example", new String(b.decode(parts[0]), "utf-8"));
		assertEquals("book", new String(b.decode(b.decode(parts[1])), "utf-8"));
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

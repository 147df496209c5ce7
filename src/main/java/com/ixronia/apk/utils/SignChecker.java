package com.ixronia.apk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * sign_common 的编码/解码：decode(encode(s)) == s
 */
public class SignChecker {
	public String encode(String sign) throws UnsupportedEncodingException {
		return Base64.encodeToString(sign.getBytes("utf-8"), Base64.NO_WRAP);
	}

	public String decode(String sign) throws UnsupportedEncodingException {
		return new String(Base64.decode(sign, Base64.NO_WRAP), "utf-8");
	}
}

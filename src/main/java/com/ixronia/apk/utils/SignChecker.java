/*
 * Converts strings to and from Base64 over their UTF-8 bytes, e.g. "abc" encodes to "YWJj". encode
 * uses the platform encoder with NO_WRAP, so long input gives no line breaks; decode relies on
 * Base64Decoder.
 */
package com.ixronia.apk.utils;

import android.util.Base64;

import com.ixronia.apk.codec.Base64Decoder;

import java.io.UnsupportedEncodingException;

/**
 * sign_common 的编码/解码：decode(encode(s)) == s；无法解码时 decode 返回 null
 */
public class SignChecker {
	public String encode(String sign) throws UnsupportedEncodingException {
		return Base64.encodeToString(sign.getBytes("utf-8"), Base64.NO_WRAP);
	}

	public String decode(String sign) throws UnsupportedEncodingException {
		// A null result from Base64Decoder becomes a null string instead of an exception.
		byte[] bytes = Base64Decoder.decode(sign);
		return bytes == null ? null : new String(bytes, "utf-8");
	}
}

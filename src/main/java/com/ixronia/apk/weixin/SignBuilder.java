/*
 * Static helper that joins map entries, sorted by key, into key=value pairs separated by '&'. For
 * example, {b=2, a="x y"} gives a=x y&b=2, or a=x+y&b=2 with encode set, because URLEncoder turns
 * a space into '+'.
 */
package com.ixronia.apk.weixin;

import com.sdk.android.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignBuilder {
	/**
	 * 按 key 排序拼成 key1=value1&key2=value2...，需要时对 value 做 URL 编码，isMd5 时返回其 MD5
	 */
	public static String buildSign(Map<String, String> params, boolean encode, boolean isMd5) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys use String's natural order, so uppercase keys come before lowercase ones, e.g. "B"
		// before "a".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if (encode) {
				try {
					// If UTF-8 is reported as unsupported, the value stays unencoded; a null value
					// makes URLEncoder throw here.
					value = URLEncoder.encode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
			// The separator goes before every pair except the first, so nothing leads or trails;
			// an empty map gives an empty string, or the MD5 of it.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(value);
		}
		return isMd5 ? Md5Util.md5(sb.toString()) : sb.toString();
	}
}

// Stand-in for the e-book engine (not the real library): the data service URLs, http://127.0.0.1:<port>/<mime>/<encoded path>.
package org.geometerplus.android.fbreader.httpd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class i {
	// null while the service is not connected
	public static String a(h connection, String mime, String path) {
		final int port = connection != null ? connection.getPort() : -1;
		if (port == -1) {
			return null;
		}
		try {
			return "http://127.0.0.1:" + port + "/" + mime + "/" + URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	// the path of an encoded URL part
	public static String b(String encodedPath) {
		try {
			return URLDecoder.decode(encodedPath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}

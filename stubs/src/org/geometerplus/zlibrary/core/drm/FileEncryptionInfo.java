// Stand-in for the e-book engine (not the real library): how a book file is encrypted.
package org.geometerplus.zlibrary.core.drm;

public class FileEncryptionInfo {
	public final String Uri;
	public final String Method;
	public final String Algorithm;
	public final String ContentId;

	public FileEncryptionInfo(String uri, String method, String algorithm, String contentId) {
		Uri = uri;
		Method = method;
		Algorithm = algorithm;
		ContentId = contentId;
	}
}

/*
 * Checks CommonNet.downloadFile against a file served by BackendServer, writing into a JUnit
 * temporary folder. With no name given, the file lands inside the folder with a .png ending, and
 * the sender's last progress value is 100. A name that climbs out with "..", a malformed URL, a
 * folder that doesn't exist or an https address each give null.
 */
package com.ixronia.apk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.android.callback.MessageSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonNetTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadStaysInsideItsFolder() throws Exception {
		BackendServer.start();
		// Holds arg1 from each progress message, in order of arrival.
		final List<Integer> progress = new ArrayList<Integer>();
		MessageSender sender = new MessageSender() {
			public void sendMessage(int what, Object obj, int arg1, int arg2) {
				progress.add(arg1);
			}
		};
		File dir = tmp.newFolder("dl");
		String url = "http://www.bookshop.example/images/cover.png";

		// With a null file name, the downloader picks the name itself; only the folder prefix and
		// the .png ending are fixed.
		String path = CommonNet.downloadFile(url, dir.getPath(), null, null, sender);
		assertTrue(path, path.startsWith(dir.getPath() + "/") && path.endsWith(".png"));
		assertTrue(new File(path).length() > 0);
		assertEquals(100, (int) progress.get(progress.size() - 1));

		assertNull(CommonNet.downloadFile(url, dir.getPath(), "../out.png", null, null));
		// The "../" name would have put the file in the temporary root; the check shows nothing
		// was written there.
		assertTrue(!new File(tmp.getRoot(), "out.png").exists());
		assertNull(CommonNet.downloadFile("x://", dir.getPath(), "a.png", null, null));
		// a folder that can't be written, or a secure address the plain stand-in can't serve: no file to hand back
		assertNull(CommonNet.downloadFile(url, new File(dir, "none").getPath(), "a.png", null, null));
		assertNull(CommonNet.downloadFile("https://www.bookshop.example/images/cover.png", dir.getPath(), "b.png", null, null));
	}
}

/*
 * Checks that HttpRequester.get hands each request code's parsed reply to the MessageSender given
 * to it. The sender only queues what, obj and arg1. call() waits on that queue for up to 30
 * seconds and checks that the code and the tag 7 come back unchanged before returning obj. The
 * test logs in first, then moves the login data to a new imei credited with 500 points, and then
 * walks the points, self-test, book-rights and activation codes against that account.
 */
package com.ixronia.apk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixronia.apk.TestSupport;
import com.ixronia.apk.net.HttpRequester;
import com.sdk.android.callback.MessageSender;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Each request code, sent through HttpRequester to the backend replacement, hands its parsed reply to the sender. */
@RunWith(RobolectricTestRunner.class)
public class ReaderProcessorTest {
	/**
	 * A blocking queue, because the reply may come on another thread and poll can wait for it.
	 */
	private final LinkedBlockingQueue<Object[]> got = new LinkedBlockingQueue<Object[]>();
	private final MessageSender sender = new MessageSender() {
		public void sendMessage(int what, Object obj, int arg1, int arg2) {
			got.add(new Object[] {what, obj, arg1});
		}
	};

	private Object call(String page, int code, Object param) throws Exception {
		// The 7 is only a tag; call() checks that it comes back as arg1 in the reply.
		HttpRequester.get("http://www.reader.example/mobile/" + page, sender, code, 7, false, param);
		// poll returns null after 30 seconds, and the assertion below then names the code that got
		// no answer.
		Object[] m = got.poll(30, TimeUnit.SECONDS);
		assertNotNull("no answer to " + code, m);
		assertEquals(code, m[0]);
		assertEquals(7, m[2]);
		return m[1];
	}

	@Test
	public void eachRequestCodeDeliversItsParsedResult() throws Exception {
		TestSupport.startBook();
		UserInfo login = (UserInfo) call("apk_login.jsp", 269, null);
		assertTrue(login.mioAppId.startsWith("mio"));
		// The login reply is also what is kept as the current login data.
		assertEquals(login.mioAppId, d.Instance().getLoginData().mioAppId);
		// Later requests use this imei, so they reach a new account that holds only the 500 points
		// credited next.
		d.Instance().getLoginData().imei = "reader" + System.nanoTime(); // a new account
		BackendServer.credit(d.Instance().getLoginData().imei, 500);

		OrderInfo points = (OrderInfo) call("points.jsp", 290, null);
		// orderNo "0" means the answer is not bought; subject carries the point balance of 500.
		assertEquals("0", points.orderNo); // answers not bought
		assertEquals("500", points.subject);

		SpeechScore score = (SpeechScore) call("selftest_check_userInfo.jsp", 312, null);
		assertEquals("0", score.code); // not registered
		assertEquals("0", score.mixScore);

		// licence checks: the server always refuses
		UserInfo book = new UserInfo();
		book.hashCode = "h";
		book.extra = new Book(1, ZLFile.createFileByPath("/b.epub"));
		UserInfo rights = (UserInfo) call("bookrights.jsp", 278, book);
		assertEquals("0", rights.message);
		assertEquals("", rights.hashCode);
		// The param's extra comes back as the same object, so the caller gets its Book back with
		// the reply.
		assertSame(book.extra, rights.extra);
		assertNull(call("activate.jsp", 295, book));
	}
}

/*
 * Stores options in a map until curl_perform opens one socket and walks the SMTP dialogue: EHLO,
 * optional AUTH LOGIN, MAIL FROM, one RCPT TO per recipient, DATA and QUIT. It checks each reply
 * code and closes the socket at the end. Any failure stops the exchange, records the exception
 * text for curl_error and returns false.
 */
package com.ixronia.apk.curl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 按 libcurl 的选项号（CURLOPT_*）以 SMTP 发送一封邮件：
 * URL(10002) smtp://host[:port]，MAIL_FROM(10186)，MAIL_RCPT(10187)，USERNAME(10173)/PASSWORD(10174)，
 * READFUNCTION(20012) 读取邮件内容；其余选项不影响发送。
 */
public class Curl {
	/**
	 * Fills buf and returns the byte count; a return of 0 or less ends the message body.
	 */
	public interface Read {
		int callback(byte[] buf);
	}

	private Map<Integer, Object> options = new HashMap<Integer, Object>();
	private String error = "";

	public int curl_init() {
		options.clear();
		error = "";
		return 1;
	}

	public boolean curl_setopt(int handle, int option, Object value) {
		options.put(option, value);
		return true;
	}

	private String option(int option) {
		Object v = options.get(option);
		return v == null ? "" : v.toString();
	}

	/**
	 * Skips continuation lines, whose fourth character is '-', and checks the last line. For
	 * 250-PIPELINING followed by 250 OK with 250 expected, it passes; a closed stream or any other
	 * code throws.
	 */
	private static void reply(BufferedReader in, int expected) throws IOException {
		String line;
		do {
			line = in.readLine();
			if (line == null) {
				throw new IOException("connection closed");
			}
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith("" + expected)) {
			throw new IOException(line);
		}
	}

	private static void command(OutputStream out, BufferedReader in, String cmd, int expected) throws IOException {
		out.write((cmd + "\r\n").getBytes("utf-8"));
		out.flush();
		reply(in, expected);
	}

	private static String base64(String s) throws IOException {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes("utf-8"));
	}

	public boolean curl_perform(int handle) {
		String url = option(10002);
		if (url.length() == 0) {
			error = "No URL set";
			return false;
		}
		Socket socket = null;
		try {
			URI uri = new URI(url);
			// URI.getPort returns -1 when the URL has no port, so the default port 25 is used.
			socket = new Socket(uri.getHost(), uri.getPort() < 0 ? 25 : uri.getPort());
			// A read that waits longer than 30 seconds throws, which ends the send as a failure.
			socket.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
			OutputStream out = socket.getOutputStream();
			reply(in, 220);
			command(out, in, "EHLO localhost", 250);
			// Login runs only when a username is set; each step expects 334 until the password
			// step, which expects 235.
			if (option(10173).length() > 0) {
				command(out, in, "AUTH LOGIN", 334);
				command(out, in, base64(option(10173)), 334);
				command(out, in, base64(option(10174)), 235);
			}
			command(out, in, "MAIL FROM:<" + option(10186) + ">", 250);
			// A recipient value that isn't a String[] throws ClassCastException, which the catch
			// below turns into a failure.
			String[] rcpts = (String[]) options.get(10187);
			if (rcpts != null) {
				for (String rcpt : rcpts) {
					command(out, in, "RCPT TO:<" + rcpt + ">", 250);
				}
			}
			command(out, in, "DATA", 354);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			Read reader = (Read) options.get(20012);
			byte[] buf = new byte[16384];
			int len;
			while (reader != null && (len = reader.callback(buf)) > 0) {
				body.write(buf, 0, len);
			}
			// Dot-stuffing: the leading CRLF lets a dot on the first line be doubled too, and
			// substring(2) drops that CRLF again, so ".a\r\n.b" becomes "..a\r\n..b". The command
			// then closes the body with CRLF.CRLF.
			String text = ("\r\n" + body.toString("utf-8")).replace("\r\n.", "\r\n..").substring(2);
			command(out, in, text + "\r\n.", 250);
			command(out, in, "QUIT", 221);
			return true;
		} catch (Exception e) {
			error = e.toString();
			return false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String curl_error() {
		return error;
	}

	public void curl_cleanup(int handle) {
		options.clear();
	}
}

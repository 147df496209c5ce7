// Stand-in for the e-book engine (not the real library): the local HTTP service that serves book media ("/<mime>/<encoded path>") to players.
package org.geometerplus.android.fbreader.httpd;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Serves book files over HTTP on a loopback port: start opens one shared socket on a free port,
 * and each connection gets its own thread that decodes the file path after the last slash with
 * i.b, reads the whole file into memory and answers 404, 200, or 206 from a "Range: bytes=N-"
 * start.
 */
public class DataService extends Service {
	private static ServerSocket ourSocket;

	@Override
	public IBinder onBind(Intent intent) {
		start();
		return new Binder();
	}

	// starts the server once; gives its port, -1 when it cannot listen
	static synchronized int start() {
		if (ourSocket == null) {
			try {
				ourSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				return -1;
			}
			final Thread server = new Thread() {
				@Override
				public void run() {
					while (true) {
						try {
							final Socket socket = ourSocket.accept();
							new Thread() {
								@Override
								public void run() {
									serve(socket);
								}
							}.start();
						} catch (IOException e) {
							return;
						}
					}
				}
			};
			server.setDaemon(true);
			server.start();
		}
		return ourSocket.getLocalPort();
	}

	private static void serve(Socket socket) {
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			final String path = in.readLine().split(" ")[1];
			int from = 0;
			for (String line; (line = in.readLine()) != null && line.length() > 0; ) {
				if (line.toLowerCase().startsWith("range: bytes=")) {
					from = Integer.parseInt(line.substring(13, line.indexOf('-')).trim());
				}
			}
			final int slash = path.lastIndexOf('/');
			final OutputStream out = socket.getOutputStream();
			byte[] data;
			try {
				final InputStream stream = ZLFile.createFileByPath(i.b(path.substring(slash + 1))).getInputStream(null);
				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				final byte[] buffer = new byte[8192];
				for (int n; (n = stream.read(buffer)) != -1; ) {
					bytes.write(buffer, 0, n);
				}
				stream.close();
				data = bytes.toByteArray();
			} catch (IOException e) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				return;
			}
			from = Math.min(from, data.length);
			final String status = from > 0
				? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (data.length - 1) + "/" + data.length + "\r\n"
				: "HTTP/1.1 200 OK\r\n";
			out.write((status + "Content-Type: " + path.substring(1, Math.max(slash, 1)) + "\r\nAccept-Ranges: bytes\r\nContent-Length: "
				+ (data.length - from) + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(data, from, data.length - from);
			out.flush();
		} catch (Exception e) {
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}

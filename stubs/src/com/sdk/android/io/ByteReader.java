// Replacement for the app's base SDK (not the original library): reads big-endian numbers and strings from a buffer.
package com.sdk.android.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteReader {
	private ByteBuffer buffer;

	public ByteReader(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	// 4-byte big-endian int
	public int readNumber() throws IOException {
		if (buffer.remaining() < 4) throw new EOFException();
		return buffer.getInt();
	}

	// 2-byte big-endian length, then that many UTF-8 bytes
	public String readString() throws IOException {
		if (buffer.remaining() < 2) throw new EOFException();
		int len = buffer.getShort() & 0xFFFF;
		if (buffer.remaining() < len) throw new EOFException();
		byte[] bytes = new byte[len];
		buffer.get(bytes);
		return new String(bytes, "UTF-8");
	}

	// moves on n bytes (at most to the end); returns how many were skipped
	public long skip(int n) {
		int k = Math.min(n, buffer.remaining());
		buffer.position(buffer.position() + k);
		return k;
	}

	public void close() {
		buffer = null;
	}
}

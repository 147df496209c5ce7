/*
 * Unit tests of Base64Decoder.decode: whole and padded quads, whitespace skipped, '+' and '/' in
 * the alphabet, and whitespace-only input giving an empty array. Any malformed input gives null.
 */
package com.ixronia.apk.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base64DecoderTest {

	private static byte[] bytes(String s) throws Exception {
		return s.getBytes("utf-8");
	}

	@Test
	public void decodesFullAndPaddedQuadsIgnoringWhitespace() throws Exception {
		assertArrayEquals(bytes("hello!"), Base64Decoder.decode("aGVs\r\n bG8h"));
		assertArrayEquals(bytes("hello"), Base64Decoder.decode("aGVsbG8="));
		assertArrayEquals(bytes("hell"), Base64Decoder.decode("aGVsbA=="));
		// '+', '/' and '8' are 62, 63 and 60, that is 111110 111111 111100, which makes 0xfb and
		// 0xff with four zero bits left over.
		assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, Base64Decoder.decode("+/8="));
		assertEquals(0, Base64Decoder.decode(" \t").length);
	}

	@Test
	public void rejectsMalformedInput() {
		assertNull(Base64Decoder.decode(null));
		assertNull(Base64Decoder.decode("aGVsb"));      // not whole quads
		assertNull(Base64Decoder.decode("a=VsbG8=")); // '=' in a full quad
		assertNull(Base64Decoder.decode("aGVs*A=="));   // not in the alphabet
		assertNull(Base64Decoder.decode("aGVsbG=8"));   // data after padding
		// Before "==", 'b' then 'B' is 011011 000001; the first byte takes eight bits and the
		// leftover 0001 is not zero, unlike 'A' in the valid "aGVsbA==".
		assertNull(Base64Decoder.decode("aGVsbB=="));   // stray bits before "=="
		// '9' is 61 (111101), so the two bits left before "=" are 01; '8' (111100) in "aGVsbG8="
		// leaves 00.
		assertNull(Base64Decoder.decode("aGVsbG9="));   // stray bits before "="
	}
}

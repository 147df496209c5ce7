/*
 * A callback for FBReaderLogic whose single method a does nothing.
 */
package com.ixronia.apk.reader;

class NoopCallback implements awty.enr.pweu.a.b {
	final FBReaderLogic outer;
	NoopCallback(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public void a() {
	}
}

// Stand-in for the e-book engine (not the real library): what the device offers the reader.
package org.geometerplus.android.a;

public final class e {
	private static final e ourInstance = new e();

	public static e a() {
		return ourInstance;
	}

	// the search text is asked for in the reader's own dialog, not in the system search bar
	public boolean c() {
		return false;
	}
}

// Stand-in for the e-book engine (not the real library): the reader's intent actions.
package org.geometerplus.android.fbreader.api;

public final class f {
	// open a book
	public static final String c = "fbreader.action.VIEW";
	// close the screen over the reader and go back to it
	public static final String r = "fbreader.action.CLOSE";
	// a format plugin failed: open the most recent book
	public static final String s = "fbreader.action.PLUGIN_CRASH";
}

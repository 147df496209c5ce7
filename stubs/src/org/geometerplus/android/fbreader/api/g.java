// Stand-in for the e-book engine (not the real library): a node of the reader's menu, named by its action id.
package org.geometerplus.android.fbreader.api;

public class g {
	public final String a;

	public g(String code) {
		a = code;
	}
}

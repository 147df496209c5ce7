// Stand-in for the e-book engine (not the real library): a menu item, with an optional icon.
package org.geometerplus.android.fbreader.api;

public class i extends g {
	public final Integer c;

	public i(String code, Integer iconId) {
		super(code);
		c = iconId;
	}
}

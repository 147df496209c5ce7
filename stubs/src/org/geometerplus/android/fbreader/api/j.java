// Stand-in for the e-book engine (not the real library): a submenu and its nodes.
package org.geometerplus.android.fbreader.api;

import java.util.ArrayList;
import java.util.List;

public class j extends g {
	public final List<g> c = new ArrayList<g>();

	public j(String code) {
		super(code);
	}
}

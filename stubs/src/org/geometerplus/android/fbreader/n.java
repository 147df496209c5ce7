// Stand-in for the e-book engine (not the real library): the reader's menu, one item per action it offers.
package org.geometerplus.android.fbreader;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.api.g;
import org.geometerplus.android.fbreader.api.i;

public final class n {
	public static List a() {
		final ArrayList<g> menu = new ArrayList<g>();
		for (String id : new String[] { "toc", "bookmarks", "search", "navigate", "auto_scroll", "pic_mode", "audio", "video", "preferences" }) {
			menu.add(new i(id, null));
		}
		return menu;
	}
}

/*
 * Syncs each menu item in the logic's menuActions map with the state of its action. An item is
 * visible only when its action is both visible and enabled. Its check state follows a three-valued
 * answer from the app.
 */
package com.ixronia.apk.reader;

import android.view.MenuItem;

import org.geometerplus.zlibrary.core.util.ZLBoolean3;

import java.util.Map;

class UpdateMenuStateTask implements Runnable {
	final FBReaderLogic outer;
	UpdateMenuStateTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		for (Map.Entry<MenuItem,String> entry : outer.menuActions.entrySet()) {
			final MenuItem item = entry.getKey();
			item.setVisible(outer.app.isActionVisible(entry.getValue()) && outer.app.isActionEnabled(entry.getValue()));
			final ZLBoolean3 state = outer.app.isActionChecked(entry.getValue());
			switch (state) {
				case B3_TRUE:
					item.setCheckable(true);
					item.setChecked(true);
					break;
				case B3_FALSE:
					item.setCheckable(true);
					item.setChecked(false);
					break;
				// An undefined state makes the item non-checkable and leaves its checked flag
				// untouched.
				case B3_UNDEFINED:
					item.setCheckable(false);
					break;
			}
		}
	}
}

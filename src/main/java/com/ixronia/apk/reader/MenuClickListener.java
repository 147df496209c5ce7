package com.ixronia.apk.reader;

import android.view.MenuItem;

class MenuClickListener implements MenuItem.OnMenuItemClickListener {
	final FBReaderLogic outer;
	MenuClickListener(final FBReaderLogic outer) {
		this.outer = outer;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// runs the action the item was added for
		outer.app.runAction(outer.menuActions.get(item));
		return true;
	}
}

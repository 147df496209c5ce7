// Stand-in for the e-book engine (not the real library): the "auto_scroll" action: turns automatic page turning on or off.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.reader.FBReaderLogic;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.ZLBoolean3;

public class ax extends FBReaderApp.Action {
	public ax(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	public ZLBoolean3 isChecked() {
		return "true".equals(Reader.ViewOptions.autoScrollBoolean.getValue()) ? ZLBoolean3.B3_TRUE : ZLBoolean3.B3_FALSE;
	}

	@Override
	protected void run(Object ... params) {
		final FBReaderLogic logic = (FBReaderLogic) BaseActivity.getComponent(FBReaderLogic.class);
		if (logic != null) {
			logic.toggleAutoScroll();
		}
	}
}

// Stand-in for the e-book engine (not the real library): the "pic_mode" action: opens the pictures panel at a picture.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.reader.AddinPanel;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class v extends FBReaderApp.Action {
	public v(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null && !Reader.Model.Images.isEmpty();
	}

	// params: the picture's URI, else the first picture
	@Override
	protected void run(Object ... params) {
		BaseActivity.addComponent(new AddinPanel(params.length > 0 ? (String) params[0] : null), null);
	}
}

// Stand-in for the e-book engine (not the real library): the "showplayend_msg" action: playing has ended; the play popup goes and the user is told.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class bb extends FBReaderApp.Action {
	public bb(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	// params: the message, else a plain one
	@Override
	protected void run(Object ... params) {
		BaseActivity.setPlaying(false);
		Reader.sendMessage(279, params.length > 0 && params[0] != null ? (String) params[0] : "播放结束", 0, 0);
	}
}

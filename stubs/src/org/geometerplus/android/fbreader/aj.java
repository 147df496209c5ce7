// Stand-in for the e-book engine (not the real library): the "selectionCopyToClipboard" action.
package org.geometerplus.android.fbreader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class aj extends FBReaderApp.Action {
	public aj(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		final String text = Reader.getTextView().getSelectedText();
		if (text == null) {
			return;
		}
		((ClipboardManager) BaseActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
		Reader.runAction("selectionHidePanel");
		Reader.sendMessage(279, "已复制：" + text, 0, 0);
	}
}

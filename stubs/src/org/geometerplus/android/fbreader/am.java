// Stand-in for the e-book engine (not the real library): the "selectionShare" action: sends the selected text to another app.
package org.geometerplus.android.fbreader;

import android.content.Intent;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class am extends FBReaderApp.Action {
	public am(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	protected void run(Object ... params) {
		final String text = Reader.getTextView().getSelectedText();
		if (text == null) {
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
			.putExtra(Intent.EXTRA_SUBJECT, Reader.getCurrentBook().getTitle())
			.putExtra(Intent.EXTRA_TEXT, text);
		BaseActivity.startActivity(Intent.createChooser(intent, null));
		Reader.runAction("selectionHidePanel");
	}
}

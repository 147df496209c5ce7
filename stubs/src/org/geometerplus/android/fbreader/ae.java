// Stand-in for the e-book engine (not the real library): the "processHyperlink" action: a web link opens outside, an exercise page (under edu/) in the exercise screen, a link into the book goes there.
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.net.Uri;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ae extends FBReaderApp.Action {
	public ae(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	// params: the link (an entry path of the book or a URL)
	@Override
	protected void run(Object ... params) {
		final String href = params.length > 0 ? (String) params[0] : null;
		if (href == null) {
			return;
		}
		if (href.indexOf(':') > 0) {
			BaseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
		} else if (href.indexOf("edu/") >= 0) {
			Reader.runAction("edu", href);
		} else if (Reader.Model != null && Reader.Model.FileStart.get(href) != null) {
			Reader.gotoParagraph(Reader.Model.FileStart.get(href));
		}
	}
}

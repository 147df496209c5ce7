// Stand-in for the e-book engine (not the real library): the "toc" action: the book's headings in a list; one goes to its page.
package org.geometerplus.android.fbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class at extends FBReaderApp.Action {
	public at(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null && !Reader.Model.Toc.isEmpty();
	}

	@Override
	protected void run(Object ... params) {
		final BookModel model = Reader.Model;
		final String[] items = new String[model.Toc.size()];
		for (int k = 0; k < items.length; k++) {
			items[k] = model.Paragraphs.get(model.Toc.get(k)).Text;
		}
		new AlertDialog.Builder(BaseActivity)
			.setTitle(ZLResource.resource("menu").getResource("toc").getValue())
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Reader.gotoParagraph(model.Toc.get(which));
				}
			})
			.setNegativeButton(ZLResource.resource("dialog").getResource("button").getResource("cancel").getValue(), null)
			.show();
	}
}

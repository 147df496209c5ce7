// Stand-in for the e-book engine (not the real library): the reader's search dialog; the text goes to the reader as a search intent.
package org.geometerplus.android.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.reader.FBReaderLogic;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public final class h {
	public static void a(final bookAct activity, final Class<? extends Activity> screen, String pattern, DialogInterface.OnCancelListener onCancel) {
		final EditText text = new EditText(activity);
		text.setSingleLine();
		text.setText(pattern);
		final ZLResource buttons = ZLResource.resource("dialog").getResource("button");
		new AlertDialog.Builder(activity)
			.setTitle(ZLResource.resource("menu").getResource("search").getValue())
			.setView(text)
			.setOnCancelListener(onCancel)
			.setPositiveButton(buttons.getResource("ok").getValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(activity, screen)
						.putExtra(SearchManager.QUERY, text.getText().toString());
					// the reader is already on screen: it gets the search as its new intent
					final FBReaderLogic logic = (FBReaderLogic) activity.getComponent(FBReaderLogic.class);
					if (logic != null) {
						logic.handleIntent(intent);
					} else {
						activity.startActivity(intent);
					}
				}
			})
			.setNegativeButton(buttons.getResource("cancel").getValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.show();
	}
}

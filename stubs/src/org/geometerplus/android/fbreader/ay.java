// Stand-in for the e-book engine (not the real library): the "longpress_link" action: asks whether to follow the link.
package org.geometerplus.android.fbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class ay extends FBReaderApp.Action {
	public ay(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	// params: the link, its text
	@Override
	protected void run(final Object ... params) {
		if (params.length == 0) {
			return;
		}
		final ZLResource buttons = ZLResource.resource("dialog").getResource("button");
		new AlertDialog.Builder(BaseActivity)
			.setTitle(params.length > 1 ? (String) params[1] : null)
			.setMessage((String) params[0])
			.setPositiveButton(buttons.getResource("ok").getValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Reader.runAction("processHyperlink", params[0]);
				}
			})
			.setNegativeButton(buttons.getResource("cancel").getValue(), null)
			.show();
	}
}

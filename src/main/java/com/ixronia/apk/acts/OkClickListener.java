/*
 * Button handler that does nothing, since AlertDialog buttons close the dialog by themselves.
 */
package com.ixronia.apk.acts;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

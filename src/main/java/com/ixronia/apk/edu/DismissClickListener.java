/*
 * Dialog button listener that keeps, in a final field, the fragment passed to its constructor.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

public class DismissClickListener implements DialogInterface.OnClickListener{

	final Fragment owner;
	public DismissClickListener(Fragment owner){
		this.owner= owner;
	}
	@Override
	public void onClick(DialogInterface dialog,int which) {
	}
}

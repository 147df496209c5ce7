/*
 * Dialog button listener bound to one selfTestLiuyanAct, which it keeps in a final field.
 */
package com.ixronia.apk.edu;

import android.content.DialogInterface;

class LiuyanDialogClickListener implements DialogInterface.OnClickListener{
	
	final selfTestLiuyanAct activity;
	
	LiuyanDialogClickListener(selfTestLiuyanAct act){
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) {
	}
}

package com.ixronia.apk.edu;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

	final SelfTestFragment owner;
	DismissClickListener(SelfTestFragment owner){
		this.owner= owner;
	}
	@Override
	public void onClick(DialogInterface dialog,int which) {
	}
}

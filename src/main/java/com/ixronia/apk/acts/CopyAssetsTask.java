/*
 * Copies the asset file for the activity's verCode, then sends message 277 back to that activity.
 */
package com.ixronia.apk.acts;

import com.ixronia.apk.utils.Tools;

 class CopyAssetsTask implements Runnable {
	final bookAct activity;

	CopyAssetsTask(bookAct act) {
		activity = act;
	}

	@Override
	public void run() {
		Tools.copyAssetFile(activity, activity.verCode);
		activity.sendMessage(277, null, 0, 0, 0);
	}

}

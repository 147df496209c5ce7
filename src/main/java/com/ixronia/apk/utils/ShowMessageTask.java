/*
 * UI-thread task behind jsUtil.showMessage. It builds an alert on the jsUtil's context with a
 * single OK button, whose DismissClickListener is handed that jsUtil.
 */
package com.ixronia.apk.utils;

import android.app.AlertDialog;

/**
 * 网页要求的提示框：显示 msg，按确定关闭
 */
class ShowMessageTask implements Runnable {
	final jsUtil util;
	final String msg;

	ShowMessageTask(jsUtil util, String msg) {
		this.util = util;
		this.msg = msg;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(util.mContext).setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DismissClickListener(util)).show();
	}
}

/*
 * Downloads and saves the QR image off the UI thread by calling saveQrAndScan with the first
 * argument. The result is always null, and completion does nothing further.
 */
package com.ixronia.apk.utils;

import android.os.AsyncTask;

public class QrCodeDownloadTask extends AsyncTask<String,String,String>{
	final WxGroupHelper outer;
	
	public QrCodeDownloadTask(WxGroupHelper context) {
		outer = context;
	}
	
	@Override
	protected String doInBackground(String... args) {
		outer.saveQrAndScan(args[0]);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {	
		handleResult(result);
	}
	
	protected void handleResult(String result) {
		super.onPostExecute(result);
		
		if (!outer.joined) return;
	}
}

/*
 * Runnable that holds three strings and, when run, casts the ZLApplication instance to FBReaderApp
 * and runs its playaudio action with AppSettings.viewEffectB followed by those strings in order.
 */
package com.ixronia.apk.utils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

 class PlayAudioTask implements Runnable {
 final jsUtil mUtil;
 final String mParam1Val,mParam2Val,mParam3Val;
	 PlayAudioTask(jsUtil util, String str1, String str2, String str3) {
	  mUtil = util;
	  mParam1Val = str1;
	  mParam2Val = str2;
	  mParam3Val = str3;
	 }	 
	 @Override
	 public void run() {
		 ((FBReaderApp) ZLApplication.Instance()).runAction("playaudio",AppSettings.viewEffectB,mParam1Val, mParam2Val,mParam3Val);
	 }
	}

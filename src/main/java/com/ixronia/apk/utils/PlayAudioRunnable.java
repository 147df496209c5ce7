/*
 * Hands four strings to the reader app's "playaudio" action, along with the
 * AppSettings.viewEffectB setting. Wrapping the call in a Runnable lets the caller choose which
 * thread runs it.
 */
package com.ixronia.apk.utils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

class PlayAudioRunnable implements Runnable {
    final jsUtil util;
    final String audioArg1;
    final String audioArg2;
    final String audioArg3;
    final String audioArg4;

    PlayAudioRunnable(jsUtil jsutil, String param1, String param2, String param3, String param4) {
        this.util = jsutil;
        this.audioArg1 = param1;
        this.audioArg2 = param2;
        this.audioArg3 = param3;
        this.audioArg4 = param4;
    }

    /**
     * The reader application singleton must already exist when this runs, because its result is
     * cast and called directly.
     */
    public void run() {
        ((FBReaderApp)ZLApplication.Instance()).runAction("playaudio", AppSettings.viewEffectB, this.audioArg1, this.audioArg2, this.audioArg3, this.audioArg4);
    }
}

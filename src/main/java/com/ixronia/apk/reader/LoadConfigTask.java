/*
 * A runnable that asks the given Config to request every value of six option groups in turn:
 * Options, Style, LookNFeel, Fonts, Colors and Files.
 */
package com.ixronia.apk.reader;

import org.geometerplus.zlibrary.core.options.Config;

class LoadConfigTask implements Runnable {
	final FBReaderLogic outer;
	final Config config;
	LoadConfigTask(final FBReaderLogic outer, final Config config) {
		this.outer = outer;
		this.config = config;
	}
	@Override
	public void run() {
		config.requestAllValuesForGroup("Options");
		config.requestAllValuesForGroup("Style");
		config.requestAllValuesForGroup("LookNFeel");
		config.requestAllValuesForGroup("Fonts");
		config.requestAllValuesForGroup("Colors");
		config.requestAllValuesForGroup("Files");
	}
}

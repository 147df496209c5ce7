// Stand-in for the e-book engine (not the real library): the platform library singleton.
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public abstract class ZLibrary {
	private static ZLibrary ourImplementation;

	// "system", "portrait", "landscape" or "sensor"
	private final Config.Option<String> myOrientationOption = new Config.Option<String>("system");

	public static synchronized ZLibrary Instance() {
		if (ourImplementation == null) {
			ourImplementation = new ZLAndroidLibrary();
		}
		return ourImplementation;
	}

	public Config.Option<String> getOrientationOption() {
		return myOrientationOption;
	}
}

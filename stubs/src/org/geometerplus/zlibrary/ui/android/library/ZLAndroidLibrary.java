// Stand-in for the e-book engine (not the real library): the Android library with the screen options.
package org.geometerplus.zlibrary.ui.android.library;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.Config;

public final class ZLAndroidLibrary extends ZLibrary implements b {
	// the brightness set in the reader (percent, 0 = the system's) is the one applied when it starts again
	public final Config.Option<Integer> ScreenBrightnessLevelOption = new Config.Option<Integer>(0);
	public final Config.Option<Integer> screenBrightnessOption = ScreenBrightnessLevelOption;
	public final Config.Option<Boolean> keepScreenOffOption = new Config.Option<Boolean>(false);
	public final Config.Option<Integer> batteryLevelOption = new Config.Option<Integer>(50);
	// a: the status bar stays (no full screen); f: the screen is kept on while the reader is paused
	public final Config.Option<Boolean> a = new Config.Option<Boolean>(false);
	public final Config.Option<Boolean> f = new Config.Option<Boolean>(false);
}

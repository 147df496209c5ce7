/*
 * Applies the stored screen settings and then passes a RestoreBookTask to the library service
 * binding.
 */
package com.ixronia.apk.reader;

import com.ixronia.apk.acts.bookAct;

class ReaderStartTask implements Runnable {
	final FBReaderLogic outer;
	ReaderStartTask(final FBReaderLogic outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		final int brightnessLevel = bookAct.getAndroidLibrary().screenBrightnessOption.getValue();
		// A stored brightness of 0 counts as no setting, so the screen brightness is reset
		// instead.
		if (brightnessLevel != 0) {
			outer.activity.setBrightness(brightnessLevel);
		} else {
			outer.resetScreenBrightness();
		}
		if (bookAct.getAndroidLibrary().keepScreenOffOption.getValue()) {
			outer.setScreenKeepOn(false);
		}
		outer.getLibraryService().bindToService(outer.activity, new RestoreBookTask(this));
	}
}

// Stand-in for the e-book engine (not the real library): the directories the reader writes to.
package org.geometerplus.fbreader;

import org.geometerplus.android.fbreader.config.d;
import org.geometerplus.zlibrary.core.options.Config;

public final class Paths {
	public static final Config.Option<String> TempDirectoryOption = new CacheDirectoryOption();

	// unless set, the app's cache folder, as on a device
	static final class CacheDirectoryOption extends Config.Option<String> {
		CacheDirectoryOption() {
			super(null);
		}

		@Override
		public String getValue() {
			final String value = super.getValue();
			return value != null ? value : d.Instance().getCtx().getCacheDir().getPath();
		}
	}
}

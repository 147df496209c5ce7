// Stand-in for the e-book engine (not the real library): the directories the reader writes to.
package org.geometerplus.fbreader;

import org.geometerplus.zlibrary.core.options.Config;

public final class Paths {
	public static final Config.Option<String> TempDirectoryOption = new Config.Option<String>(System.getProperty("java.io.tmpdir"));
}

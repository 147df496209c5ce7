// Stand-in for the e-book engine (not the real library): the engine's own epub reader.
package org.geometerplus.fbreader.formats;

public class NativeFormatPlugin {
	// what the book package brings along: format, version, app id, app key (for the ads/points platform);
	// the stand-in's books bring no ids
	public static String[] LocalEpkInfo() {
		return new String[] { "epub", "", "", "" };
	}
}

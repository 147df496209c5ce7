// Stand-in for the e-book engine (not the real library): a book format read by an outside application (none in the stand-in).
package org.geometerplus.fbreader.formats;

public class ExternalFormatPlugin {
}

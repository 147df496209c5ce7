// Replacement for a commons-io helper under its shortened name (not the real class): hands on to IOUtils.copy.
package org.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class e {
	public static void a(InputStream in, Writer out, String encoding) throws IOException {
		IOUtils.copy(in, out, encoding);
	}
}

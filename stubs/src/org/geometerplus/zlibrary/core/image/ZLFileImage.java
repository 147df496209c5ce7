// Stand-in for the e-book engine (not the real library): a picture read from a file or a book entry; its URI is "imagefile://" + path.
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class ZLFileImage extends ZLImage {
	public final ZLFile File;

	public ZLFileImage(ZLFile file, int sequenceId, String imgTxt) {
		super("imagefile://" + file.getPath(), sequenceId, imgTxt);
		File = file;
	}

	public static ZLFileImage byUrlPath(String path) {
		final ZLFile file = ZLFile.createFileByPath(path);
		return file != null && file.exists() ? new ZLFileImage(file, 0, "") : null;
	}
}

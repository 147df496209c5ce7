// Stand-in for the e-book engine (not the real library): a plain file, an asset of the app (a relative path), or an entry of a zip/epub archive written "<archive>:<entry>".
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.zlibrary.core.drm.FileEncryptionInfo;

public class ZLFile {
	private final String myPath;
	// the file itself, or the archive holding the entry
	private final File myFile;
	private final String myEntry;

	private ZLFile(String path, File file, String entry) {
		myPath = path;
		myFile = file;
		myEntry = entry;
	}

	public static ZLFile createFileByPath(String path) {
		if (path == null) {
			return null;
		}
		final int colon = path.indexOf(':');
		if (colon > 0 && new File(path.substring(0, colon)).isFile()) {
			return new ZLFile(path, new File(path.substring(0, colon)), path.substring(colon + 1));
		}
		return new ZLFile(path, new File(path), null);
	}

	public String getPath() {
		return myPath;
	}

	public boolean exists() {
		if (myEntry == null && !myPath.startsWith("/")) {
			// as getInputStream: a relative path exists when the app has that asset
			try {
				getInputStream(null).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		if (myEntry == null) {
			return myFile.exists();
		}
		try {
			final ZipFile zip = new ZipFile(myFile);
			try {
				return zip.getEntry(myEntry) != null;
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public ZLFile getPhysicalFile() {
		return myEntry == null ? this : createFileByPath(myFile.getPath());
	}

	public boolean isArchive() {
		if (myEntry != null || !myFile.isFile()) {
			return false;
		}
		try {
			final InputStream in = new FileInputStream(myFile);
			try {
				return in.read() == 'P' && in.read() == 'K';
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public List<ZLFile> children() {
		final ArrayList<ZLFile> children = new ArrayList<ZLFile>();
		if (isArchive()) {
			try {
				final ZipFile zip = new ZipFile(myFile);
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
					final ZipEntry entry = e.nextElement();
					if (!entry.isDirectory()) {
						children.add(new ZLFile(myPath + ":" + entry.getName(), myFile, entry.getName()));
					}
				}
				zip.close();
			} catch (IOException e) {
			}
		} else if (myEntry == null && myFile.isDirectory()) {
			for (File file : myFile.listFiles()) {
				children.add(createFileByPath(file.getPath()));
			}
		}
		return children;
	}

	// the stand-in's books are not encrypted, so the stream is the same with or without encryption info
	public InputStream getInputStream(FileEncryptionInfo encryptionInfo) throws IOException {
		if (myEntry == null) {
			// a relative path names a resource of the app: its asset (e.g. "choose.htm")
			if (!myPath.startsWith("/")) {
				return org.geometerplus.android.fbreader.config.d.Instance().getCtx().getAssets().open(myPath);
			}
			return new FileInputStream(myFile);
		}
		final ZipFile zip = new ZipFile(myFile);
		final ZipEntry entry = zip.getEntry(myEntry);
		if (entry == null) {
			zip.close();
			throw new FileNotFoundException(myPath);
		}
		return new FilterInputStream(zip.getInputStream(entry)) {
			@Override
			public void close() throws IOException {
				super.close();
				zip.close();
			}
		};
	}
}

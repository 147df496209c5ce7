// Stand-in for the e-book engine (not the real library): an epub book with its title and authors read from its package file.
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ixronia.apk.utils.EpubUtils;

import org.geometerplus.fbreader.formats.NativeFormatPlugin;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class Book {
	public final ZLFile File;
	// the package (.opf) entry in the archive, e.g. "OPS/fb.opf"
	public final String OpfPath;
	private final long myId;
	private final String myTitle;
	private final ArrayList<Author> myAuthors = new ArrayList<Author>();
	private String myRightHash;
	private String mySrvRsStatus;

	public Book(long id, ZLFile file) {
		myId = id;
		File = file;
		final Matcher root = Pattern.compile("full-path=\"([^\"]+)\"").matcher(EpubUtils.readTextFile(file.getPath() + ":META-INF/container.xml"));
		OpfPath = root.find() ? root.group(1) : "OPS/fb.opf";
		final String opf = EpubUtils.readTextFile(file.getPath() + ":" + OpfPath);
		final Matcher title = Pattern.compile("<dc:title[^>]*>([^<]*)</dc:title>").matcher(opf);
		myTitle = title.find() ? title.group(1).trim() : file.getPath().substring(file.getPath().lastIndexOf('/') + 1);
		final Matcher author = Pattern.compile("<dc:creator[^>]*>([^<]*)</dc:creator>").matcher(opf);
		while (author.find()) {
			myAuthors.add(new Author(author.group(1).trim()));
		}
	}

	public long getId() {
		return myId;
	}

	public String getTitle() {
		return myTitle;
	}

	public List authors() {
		return myAuthors;
	}

	public String getFilePath() {
		return File.getPath();
	}

	// the stand-in's books carry no DRM key
	public String getRsUUID() {
		return null;
	}

	public void setRightHash(String hash) {
		myRightHash = hash;
	}

	public void setSrv_rs_status(String status) {
		mySrvRsStatus = status;
	}

	// epub books are read by the engine's own plugin
	public Object getPluginOrNull() {
		return File.isArchive() ? new NativeFormatPlugin() : null;
	}
}

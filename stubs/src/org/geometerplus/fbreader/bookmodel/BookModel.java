// Stand-in for the e-book engine (not the real library): the text of an epub in reading order (paragraphs, headings, links, pictures) and its media.
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.image.ZLImage;

public class BookModel {
	public static final class Paragraph {
		// 'p' text, 'h' heading, 'a' link (Ref: entry path or URL), 'i' picture (Ref: its URI)
		public final char Kind;
		public final String Text;
		public final String Ref;

		Paragraph(char kind, String text, String ref) {
			Kind = kind;
			Text = text;
			Ref = ref;
		}
	}

	private static final Pattern ITEM = Pattern.compile("<item\\s[^>]*>");
	private static final Pattern ITEMREF = Pattern.compile("<itemref\\s[^>]*>");
	private static final Pattern BLOCK = Pattern.compile("<(/?)(p|div|h[1-6]|li|br|tr|blockquote|table)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern LINK = Pattern.compile("<a\\s[^>]*>", Pattern.CASE_INSENSITIVE);

	public final org.geometerplus.fbreader.book.Book Book;
	public final ArrayList<Paragraph> Paragraphs = new ArrayList<Paragraph>();
	// the heading paragraphs
	public final ArrayList<Integer> Toc = new ArrayList<Integer>();
	// entry path of each text file -> its first paragraph
	public final HashMap<String,Integer> FileStart = new HashMap<String,Integer>();
	// URI -> picture
	public final LinkedHashMap<String,ZLImage> Images = new LinkedHashMap<String,ZLImage>();
	public final ArrayList<VideoAudioRef> Media = new ArrayList<VideoAudioRef>();
	// file names of the sources -> media
	public final HashMap<String,VideoAudioRef> MediaMap = new HashMap<String,VideoAudioRef>();
	private final String myRoot;

	/**
	 * The book is parsed here with regular expressions over the OPF and each spine file into one
	 * flat list of paragraphs, while FBReader builds its text model through its format plugin and
	 * keeps the styles, nesting and inline markup that this drops.
	 */
	public BookModel(org.geometerplus.fbreader.book.Book book) {
		Book = book;
		myRoot = book.getFilePath() + ":";
		final String opf = com.ixronia.apk.utils.EpubUtils.readTextFile(myRoot + book.OpfPath);
		final String dir = book.OpfPath.substring(0, book.OpfPath.lastIndexOf('/') + 1);
		final HashMap<String,String> items = new HashMap<String,String>();
		Matcher m = ITEM.matcher(opf);
		while (m.find()) {
			final String href = dir + attr(m.group(), "href");
			final String type = String.valueOf(attr(m.group(), "media-type"));
			items.put(attr(m.group(), "id"), href);
			if (type.startsWith("audio/") || type.startsWith("video/")) {
				addMedia(type, myRoot + href);
			}
		}
		m = ITEMREF.matcher(opf);
		while (m.find()) {
			final String href = items.get(attr(m.group(), "idref"));
			if (href != null && !"no".equals(attr(m.group(), "linear"))) {
				addFile(href);
			}
		}
	}

	public VideoAudioRef findMedia(String path, boolean video) {
		for (VideoAudioRef ref : Media) {
			final VideoAudioRef.Media media = video ? ref.video : ref.audio;
			if (media != null && (path == null || media.sources().containsValue(path))) {
				return ref;
			}
		}
		return null;
	}

	private void addMedia(String type, String path) {
		final VideoAudioRef ref = new VideoAudioRef();
		final VideoAudioRef.Media media = new VideoAudioRef.Media(Media.size());
		media.sources().put(type, path);
		if (type.startsWith("video/")) {
			ref.video = media;
		} else {
			ref.audio = media;
		}
		Media.add(ref);
		MediaMap.put(path.substring(path.lastIndexOf('/') + 1), ref);
	}

	private void addFile(String file) {
		FileStart.put(file, Paragraphs.size());
		String html = com.ixronia.apk.utils.EpubUtils.readTextFile(myRoot + file);
		final int body = html.indexOf("<body");
		if (body >= 0) {
			html = html.substring(html.indexOf('>', body) + 1);
		}
		final String dir = file.substring(0, file.lastIndexOf('/') + 1);
		final Matcher m = BLOCK.matcher(html);
		String tag = "p";
		int start = 0;
		while (true) {
			final boolean found = m.find();
			addBlock(tag, html.substring(start, found ? m.start() : html.length()), dir);
			if (!found) {
				break;
			}
			start = m.end();
			tag = m.group(1).length() == 0 ? m.group(2).toLowerCase() : "p";
		}
	}

	private void addBlock(String tag, String html, String dir) {
		final Matcher img = IMG.matcher(html);
		while (img.find()) {
			final String src = attr(img.group(), "src");
			if (src != null) {
				final String alt = attr(img.group(), "alt");
				final ZLFileImage image = new ZLFileImage(ZLFile.createFileByPath(myRoot + resolve(dir, src)), Paragraphs.size(), alt != null ? alt : "");
				Images.put(image.getURI(), image);
				Paragraphs.add(new Paragraph('i', image.getImgTxt(), image.getURI()));
			}
		}
		final String text = html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
			.replace("&quot;", "\"").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
		if (text.length() == 0) {
			return;
		}
		final Matcher link = LINK.matcher(html);
		final String href = link.find() ? attr(link.group(), "href") : null;
		if (href != null) {
			Paragraphs.add(new Paragraph('a', text, href.indexOf(':') > 0 ? href : resolve(dir, href)));
		} else if (tag.charAt(0) == 'h') {
			// Toc is only a flat list of heading paragraphs here, while FBReader's table of
			// contents is a tree taken from the book's own navigation data.
			Toc.add(Paragraphs.size());
			Paragraphs.add(new Paragraph('h', text, null));
		} else {
			Paragraphs.add(new Paragraph('p', text, null));
		}
	}

	private static String attr(String tag, String name) {
		final Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	// the entry path of href (without its #fragment) seen from the folder dir
	private static String resolve(String dir, String href) {
		final int hash = href.indexOf('#');
		final LinkedList<String> parts = new LinkedList<String>();
		for (String part : (dir + (hash >= 0 ? href.substring(0, hash) : href)).split("/")) {
			if ("..".equals(part)) {
				if (!parts.isEmpty()) {
					parts.removeLast();
				}
			} else if (part.length() > 0 && !".".equals(part)) {
				parts.add(part);
			}
		}
		final StringBuilder path = new StringBuilder();
		for (String part : parts) {
			path.append(path.length() > 0 ? "/" : "").append(part);
		}
		return path.toString();
	}
}

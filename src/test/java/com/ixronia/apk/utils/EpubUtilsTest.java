/*
 * Tests EpubUtils against small files written to a JUnit temporary folder. It covers reading the
 * edu count and amount out of OPF text, taking a book's identifier, and rewriting chosen entries
 * of a zip. Helpers write a UTF-8 file and read one zip entry back, closing the zip in a finally
 * block.
 */
package com.ixronia.apk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixronia.apk.api.DisplayItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpubUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("utf-8"));
		return f.getPath();
	}

	private static String entry(String zip, String name) throws Exception {
		ZipFile z = new ZipFile(zip);
		try {
			// The entry must exist, or getEntry returns null and getInputStream fails.
			return new String(z.getInputStream(z.getEntry(name)).readAllBytes(), "utf-8");
		} finally {
			z.close();
		}
	}

	@Test
	public void eduCountAndAmount() throws Exception {
		String opf = file("a.opf", "<metadata>\n<dc:educount>3</dc:educount>\n<dc:eduamount>12</dc:eduamount>\n</metadata>");
		// Selector 1 reads the educount tag and selector 2 the eduamount tag. A file with neither
		// gives 0.
		assertEquals(3, EpubUtils.getEduCount(opf, 1));
		assertEquals(12, EpubUtils.getEduCount(opf, 2));
		assertEquals(0, EpubUtils.getEduCount(file("b.opf", "<metadata/>"), 1));
		// A missing file reads as empty text rather than throwing.
		assertEquals("", EpubUtils.readTextFile(tmp.getRoot() + "/missing.opf"));
	}

	@Test
	public void bookMetaTakesTheIdentifier() throws Exception {
		DisplayItem item = new DisplayItem();
		String text = "<dc:title>T</dc:title>\n<dc:identifier id=\"uid\">urn:isbn:123</dc:identifier>\n";
		EpubUtils.parseBookMeta(item, file("c.opf", text));
		assertEquals("urn:isbn:123", item.path);
		assertEquals(text, item.author);

		// Without an identifier tag, the path set earlier is left as it was.
		item.path = "kept";
		EpubUtils.parseBookMeta(item, file("d.opf", "<dc:title>T</dc:title>"));
		assertEquals("kept", item.path);
	}

	@Test
	public void replaceZipEntries() throws Exception {
		String zip = tmp.getRoot() + "/book.epub";
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		for (String n : new String[] {"a.txt", "b.txt"}) {
			z.putNextEntry(new ZipEntry(n));
			z.write(("old " + n).getBytes("utf-8"));
		}
		z.close();
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("b.txt", "new b");
		// Only b.txt is replaced and a.txt keeps its old content. No file named with a trailing
		// underscore may remain next to the zip.
		assertTrue(EpubUtils.replaceZipEntries(files, zip));
		assertEquals("old a.txt", entry(zip, "a.txt"));
		assertEquals("new b", entry(zip, "b.txt"));
		assertFalse(new File(zip + "_").exists());

		// An empty map returns false and leaves the zip's content as it was.
		assertFalse(EpubUtils.replaceZipEntries(new HashMap(), zip));
		assertEquals("new b", entry(zip, "b.txt"));
	}
}

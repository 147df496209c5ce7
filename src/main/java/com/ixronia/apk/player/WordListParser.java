package com.ixronia.apk.player;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Reads the word list that ships with an audio file: for ".../OPS/audio/NAME.mp3" the UTF-8 text
 * ".../OPS/audio/" + prefix + "NAME.txt", one word a line: word, meaning, start ms, end ms,
 * separated by tabs.
 */
public class WordListParser {
	private final String listPath;
	private final String audio;
	private final ArrayList words = new ArrayList();

	public WordListParser(String localFile, String prefix, String netUrl) {
		int slash = localFile.lastIndexOf('/') + 1;
		audio = localFile.substring(slash);
		int dot = audio.lastIndexOf('.');
		listPath = localFile.substring(0, slash) + prefix + (dot > 0 ? audio.substring(0, dot) : audio) + ".txt";
	}

	public WordListParser parse() {
		try {
			InputStream in = ZLFile.createFileByPath(listPath).getInputStream(null);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length >= 4) {
					words.add(new TestWord(f[0].trim(), f[1].trim(), audio, Long.parseLong(f[2].trim()), Long.parseLong(f[3].trim())));
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public ArrayList getWords() {
		return words;
	}
}

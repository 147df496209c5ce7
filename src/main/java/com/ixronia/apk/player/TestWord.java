package com.ixronia.apk.player;

import java.io.Serializable;

/**
 * A self-test word: its meaning and where it is spoken (an mp3 under OPS/audio/, start and end in
 * ms). index is the option slot holding the right answer.
 */
public class TestWord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String word;
	private String meaning;
	private String audio;
	private long startTime;
	private long endTime;
	public int index = 0;

	public TestWord(String word, String meaning, String audio, long startTime, long endTime) {
		this.word = word;
		this.meaning = meaning;
		this.audio = audio;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getWord() {
		return word;
	}

	public String getMeaning() {
		return meaning;
	}

	public String getAudio() {
		return audio;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TestWord)) {
			return false;
		}
		TestWord w = (TestWord)o;
		return String.valueOf(word).equals(String.valueOf(w.word)) && String.valueOf(audio).equals(String.valueOf(w.audio))
				&& startTime == w.startTime;
	}

	@Override
	public int hashCode() {
		return String.valueOf(word).hashCode() * 31 + (int)startTime;
	}
}

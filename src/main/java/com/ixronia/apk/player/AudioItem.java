package com.ixronia.apk.player;

/** An audio file of the book: its name and the local URL it is served at. */
public class AudioItem {
	private String url;
	private String name;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setName(String name) {
		this.name = name;
	}
}

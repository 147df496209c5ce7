// Stand-in for the e-book engine (not the real library): MIME types, one object per name.
package org.geometerplus.zlibrary.core.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MimeType {
	private static final HashMap<String,MimeType> ourTypes = new HashMap<String,MimeType>();

	public static synchronized MimeType get(String name) {
		final String key = name != null ? name.toLowerCase() : null;
		MimeType type = ourTypes.get(key);
		if (type == null) {
			type = new MimeType(key);
			ourTypes.put(key, type);
		}
		return type;
	}

	public static final List<MimeType> TYPES_VIDEO = Arrays.asList(
		get("video/mp4"), get("video/3gpp"), get("video/webm"), get("video/x-matroska"), get("video/x-msvideo")
	);
	public static final List<MimeType> TYPES_AUDIO = Arrays.asList(
		get("audio/mpeg"), get("audio/mp3"), get("audio/mp4"), get("audio/ogg"), get("audio/x-wav"), get("audio/aac")
	);

	public final String Name;

	private MimeType(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return Name;
	}
}

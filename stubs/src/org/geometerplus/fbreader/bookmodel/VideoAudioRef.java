// Stand-in for the e-book engine (not the real library): a video or audio of the book, with its sources and subtitles.
package org.geometerplus.fbreader.bookmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoAudioRef {
	public Media video;
	public Media audio;

	public static class Media {
		private final int mySeqId;
		// MIME type -> path
		private final LinkedHashMap<String,String> mySources = new LinkedHashMap<String,String>();
		// language -> path
		private final LinkedHashMap<String,String> mySubtitles = new LinkedHashMap<String,String>();

		Media(int seqId) {
			mySeqId = seqId;
		}

		public Map<String,String> sources() {
			return mySources;
		}

		public Map<String,String> Subtitle() {
			return mySubtitles;
		}

		// its place in the book's media list
		public int getSeqId() {
			return mySeqId;
		}
	}
}

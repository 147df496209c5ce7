// Stand-in for the e-book engine (not the real library): the "video" action: plays a video of the book in the video player.
package org.geometerplus.android.fbreader;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.utils.Tools;

import org.geometerplus.fbreader.bookmodel.VideoAudioRef;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class t extends FBReaderApp.Action {
	public t(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null && Reader.Model.findMedia(null, true) != null;
	}

	// params: the video's path, else the book's first video
	@Override
	protected void run(Object ... params) {
		final VideoAudioRef ref = Reader.Model.findMedia(params.length > 0 ? (String) params[0] : null, true);
		if (ref != null) {
			BaseActivity.mediaPos = -1;
			Tools.playMedia(BaseActivity, ref.video.sources(), ref.video.Subtitle());
		}
	}
}

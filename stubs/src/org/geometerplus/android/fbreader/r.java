// Stand-in for the e-book engine (not the real library): the "audio" action: plays an audio of the book in the reader's player.
package org.geometerplus.android.fbreader;

import android.content.Intent;

import java.util.Map;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.android.fbreader.httpd.i;
import org.geometerplus.fbreader.bookmodel.VideoAudioRef;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class r extends FBReaderApp.Action {
	public r(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null && Reader.Model.findMedia(null, false) != null;
	}

	// params: the audio's path, else the book's first audio
	@Override
	protected void run(Object ... params) {
		final VideoAudioRef ref = Reader.Model.findMedia(params.length > 0 ? (String) params[0] : null, false);
		if (ref == null) {
			return;
		}
		final Map.Entry<String,String> source = ref.audio.sources().entrySet().iterator().next();
		final String url = i.a(BaseActivity.dataServiceConnection, source.getKey(), source.getValue());
		if (url == null) {
			org.geometerplus.android.a.k.b(BaseActivity, "videoServiceNotWorking");
			return;
		}
		final Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", source.getValue().substring(source.getValue().lastIndexOf('/') + 1));
		BaseActivity.togglePlayer(true, intent);
	}
}

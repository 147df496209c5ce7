// Stand-in for the e-book engine (not the real library): the "playaudio" action: plays a sound of the book (from OPS/audio/) through the app's MusicService.
package org.geometerplus.android.fbreader;

import android.content.Intent;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.player.MusicService;

import org.geometerplus.android.fbreader.httpd.i;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class az extends FBReaderApp.Action {
	public az(bookAct activity, FBReaderApp app) {
		super(activity, app);
	}

	// params: play mode, sound file, start ms, end ms (no numbers: the whole file). "word" names the book's word audio,
	// played in the player; anything else that is no file of the book stops the sound.
	@Override
	protected void run(Object ... params) {
		final Book book = Reader.getCurrentBook();
		if (book == null || params.length < 2) {
			return;
		}
		final ZLFile file = ZLFile.createFileByPath(book.getFilePath() + ":OPS/audio/" + params[1]);
		MusicService service = (MusicService) BaseActivity.getService(MusicService.class);
		if (!file.exists()) {
			if (service != null) {
				service.stop();
			}
			BaseActivity.setPlaying(false);
			if ("word".equals(params[1])) {
				Reader.runAction("audio");
			}
			return;
		}
		if (service == null) {
			BaseActivity.attachService(new MusicService(), null);
			service = (MusicService) BaseActivity.getService(MusicService.class);
		}
		final Intent intent = new Intent();
		intent.setClass(BaseActivity, MusicService.class);
		intent.putExtra("url", i.a(BaseActivity.dataServiceConnection, "audio/mp3", file.getPath()));
		intent.putExtra("startPos", number(params, 2));
		intent.putExtra("progress", number(params, 2));
		intent.putExtra("endPos", number(params, 3));
		service.sendMessage(257, intent, 0, 0);
		BaseActivity.setPlaying(true);
	}

	private static int number(Object[] params, int index) {
		try {
			return Integer.parseInt(((String) params[index]).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

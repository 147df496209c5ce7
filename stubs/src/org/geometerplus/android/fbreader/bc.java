// Stand-in for the e-book engine (not the real library): the play popup shown while audio plays: pause/resume, stop.
package org.geometerplus.android.fbreader;

import android.view.View;

import com.ixronia.apk.player.MusicService;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public final class bc extends w {
	public bc(FBReaderApp app) {
		super(app);
	}

	@Override
	public String getId() {
		return "playPopup";
	}

	@Override
	protected void createControls() {
		addButton("暂停/继续", 0);
		addButton("停止", 1);
	}

	@Override
	public void onClick(View view) {
		final MusicService service = (MusicService) myActivity.getService(MusicService.class);
		if (service != null && (Integer) view.getTag() == 0) {
			service.togglePause();
			return;
		}
		if (service != null) {
			service.stop();
		}
		Application.hideActivePopup();
	}
}

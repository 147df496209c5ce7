/*
 * Drives MusicService from a small bar and mirrors its state. reload attaches the service to
 * bookAct on first use, sends it the Intent as message 257 and starts a 500 ms refresh loop; run
 * redraws time and button and reposts itself only while the bar container is visible. An Intent
 * set before the view exists is played from onActivityCreated.
 */
package com.ixronia.apk.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.lc_B3B58CDB65CC.R;

/**
 * The in-book audio player bar in player_fragm_id: plays the Intent's audio through MusicService
 * (extras url, startPos, endPos, progress, title) and shows its name, time and a play/pause button.
 */
public class PlayerFragment extends Fragment implements View.OnClickListener, Runnable {
	private Intent startIntent = null;
	private View rootView = null;
	/**
	 * Created without a Looper, so it posts to the thread that built the fragment, where every
	 * refresh runs.
	 */
	private Handler uiHandler = new Handler();

	public void setStartIntent(Intent intent) {
		startIntent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.player_fragm_layout, container, false);
		rootView.findViewById(R.id.player_play_bt).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// reload needs rootView and the activity, so a preset Intent waits until here.
		if (startIntent != null) {
			reload(startIntent);
		}
	}

	public void reload(Intent intent) {
		startIntent = intent;
		String title = intent.getStringExtra("title");
		if (title == null) {
			// Without a title the decoded last path segment of url is shown, e.g.
			// ".../Unit%201.mp3" gives "Unit 1.mp3".
			title = Uri.decode(Uri.parse(intent.getStringExtra("url")).getLastPathSegment());
		}
		((TextView)rootView.findViewById(R.id.player_title)).setText(title);
		bookAct act = (bookAct)getActivity();
		// The service is made on first use and reused by later reloads.
		if (act.getService(MusicService.class) == null) {
			act.attachService(new MusicService(), null);
		}
		getService().sendMessage(257, intent, 0, 0);
		// Removing first keeps a single loop however often reload is called.
		uiHandler.removeCallbacks(this);
		uiHandler.postDelayed(this, 500);
	}

	private MusicService getService() {
		return (MusicService)((bookAct)getActivity()).getService(MusicService.class);
	}

	@Override
	public void onClick(View v) {
		getService().togglePause();
		// Redraws at once so the button changes without waiting for the next tick.
		run();
	}

	// shows the playing time and state, every half second while the bar is shown
	@Override
	public void run() {
		// A detached fragment ends the loop here instead of reaching for a missing activity.
		if (getActivity() == null) {
			return;
		}
		// E.g. 125000 ms gives 125 s, shown as 02:05.
		int seconds = getService().getPosition() / 1000;
		((TextView)rootView.findViewById(R.id.player_time)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		((ImageButton)rootView.findViewById(R.id.player_play_bt)).setImageResource(
				getService().isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		uiHandler.removeCallbacks(this);
		// Hiding the bar container ends the loop; reload starts it again.
		if (getActivity().findViewById(R.id.player_fragm_id).getVisibility() == View.VISIBLE) {
			uiHandler.postDelayed(this, 500);
		}
	}

	/** Back stops the audio; true tells bookAct to hide the player. */
	public boolean handleKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The loop stops together with the audio, so no tick runs after the player is
			// released.
			uiHandler.removeCallbacks(this);
			getService().stop();
			return true;
		}
		return false;
	}
}

/*
 * Plays one audio segment at a time on a MediaPlayer made per request and reports its end. Message
 * 257 replaces any current player and prepares asynchronously; onPrepared seeks and starts, then
 * message 258 re-sends itself every 100 ms to poll the position until endPos. Completion, errors,
 * a failed setDataSource and the poll all end in finishPlay, which releases the player, clears
 * bookAct's playing flag and, when asked, tells the fragment.
 */
package com.ixronia.apk.player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixronia.apk.acts.EduFragment;
import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.edu.SelfTestFragment;
import com.ixronia.apk.lc_B3B58CDB65CC.R;
import com.sdk.android.logic.BaseActivityLogic;
import com.sdk.android.util.DebugLog;

/**
 * The audio service component attached to bookAct. Message 257 with an Intent plays the segment it
 * names: extras url, startPos/endPos/progress (ms, endPos 0 = to the end), showEndMsg (1 = report
 * the end), selfTestType (the end goes to SelfTestFragment, without it to EduFragment).
 */
public class MusicService extends BaseActivityLogic
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private MediaPlayer player = null;
	/**
	 * The request being played; it stays after stop so finishPlay can still read its extras.
	 */
	private Intent current = null;
	private int endPos = 0;
	private boolean playing = false;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 257: // play
				if (msg.obj instanceof Intent) {
					play((Intent)msg.obj);
				}
				break;
			case 258: // end of segment check
				// The poll ends itself once playing is false or the player is gone, so pause and
				// stop end the loop; togglePause starts it again.
				if (playing && player != null) {
					// With endPos 0 this never fires and the segment runs until onCompletion.
					if (endPos > 0 && player.getCurrentPosition() >= endPos) {
						finishPlay();
					} else {
						// Polling every 100 ms means the stop lands up to about one interval after
						// endPos.
						sendMessage(258, null, 0, 0, 100);
					}
				}
				break;
			default:
				break;
		}
	}

	private void play(Intent intent) {
		stop();
		current = intent;
		endPos = intent.getIntExtra("endPos", 0);
		DebugLog.log("musicService", "play() url:" + intent.getStringExtra("url") + ",end:" + endPos);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(intent.getStringExtra("url"));
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			finishPlay();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// progress wins over startPos: progress 30000 starts at 30 s even when startPos is 0.
		mp.seekTo(current.getIntExtra("progress", current.getIntExtra("startPos", 0)));
		mp.start();
		playing = true;
		sendMessage(258, null, 0, 0, 100);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finishPlay();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finishPlay();
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	public void togglePause() {
		if (player != null) {
			if (playing) {
				player.pause();
			} else {
				player.start();
				sendMessage(258, null, 0, 0, 100);
			}
			// The flag flips after acting, so the branch above reads the old state.
			playing = !playing;
		}
	}

	public void stop() {
		playing = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	// stops, clears the playing state and tells the fragment that asked for the segment that it has ended
	private void finishPlay() {
		stop();
		((bookAct)getActivity()).setPlaying(false);
		// Without showEndMsg 1 only the playing flag is cleared.
		if (current == null || current.getIntExtra("showEndMsg", 0) != 1) {
			return;
		}
		FragmentManager fm = ((FragmentActivity)getActivity()).getSupportFragmentManager();
		String type = current.getStringExtra("selfTestType");
		if (type != null) {
			SelfTestFragment f = (SelfTestFragment)fm.findFragmentById(R.id.selftest_fragm_id);
			if (f != null) {
				f.onPlaybackEnded(type);
			}
		} else {
			EduFragment f = (EduFragment)fm.findFragmentById(R.id.edu_fragm_id);
			if (f != null) {
				f.stopPlayUi();
			}
		}
	}
}

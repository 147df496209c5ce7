package com.ixronia.apk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.utils.AppSettings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** Shared by the tests: the backend replacement, the launcher, and running the main looper with the app's worker threads. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Runs the main looper for about steps * 100 ms of app time, giving worker threads real time too. */
	public static void idle(int steps) {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Starts the backend and the launcher, and lets the bundled book open. The host's data folder stands for /data/data/<package>. */
	public static bookAct startBook() {
		return launchBook().get();
	}

	/** As startBook, keeping the activity's controller (to close it). */
	public static ActivityController<bookAct> launchBook() {
		BackendServer.start();
		AppSettings.dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/";
		ActivityController<bookAct> act = Robolectric.buildActivity(bookAct.class).setup();
		idle(80);
		return act;
	}
}

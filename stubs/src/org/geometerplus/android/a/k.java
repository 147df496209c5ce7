// Stand-in for the e-book engine (not the real library): messages of the reader and the loading of books.
package org.geometerplus.android.a;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixronia.apk.acts.bookAct;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public final class k {
	private static String message(String key) {
		return ZLResource.resource("errorMessage").getResource(key).getValue();
	}

	public static void a(Activity activity, String key, String parameter) {
		Toast.makeText(activity, message(key).replace("%s", parameter), Toast.LENGTH_LONG).show();
	}

	public static void b(Context context, String key) {
		Toast.makeText(context, message(key), Toast.LENGTH_LONG).show();
	}

	// says what is going on, then does it
	public static void a(String key, Runnable action, Activity activity) {
		Toast.makeText(activity, ZLResource.resource("waitMessage").getResource(key).getValue(), Toast.LENGTH_SHORT).show();
		action.run();
	}

	// shows or ends the reader's wait screen; the book is loaded when it ends
	public static void a(bookAct activity, boolean show) {
		activity.showHideWait(show, !show);
	}

	// runs the loading of a book, then its follow-up; the reader's wait screen stays until a(activity, false)
	public static ZLApplication.SynchronousExecutor a(bookAct activity, String key, boolean fromHome) {
		return new ZLApplication.SynchronousExecutor() {
			public void execute(Runnable action, Runnable uiPostAction) {
				action.run();
				if (uiPostAction != null) {
					uiPostAction.run();
				}
			}
		};
	}
}

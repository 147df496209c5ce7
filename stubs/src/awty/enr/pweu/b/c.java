// Stand-in for the ads and points-wall SDK (not the real library): the points wall, with nothing to show.
package awty.enr.pweu.b;

import android.app.Activity;
import android.content.Context;

public class c {
	private static c instance;

	public static synchronized c a(Context context) {
		if (instance == null) instance = new c();
		return instance;
	}

	public void a(boolean flag) {
	}

	public void a(String userId) {
	}

	public void a() {
	}

	// the wall has no offers: it closes at once
	public void a(Activity activity, awty.enr.pweu.a.b listener) {
		if (listener != null) listener.a();
	}
}

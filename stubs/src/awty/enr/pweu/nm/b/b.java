// Stand-in for the ads and points-wall SDK (not the real library): spot-ad manager; shows no ad, only tracks shown/closed.
package awty.enr.pweu.nm.b;

import android.content.Context;

public class b {
	private static b instance;
	private boolean showing;
	private a_2 listener;

	public static synchronized b a(Context context) {
		if (instance == null) instance = new b();
		return instance;
	}

	public void a(int value) {
	}

	public void b(int value) {
	}

	public void a(c option) {
	}

	public void a(Context context, a_2 l) {
		showing = true;
		listener = l;
		l.a();
	}

	// closes the spot ad if one is showing
	public void b() {
		if (showing) {
			showing = false;
			listener.b();
		}
	}

	public boolean a() {
		return showing;
	}
}

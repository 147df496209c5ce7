// Stand-in for the ads and points-wall SDK (not the real library): initialisation does nothing.
package awty.enr.pweu;

import android.content.Context;

public class a_2 {
	private static a_2 instance;

	public static synchronized a_2 a(Context context) {
		if (instance == null) instance = new a_2();
		return instance;
	}

	public void a(String appId, String appKey, boolean flag) {
	}

	public void a(boolean flag) {
	}
}

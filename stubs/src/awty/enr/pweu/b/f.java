// Stand-in for the ads and points-wall SDK (not the real library): points manager; no points are ever earned.
package awty.enr.pweu.b;

import android.content.Context;

public class f {
	private static f instance;
	private final Context context;
	private d balanceListener;
	private e earnListener;

	private f(Context context) {
		this.context = context;
	}

	public static synchronized f a(Context context) {
		if (instance == null) instance = new f(context);
		return instance;
	}

	public void a(d listener) {
		balanceListener = listener;
	}

	public void a(e listener) {
		earnListener = listener;
	}

	// reports to the listeners: balance 0, no earned orders
	public void a() {
		if (balanceListener != null) balanceListener.a(0f);
		if (earnListener != null) earnListener.a(context, new b());
	}
}

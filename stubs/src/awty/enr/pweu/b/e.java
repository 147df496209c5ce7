// Stand-in for the ads and points-wall SDK (not the real library): earned-points listener.
package awty.enr.pweu.b;

import android.content.Context;

public interface e {
	void a(Context context, b orders);
}

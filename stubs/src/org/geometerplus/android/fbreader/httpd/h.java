// Stand-in for the e-book engine (not the real library): the connection to the data service; its port is -1 until it is bound.
package org.geometerplus.android.fbreader.httpd;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class h implements ServiceConnection {
	private volatile int myPort = -1;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		myPort = DataService.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		myPort = -1;
	}

	public int getPort() {
		return myPort;
	}
}

/*
 * A listener given to an ad component, in which only b does any work. b keeps a call count in
 * saved settings and asks FBReaderLogic to show the order ad message.
 */
package com.ixronia.apk.reader;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.utils.Tools;

class AdsCounterListener implements awty.enr.pweu.nm.b.a_2 {
	final FBReaderLogic outer;
	AdsCounterListener(final FBReaderLogic outer) {
		this.outer = outer;
	}
	
	@Override
	public void a() {
	}
	
	@Override
	public void a(int value) {
		switch (value) {
			default:
				return;
		}
	}
	
	@Override
	public void a(boolean enabled) {
	}
	
	@Override
	public void b() {
		// the order ad message is shown for the first ten counts; the counter restarts after 20
		final String ADS_COUNT = "showAdsOrder_count";
		int count = Tools.getKey(ADS_COUNT, 0, bookAct.getInstance());
		if (count < 10) {
			outer.showOrderAdsMessage();
		}
		// Example: a stored 21 shows nothing and is saved as 1, so the next nine calls read 1 to 9
		// and show the message.
		if (count > 20) {
			count = 0;
		}
		count ++;
		Tools.saveKey(ADS_COUNT, count, bookAct.getInstance());
	}
}

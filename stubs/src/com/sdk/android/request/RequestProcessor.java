// Replacement for the app's base SDK (not the original library): base of the request dispatchers.
package com.sdk.android.request;

import com.sdk.android.callback.MessageSender;

public abstract class RequestProcessor {
	protected RequestHandler handler;

	public void setHandler(RequestHandler handler) {
		this.handler = handler;
	}

	public abstract DataModel request(Object data, MessageSender l, int id, int flag);

	public void notifyState(int state, int arg) {
	}
}

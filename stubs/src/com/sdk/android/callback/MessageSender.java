// Replacement for the app's base SDK (not the original library): the one message callback type.
package com.sdk.android.callback;

public interface MessageSender {
	void sendMessage(int what, Object obj, int arg1, int arg2);
}

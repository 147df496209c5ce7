// Replacement for the app's base SDK (not the original library): one request handler, two method names per role.
package com.sdk.android.request;

import com.sdk.android.data.DataItem;

public interface RequestHandler {
	// execute/request and setData/setParam are one role each: an implementor writes one of a pair
	default Object execute(Object data) {
		return request(data);
	}

	default Object request(Object data) {
		return execute(data);
	}

	default void setData(Object data) {
		setParam(data);
	}

	default void setParam(Object param) {
		setData(param);
	}

	DataItem parse(Object data);
}

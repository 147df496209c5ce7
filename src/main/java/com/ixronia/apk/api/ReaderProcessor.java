/*
 * Picks the request handler for a request id and then passes the request to one of the two
 * requesters in HttpRequester. Both request and requestWithFlag store the callback and call
 * selectTask so that setHandler gets the matching handler. They then call HttpRequester.init and
 * forward the data together with the inherited handler. Both methods return null at once rather
 * than a result.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.net.HttpRequester;
import com.sdk.android.callback.MessageSender;
import com.sdk.android.request.DataModel;
import com.sdk.android.request.RequestHandler;
import com.sdk.android.request.RequestProcessor;

/**
 * 按请求码选择处理器并发送请求
 */
public class ReaderProcessor extends RequestProcessor {
	private MessageSender listener;

	@Override
	public DataModel request(Object data, MessageSender listener, int id, int flag) {
		this.listener = listener;
		selectTask(id, flag, data);
		HttpRequester.init();
		HttpRequester.basicRequester.request(data, listener, handler, id, flag);
		return null;
	}

	public DataModel requestWithFlag(Object data, MessageSender callback, int id, int flag, boolean b, Object param) {
		this.listener = callback;
		selectTask(id, flag, data);
		HttpRequester.init();
		HttpRequester.extendedRequester.request(data, callback, handler, id, flag, b, param);
		return null;
	}

	@Override
	public void notifyState(int i, int j) {
	}
	
	public void selectTask(int id, int flag, Object data) {
		RequestHandler task = null;
		// Codes 290 and 307 share one handler, 312 also receives flag, and unknown codes set a null
		// handler.
		switch (id) {
		case 269:
			task = new ConfigRequest(id);
			break;
		case 278:
			task = new BookRightsRequest(id);
			break;
		case 290:
		case 307:
			task = new UserInfoRequest(id);
			break;
		case 312:
			task = new SpeechScoreRequest(id, flag);
			break;
		case 295:
			task = new ActivationRequest(id);
			break;
		default:
		}
		// setHandler is called even with a null task, which replaces any handler left from an
		// earlier request.
		setHandler(task);
	}
}

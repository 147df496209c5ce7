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
		// selectTask runs first so setHandler has placed the handler for this request code before
		// sending.
		selectTask(id, flag, data);
		HttpRequester.init();
		HttpRequester.basicRequester.request(data, listener, handler, id, flag);
		return null;
	}

	public DataModel requestWithFlag(Object data, MessageSender callback, int i, int j, boolean flag, Object obj) {
		this.listener = callback;
		selectTask(i, j, data);
		HttpRequester.init();
		HttpRequester.extendedRequester.request(data, callback, handler, i, j, flag, obj);
		return null;
	}

	@Override
	public void notifyState(int i, int j) {
	}
	
	public void selectTask(int i, int j, Object data) {
		RequestHandler task = null;
		// Codes 290 and 307 share one handler, 312 also receives j, and unknown codes set a null
		// handler.
		switch (i) {
		case 269:
			task = new ConfigRequest(i);
			break;
		case 278:
			task = new BookRightsRequest(i);
			break;
		case 290:
		case 307:
			task = new UserInfoRequest(i);
			break;
		case 312:
			task = new SpeechScoreRequest(i, j);
			break;
		case 295:
			task = new ActivationRequest(i);
			break;
		default:
		}
		setHandler(task);
	}
}

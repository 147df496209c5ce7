/*
 * Process-wide payment helper built around one IWXAPI. getInstance creates that API from the
 * application context on the first call and ignores the context on later calls. pay registers the
 * request's app id, then sends the request. Results come back when a caller passes this object as
 * the handler to handleIntent: the SDK then calls onResp, which maps the error code onto the
 * single listener set by setPayListener.
 */
package com.ixronia.apk.weixin;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：注册、发起支付请求，支付结果经 onResp 交给 WxPayCallback
 */
public class WeixinPayHelper implements IWXAPIEventHandler {
	private static WeixinPayHelper instance = null;
	private final IWXAPI api;
	/**
	 * A later setPayListener replaces this listener; while it is null, no outcome is reported at
	 * all.
	 */
	private WxPayCallback listener = null;

	private WeixinPayHelper(Context context) {
		// Uses the application context, so the singleton holds no reference to the Activity that
		// created it.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
	}

	public static synchronized WeixinPayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinPayHelper(context);
		}
		return instance;
	}

	public void setPayListener(WxPayCallback l) {
		listener = l;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return api.handleIntent(intent, handler);
	}

	// 未安装微信等情况下请求被拒绝，按支付失败回调
	public void pay(PayReq req) {
		boolean sent = false;
		try {
			// The && short-circuits, so sendReq is skipped when registration fails; a thrown
			// exception leaves sent false.
			sent = api.registerApp(req.appId) && api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A rejected or failed send is reported as a failure with a null response, so onPayFailure
		// has to accept null.
		if (!sent && listener != null) {
			listener.onPayFailure(null);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (listener == null) {
			return;
		}
		// Any code other than success or user cancel counts as failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			listener.onPaySuccess(resp);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			listener.onPayCancel(resp);
		} else {
			listener.onPayFailure(resp);
		}
	}
}

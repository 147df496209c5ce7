/*
 * Receives WeixinPayHelper's outcomes; a failure may come with a null response.
 */
package com.ixronia.apk.weixin;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WxPayCallback {
	void onPaySuccess(BaseResp resp);

	void onPayCancel(BaseResp resp);

	void onPayFailure(BaseResp resp);
}

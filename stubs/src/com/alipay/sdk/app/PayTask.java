// Stand-in for the Alipay payment SDK (not the real library): makes no payment and always answers unpaid ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> rs = new LinkedHashMap<String, String>();
		rs.put("resultStatus", "6001");
		rs.put("result", "");
		rs.put("memo", "");
		return rs;
	}
}

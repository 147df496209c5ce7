// Stand-in for the Alipay payment SDK (not the real library): makes no payment and answers unpaid ("6001") unless a test set otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
	private static String resultStatus = "6001";

	// for tests only
	public static void setTestResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> rs = new LinkedHashMap<String, String>();
		rs.put("resultStatus", resultStatus);
		rs.put("result", "");
		rs.put("memo", "");
		return rs;
	}
}

/*
 * Sends an activation request and turns the reply into a UserInfo. The caller first hands a
 * UserInfo to setData and then calls execute with the URL. sendRequest builds a parameter object
 * from that stored UserInfo and the session ids of the running FBReaderApp. It passes the object
 * through Tools.isSignOk, wraps it under "params" and posts it with CommonNet.postJson. parse
 * checks the reply with Tools.isSignOk and copies the returned hash and code into a new UserInfo,
 * carrying over extra from the stored input.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.AppSettings;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.request.DataModel;
import com.sdk.android.request.RequestHandler;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.json.JSONObject;

public class ActivationRequest implements RequestHandler {
	private Object data;
	private int type = 0;
	
	public ActivationRequest() {
		super();
	}
	
	public ActivationRequest(int type) {
		super();
		this.type = type;
	}

	@Override
	public Object execute(Object data) {
		// The parameter holds the URL on entry and is then reused for the JSON reply that parse
		// receives.
		data = sendRequest((String) data);
		return parse(data);
	}

	/**
	 * 提交请求
	 * 
	 * @param url
	 *            url
	 */
	public Object sendRequest(String url) {
		JSONObject result = null;
		try {
			final UserInfo info = (UserInfo) data;
			// Without a prior setData call there is nothing to send, so null is returned and parse
			// also yields null.
			if (info == null) {
				return null;
			}
			final JSONObject arg = new JSONObject();
			FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
			// Both session ids are sent only when jsession_id is not the empty string.
			if (!"".equals(app.jsession_id)) {
				arg.put("jsession_id", (app.jsession_id + ""));
				arg.put("josso_jsession_id", app.josso_jsession_id + "");
			}
			arg.put("hash_code", (info.hashCode + ""));
			arg.put("vu_seq_id", info.seqId);
			arg.put("imei", info.imei);
			arg.put("imsi", info.imsi);
			arg.put("type", (AppSettings.apiLevel + "") );
			arg.put("service", info.service);
			arg.put("version_code", info.versionCode2);
			if (info.getName() != null) {
				arg.put("name", info.getName());
			}
			// Called with true on the outgoing parameters before they are wrapped, and with false
			// in parseActivation on the reply; the result is ignored here.
			Tools.isSignOk(arg, true);
			final JSONObject jsonData = new JSONObject();
			jsonData.put("params", arg);
			result = CommonNet.postJson(jsonData, url);
			// A null reply becomes an empty object, so parse gets an object instead of null.
			if (result == null) {
				result = new JSONObject();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return result;
	}
	
	@Override
	public void setData(Object data) {
		this.data = data;
	}
	
	@Override
	public DataModel parse(Object data) {
		return parseActivation((JSONObject) data);
	}

	private UserInfo parseActivation(JSONObject jsonObject) {
		UserInfo userInfo = null;
		if (jsonObject == null) {
			return userInfo;
		}
		try {
			if (!Tools.isSignOk(jsonObject, false)) {
				return userInfo;
			}
			if (jsonObject != null) {
				userInfo = new UserInfo();
			}
			userInfo.hash = CommonNet.getField(jsonObject, "rs_hash") + "";
			// Because the field value is concatenated with "", a null becomes the text "null";
			// that text or an empty hash makes the result null.
			if ("null".equals(userInfo.hash) || "".equals(userInfo.hash)) {
				return null;
			}
			userInfo.message = CommonNet.getField(jsonObject, "rs_code") + "";
			final UserInfo inputData = (UserInfo) data;
			// Set to true on every reply that passes the checks above.
			userInfo.wouldGetAdsPoint = true; 
			userInfo.extra = inputData.extra;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return userInfo;
	}
}

/*
 * Fetches the app configuration from the server and spreads it over the stored login data and the
 * running reader. requestModelInfo gathers device details through Tools.getModelInfo and stores
 * them as login data in the config singleton. It then posts them, passed through Tools.isSignOk
 * and wrapped under "params", to the given URL, and it keeps the version code it sent. parseConfig
 * checks the reply and fills a new UserInfo with update, ad, point and group fields. It copies
 * most of those fields onto the login data read back from the singleton and saves that data at the
 * end. It also pushes ad settings onto FBReaderApp and posts a message to the reader logic when an
 * ad split time arrives.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.acts.bookAct;
import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.reader.FBReaderLogic;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.request.DataModel;
import com.sdk.android.request.RequestHandler;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest implements RequestHandler {
	private Object listener;
	private String versionCode;
	private int type = 0;
	
	public ConfigRequest() {
		super();
	}
	
	public ConfigRequest(int type) {
		super();
		this.type = type;
	}

	@Override
	public Object execute(Object data) {
		// The URL goes in and the reply comes back in the same variable, so parse sees null when
		// getModelInfo returned nothing.
		data = requestModelInfo((String) data);
		return parse(data);
	}

	/**
	 * 手机机型信息
	 * 
	 * @param url
	 *            url
	 */
	public Object requestModelInfo(String url) {
		JSONObject result = null;
		try {
			UserInfo info = Tools.getModelInfo(null);
			if (info != null) {
				// parseConfig later reads the login data back through getLoginData and saves it
				// again with setLoginData.
				org.geometerplus.android.fbreader.config.d.Instance().setLoginData(info);
				if (info.zero != null && !"".equals(info.zero) && !"null".equals(info.zero)) {
				}
				final JSONObject arg = new JSONObject();
				arg.put("service", info.service);
				arg.put("version_code", info.versionCode2);
				// Kept so that parseConfig can put the version code this client sent into
				// versionCode2, while versionCode takes the server's rs_version_code.
				versionCode = info.versionCode2;
				arg.put("version_name", info.versionName);
				arg.put("model", info.modelName);
				arg.put("resolution", info.resolution);
				arg.put("sdk", info.sdk);
				arg.put("imei", info.imei);
				arg.put("imsi", info.imsi);
				arg.put("net", info.net);
				arg.put("density", info.density);
				arg.put("package_name", info.packageName);
				if (info.getName() != null) {
					arg.put("name", info.getName());
				}
				// Used here with true on the outgoing parameters and with false in parseConfig on
				// the reply; the result is ignored here.
				Tools.isSignOk(arg, true);
				JSONObject jsonData = new JSONObject();
				jsonData.put("params", arg);
				result = CommonNet.postJson(jsonData, url);
				// A null reply becomes an empty object, so parse is not handed null after a failed
				// post.
				if (result == null) {
					result = new JSONObject();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return result;
	}
	
	@Override
	public void setData(Object data) {
		listener = data;
	}
	
	@Override
	public DataModel parse(Object data) {
		return parseConfig((JSONObject) data);
	}
	
	private UserInfo parseConfig(JSONObject jsonObject) {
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
			// status takes the rs_msg field and message takes the status field. Each value goes
			// through + "", so a null turns into the text "null".
			userInfo.status = CommonNet.getField(jsonObject, "rs_msg") + "";
			userInfo.message = CommonNet.getField(jsonObject, "status") + "";
			userInfo.versionCode2 = versionCode;
			userInfo.updateUrl = CommonNet.getField(jsonObject, "rs_updateurl") + "";
			userInfo.showAds = CommonNet.getField(jsonObject, "rs_showads") + "";
			userInfo.versionCode = CommonNet.getField(jsonObject, "rs_version_code") + "";
			userInfo.versionName = CommonNet.getField(jsonObject, "rs_version_name") + "";
			userInfo.wxGroupPicId = CommonNet.getField(jsonObject, "rs_wxgroup_picid") + "";
			userInfo.wxGroupAction = CommonNet.getField(jsonObject, "rs_wxgroup_action") + "";
			userInfo.isNetGuide = CommonNet.getField(jsonObject, "rs_isnetguide") + "";
			userInfo.netGuideUrl = CommonNet.getField(jsonObject, "rs_netguide_url") + "";
			// tmp is the stored login data. Only the fields copied below change on it, and it is
			// saved again at the end of the try block.
			UserInfo tmp = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
			tmp.wxGroupPicId = userInfo.wxGroupPicId;
			tmp.wxGroupAction = userInfo.wxGroupAction;
			tmp.isNetGuide = userInfo.isNetGuide;
			tmp.netGuideUrl = userInfo.netGuideUrl;
			final FBReaderApp app = (FBReaderApp)ZLApplication.Instance();
			// app and tmp keep their previous showAds unless the reply carries a real value, while
			// userInfo.showAds already holds the raw text, which may be "null".
			if (!"".equals(userInfo.showAds ) && !"null".equals(userInfo.showAds )) {
				if (app != null) app.showAds = userInfo.showAds;
				tmp.showAds = userInfo.showAds;
			}
			String temp = CommonNet.getField(jsonObject, "rs_adsplitime") + "";
			if (!"".equals(temp) && !"null".equals(temp)) {
				if (app != null) {
					app.adsSplitTime = temp;
				}
				tmp.adsSplitTime = temp;
				// The logic is looked up from the current bookAct, and message 309 is posted only
				// when a split time was received.
				final FBReaderLogic logic = ((FBReaderLogic)(((bookAct)bookAct.getInstance()).getLogic(FBReaderLogic.class))); 
				if (logic != null) logic.postMessage(309, null, 0, 0, 0);
			}
			temp = CommonNet.getField(jsonObject, "rs_adshowtime") + "";
			if (!"".equals(temp) && !"null".equals(temp)) {
				if (app != null) {
					// parseInt runs on the trimmed text. Non-numeric text throws
					// NumberFormatException, which is not a JSONException and so is not caught by
					// this method's catch.
					app.adsShowTime = Integer.parseInt(temp.trim());
				}
				tmp.adsShowTime = Integer.parseInt(temp.trim());
			}
			// Each field below replaces a "null" text with a default and writes the same value to
			// tmp and userInfo. Level, point, mio ids and showWx default to "". Example: a missing
			// rs_answer_reduce reads as "null" and becomes "200".
			String xx = CommonNet.getField(jsonObject, "rs_lev_point") + "";
			if ("null".equals(xx)) xx = "";
			tmp.levelPoint = xx;
			userInfo.levelPoint = xx;
			xx = CommonNet.getField(jsonObject, "rs_point") + "";
			if ("null".equals(xx)) xx = "";
			tmp.point = xx;
			userInfo.point = xx;
			xx = CommonNet.getField(jsonObject, "rs_answer_reduce") + "";
			if ("null".equals(xx)) xx = "200";
			tmp.answerReduce = xx;
			userInfo.answerReduce = xx;
			xx = CommonNet.getField(jsonObject, "rs_answer_reduce_rmb") + "";
			if ("null".equals(xx)) xx = "2";
			tmp.answerReduceRmb = xx;
			userInfo.answerReduceRmb = xx;
			xx = CommonNet.getField(jsonObject, "rs_ads_reduce") + "";
			if ("null".equals(xx)) xx = "300";
			tmp.adsReduce = xx;
			userInfo.adsReduce = xx;
			xx = CommonNet.getField(jsonObject, "rs_ads_reduce_rmb") + "";
			if ("null".equals(xx)) xx = "3";
			tmp.adsReduceRmb = xx;
			userInfo.adsReduceRmb = xx;
			xx = CommonNet.getField(jsonObject, "rs_wouldGetAdsPoint") + "";
			// This default of "1" differs from the field's own default of "0" in UserInfo.
			if ("null".equals(xx)) xx = "1";
			tmp.wouldGetAdsPointValue = xx;
			userInfo.wouldGetAdsPointValue = xx;
			xx = CommonNet.getField(jsonObject, "rs_mio_appid") + "";
			if ("null".equals(xx)) xx = "";
			tmp.mioAppId = xx;
			userInfo.mioAppId = xx;
			xx = CommonNet.getField(jsonObject, "rs_mio_appkey") + "";
			if ("null".equals(xx)) xx = "";
			tmp.mioAppKey = xx;
			userInfo.mioAppKey = xx;
			xx = CommonNet.getField(jsonObject, "rs_showwx") + "";
			if ("null".equals(xx)) xx = "";
			tmp.showWx = xx;
			userInfo.showWx = xx;
			// picUrl goes into code and invalidDate goes into message of a new ResultData; keys
			// that are absent leave those fields unset.
			final JSONObject initPageObj = (JSONObject) CommonNet.getField(jsonObject, "initPage");
			if (initPageObj != null) {
				userInfo.initPage = new ResultData();
				if(!initPageObj.isNull("picUrl")) {
					userInfo.initPage.code = "" + initPageObj.get("picUrl");
				}
				if(!initPageObj.isNull("picUrl")) {
					userInfo.initPage.code = "" + initPageObj.get("picUrl");
				}
				if(!initPageObj.isNull("invalidDate")) {
					userInfo.initPage.message = "" + initPageObj.get("invalidDate");
				}
			}
			// Reached only when nothing above threw, so a failure midway leaves the previously
			// saved login data in place.
			org.geometerplus.android.fbreader.config.d.Instance().setLoginData(tmp);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return userInfo;
	}
}

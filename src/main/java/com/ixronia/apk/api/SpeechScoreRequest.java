/*
 * Posts the logged-in user's device and account fields to a URL and reads score and time values
 * from the reply into a SpeechScore. request() takes the URL string, and requestSpeechScore builds
 * the params from getLoginData() and posts them. parse then maps the reply through
 * parseSpeechScore. Without login data nothing is sent and the result is null. setParam only
 * stores a SpeechScore, while the request itself is built from login data.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.data.DataItem;
import com.sdk.android.request.RequestHandler;

import java.util.Calendar;

import org.json.JSONObject;

public class SpeechScoreRequest implements RequestHandler {
    private int         type = 0;
    private String      versionCode;
    private int         level;
    private SpeechScore request;

    public SpeechScoreRequest() {
    }

    public SpeechScoreRequest(int type, int level) {
        this.type = type;
        this.level = level;
    }

    /**
     * Returns null for a null reply or when Tools.isSignOk(object, false) is false. Both message
     * and data are filled from rs_msg. Each missing key comes out as the string "null", since
     * getField returns null and it is joined to "".
     */
    private SpeechScore parseSpeechScore(JSONObject object) {
        SpeechScore response = null;
        try {
            if (object != null) {
                if (Tools.isSignOk(object, false)) {
                    if (object != null) {
                        response = new SpeechScore();
                    }
                    response.message = "" + CommonNet.getField(object, "rs_msg");
                    response.code = "" + CommonNet.getField(object, "rs_code");
                    response.email = "" + CommonNet.getField(object, "rs_email");
                    response.data = "" + CommonNet.getField(object, "rs_msg");
                    response.meanScore = "" + CommonNet.getField(object, "rs_st_mean_score");
                    response.audioScore = "" + CommonNet.getField(object, "rs_st_audio_score");
                    response.mixScore = "" + CommonNet.getField(object, "rs_st_mix_score");
                    response.meanTime = "" + CommonNet.getField(object, "rs_st_mean_time");
                    response.audioTime = "" + CommonNet.getField(object, "rs_st_audio_time");
                    response.mixTime = "" + CommonNet.getField(object, "rs_st_mix_time");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns null when there is no login data or an exception is thrown before the post; for
     * example, a null url makes url.indexOf throw. A post that fails returns an empty JSONObject,
     * which parse still checks.
     */
    public Object requestSpeechScore(String url) {
        JSONObject version_2 = null;
        try {
            UserInfo curUser = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            if (curUser == null)
                return version_2;
            JSONObject params = new JSONObject();
            UserInfo ui = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            // URLs containing "paypoint" send the user's sequence as type, and all others send the
            // fixed "261".
            if (url.indexOf("paypoint") >= 0) {
                params.put("type", "" + ui.sequence);
            } else {
                params.put("type", "261");
            }
            params.put("service", curUser.service);

            params.put("version_code", curUser.versionCode2);
            versionCode = curUser.versionCode2;
            params.put("version_name", curUser.versionName);
            params.put("model", curUser.modelName);
            params.put("resolution", curUser.resolution);
            params.put("sdk", curUser.sdk);

            Calendar now = Calendar.getInstance();
            long millis = now.getTimeInMillis();
            // The current time in milliseconds is appended to imei, so imei "abc" at 5000 ms gives
            // "abc-5000"; the value changes between calls made at different milliseconds.
            params.put("imei", curUser.imei + "-" + millis);
            params.put("imsi", curUser.imsi);
            params.put("net", curUser.net);
            params.put("density", curUser.density);
            params.put("package_name", curUser.packageName);

            // 优先使用登录数据中的邮箱，否则使用缓存的邮箱
            if (ui.email != null && ui.email.trim().length() > 0) {
                params.put("email", ui.email);
            } else {

                String tempS = Tools.getKey("email", "", null);
                params.put("email", tempS);
            }
            params.put("order_id", ui.orderId);
            params.put("pv_seq_id", "" + ui.pvSeqId);
            params.put("md5", Tools.getMioFeedbackMd5Str());

            if (curUser.getName() != null) {
                params.put("name", curUser.getName());
            }
            // genSignCommon is called after every other field is in params, so a field added after
            // this line would not be among what it receives.
            params.put("sign_common", "" + Tools.genSignCommon(params, "", true));
            JSONObject version_2Object = new JSONObject();
            version_2Object.put("params", params);
            version_2 = CommonNet.postJson(version_2Object, url);
            if (version_2 == null)
                version_2 = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version_2;
    }

    @Override
    public Object request(Object data) {
        String sReload = (String) data;
        Object response = requestSpeechScore(sReload);
        return parse(response);
    }

    @Override
    public DataItem parse(Object object) {
        return parseSpeechScore((JSONObject) object);
    }

    @Override
    public void setParam(Object param) {
        // A param that is not a SpeechScore throws ClassCastException here, outside any catch.
        request = (SpeechScore) param;
    }

}

/*
 * Posts the logged-in user's device and account fields to a URL and parses the reply into an
 * OrderInfo. request() takes the URL, and requestUserInfo builds params from getLoginData() and
 * posts them with CommonNet.postJson. parse then maps the JSON through parseUserInfo. Login data
 * must be present for anything to be sent; otherwise the result is null.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.data.DataItem;
import com.sdk.android.request.RequestHandler;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 功能描述：获取用户信息 , 登入 或者价格计算
 */
public class UserInfoRequest implements RequestHandler {
    private int    type = 0;
    private String versionCode;
    private Object            context;

    public UserInfoRequest() {
    }

    public UserInfoRequest(int type) {
        this.type = type;
    }

    /**
     * Returns null for a null reply or when Tools.isSignOk(object, false) is false. rs_msg fills
     * both payType and price, and rs_name goes into the tag via setTag. Absent keys become the
     * string "null" because getField gives null and it is joined to "".
     */
    private OrderInfo parseUserInfo(JSONObject object) {
        OrderInfo response = null;
        try {
            if (object != null) {
                if (Tools.isSignOk(object, false)) {
                    if (object != null) {
                        response = new OrderInfo();
                    }
                    response.payType = "" + CommonNet.getField(object, "rs_msg");
                    response.orderNo = "" + CommonNet.getField(object, "rs_code");
                    response.subject = "" + CommonNet.getField(object, "rs_point");
                    response.returnUrl = "" + CommonNet.getField(object, "rs_remark");
                    response.notifyUrl = "" + CommonNet.getField(object, "rs_hometown");
                    response.sign = "" + CommonNet.getField(object, "rs_sex");
                    response.channel = "" + CommonNet.getField(object, "rs_email");
                    response.pageSize = "" + CommonNet.getField(object, "rs_paypoint");
                    response.setTag("" + CommonNet.getField(object, "rs_name"));
                    response.price = "" + CommonNet.getField(object, "rs_msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends type, device fields, a time-stamped imei, the email, the order and sequence ids, the
     * md5 string and sign_common. Returns null without login data or when an exception comes
     * before the post. A failed post yields an empty JSONObject.
     */
    public Object requestUserInfo(String url) {
        JSONObject userInfo = null;
        try {
            UserInfo curUser = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            if (curUser == null)
                return userInfo;
            JSONObject params = new JSONObject();
            UserInfo ui = org.geometerplus.android.fbreader.config.d.Instance().getLoginData();
            // For a URL containing "paypoint", type is the user's sequence; otherwise it is "261".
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
            // imei gets "-" plus the current milliseconds, so "abc" at 5000 ms becomes "abc-5000".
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
            // Computed after all other fields are put, so it receives the full params; any field
            // added later would be left out of it.
            params.put("sign_common", "" + Tools.genSignCommon(params, "", true));
            JSONObject version_2Object = new JSONObject();
            version_2Object.put("params", params);
            userInfo = CommonNet.postJson(version_2Object, url);
            if (userInfo == null)
                userInfo = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    @Override
    public Object request(Object data) {
        // A non-String argument throws ClassCastException here, outside the catch in
        // requestUserInfo. A null one makes url.indexOf throw inside that catch, so the result is
        // null.
        String sReload = (String) data;
        Object response = requestUserInfo(sReload);
        return parse(response);
    }

    @Override
    public DataItem parse(Object object) {
        return parseUserInfo((JSONObject) object);
    }

    @Override
    public void setParam(Object param) {
        context = param;
    }

}

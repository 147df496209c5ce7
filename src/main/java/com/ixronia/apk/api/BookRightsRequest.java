/*
 * Posts the hash, device ids, sequence id, service, version code and name held by a UserInfo to a
 * URL, and turns the reply into a UserInfo result. setParam must supply that UserInfo first.
 * request() takes the URL, requestBookRights posts the params through CommonNet.postJson, and
 * parse hands the JSON to parseBookRights. When the UserInfo's extra is a Book, the reply's
 * rs_hash and rs_code are also written onto that Book, so the caller sees them both in the result
 * and on the Book.
 */
package com.ixronia.apk.api;

import com.ixronia.apk.net.CommonNet;
import com.ixronia.apk.utils.Tools;
import com.sdk.android.data.DataItem;
import com.sdk.android.request.RequestHandler;

import org.geometerplus.fbreader.book.Book;
import org.json.JSONObject;

/**
 * 功能描述：提交书籍哈希并获取校验结果
 */
public class BookRightsRequest implements RequestHandler {

    private int    type = 0;

    private Object context;

    public BookRightsRequest() {
    }

    public BookRightsRequest(int type) {
        this.type = type;
    }

    /**
     * Returns null for a null reply or when Tools.isSignOk(object, false) is false. A missing
     * field becomes the string "null", because getField gives null and it is joined to "". If
     * context is not a UserInfo, the cast throws after hashCode and message are set; the catch
     * then returns that partly filled result without extra.
     */
    private UserInfo parseBookRights(JSONObject object) {
        UserInfo response = null;
        try {
            if (object != null) {
                if (Tools.isSignOk(object, false)) {
                    if (object != null) {
                        response = new UserInfo();
                    }
                    response.hashCode = "" + CommonNet.getField(object, "rs_hash");
                    response.message = "" + CommonNet.getField(object, "rs_code");
                    UserInfo uinfo = (UserInfo) this.context;
                    if (uinfo.extra != null && uinfo.extra instanceof Book) {
                        ((Book) uinfo.extra).setRightHash(response.hashCode);
                        ((Book) uinfo.extra).setSrv_rs_status(response.message);
                    }
                    response.extra = uinfo.extra;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns null when setParam gave no UserInfo or an exception occurs. A failed post becomes an
     * empty JSONObject instead: for example, a null URL makes postJson return null, and the empty
     * object is what gets parsed.
     */
    public Object requestBookRights(String url) {
        JSONObject version_2 = null;
        try {
            UserInfo uinfo = (UserInfo) context;
            if (uinfo == null)
                return version_2;
            JSONObject params = new JSONObject();
            params.put("hash_str", "" + uinfo.hashCode);
            params.put("imei", uinfo.imei);
            params.put("imsi", uinfo.imsi);
            params.put("vu_seq_id", uinfo.seqId);
            params.put("service", uinfo.service);
            params.put("version_code", uinfo.versionCode2);
            if (uinfo.getName() != null) {
                params.put("name", uinfo.getName());
            }
            Tools.isSignOk(params,true);
            version_2 = new JSONObject();
            version_2.put("params", params);
            version_2 = CommonNet.postJson(version_2, url);
            if (version_2 == null) {
                version_2 = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            version_2 = null;
        }
        return version_2;
    }

    @Override
    public Object request(Object data) {
        String sReload = (String) data;
        Object response = requestBookRights(sReload);
        return parse(response);
    }

    @Override
    public void setParam(Object param) {
        context = param;
    }

    @Override
    public DataItem parse(Object object) {
        return parseBookRights((JSONObject) object);
    }

}

/*
 * Static HTTP helpers used by the request classes. downloadFile streams a GET response into a file
 * under a folder and reports percentage progress through a MessageSender. postJson builds a client
 * with 10-second timeouts and hands it to postJsonWithClient, which sends the JSON as a UTF-8 body
 * and parses a 200 reply. postForBytes returns the raw body of a POST with no body, and getField
 * reads a JSON key without throwing. Failures come back as null, except that postJsonWithClient
 * rethrows for postJson to catch.
 */
package com.ixronia.apk.net;

import com.ixronia.apk.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.sdk.android.callback.MessageSender;
import com.sdk.android.util.DebugLog;

public abstract class CommonNet {

    
    
     
    /**
     * 函数功能：文件下载
     */
    public static String downloadFile(String url, String localPath, String localFileName, String onlineHost, MessageSender sender) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        // A null URL, or one shorter than five characters after trimming, returns null at once.
        if (url == null || url.trim().length() < 5) {
            return null;
        }
        // A missing trailing "/" is appended so that localPath + localFileName forms a path; a
        // null localPath is left as it is.
        if (localPath != null && localPath.lastIndexOf("/") != (localPath.length() - 1)) {
            localPath = localPath + "/";
        }
        String domain = "";
        String path = "";
        String scheme = "http";
        int index = url.indexOf("://");
        if (index != -1) {
            scheme = url.substring(0, index);
            url = url.substring(index + 3);
            int slashIndex = url.indexOf("/");
            if (slashIndex != -1) {
                domain = url.substring(0, slashIndex);
                path = url.substring(slashIndex + 1);
            } else {
                domain = url;
            }
        }
        if (domain == null) {
            return null;
        }

        // Without a given name, the current time in yyyyMMddHHmm form is followed by the extension
        // of the last URL segment. "a.tar.gz" keeps ".tar.gz", since the cut starts at the first
        // dot, and a segment with no dot gets no extension.
        if (localFileName == null) {
            String[] arr = url.split("/");
            if (arr != null && arr.length > 0) {
                if (arr[arr.length - 1].indexOf('.') >= 0) {
                    localFileName = Tools.getCurrDateStr("yyyyMMddHHmm") + arr[arr.length - 1].substring(arr[arr.length - 1].indexOf('.'));
                } else {
                    localFileName = Tools.getCurrDateStr("yyyyMMddHHmm");
                }

            }
             
        }
        // Rejects names that resolve outside localPath, such as "../x.zip", before any connection
        // is opened.
        if (!isInsideFolder(localPath, localFileName)) {
            return null;
        }
        try {
            // With onlineHost, the connection goes to that host and the real domain travels in the
            // X-Online-Host header; otherwise it goes straight to the domain.
            if (onlineHost != null) {
                conn = (HttpURLConnection) new URL(scheme + "://" + onlineHost + "/" + path).openConnection();
                conn.setRequestProperty("X-Online-Host", domain);
            } else {
                conn = (HttpURLConnection) new URL(scheme + "://" + domain + "/" + path).openConnection();
            }
            if (conn != null) {
                conn.setDoInput(true);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(30 * 1000);
                int code = conn.getResponseCode();
                // Any status other than 200 falls through to return null without creating the
                // file.
                if (code == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    int total = conn.getContentLength();
                    // An unknown (-1) or zero length uses 2700000 as the divisor, so progress is
                    // only an estimate, and Math.min keeps it at 100 or below.
                    if (total <= 0) {
                        total = 2700000;
                    }
                    out = new FileOutputStream(new File(localPath + localFileName));
                    byte[] buf = new byte[1024];
                    int len;
                    int received = 0;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        received += len;
                        if (sender != null) {
                            // The long cast keeps received * 100 from overflowing int past about
                            // 21 MB. For example, 1350000 bytes of an assumed 2700000 reports 50.
                            sender.sendMessage(256, null, (int) Math.min(100, (long) received * 100 / total), 0);
                        }
                        DebugLog.debug("CommonNet", "downloadFile len=" + len);
                    }
                    out.flush();
                    // A final 100 is sent after the loop, because with an estimated total the loop
                    // may never have reached 100.
                    if (sender != null) {
                        sender.sendMessage(256, null, 100, 0);
                    }
                    return localPath + localFileName;
                }
            }
            return null;
        } catch (MalformedURLException e) {
            DebugLog.debug("CommonNet", "downloadFile error" + e.getMessage());

        } catch (IOException e) {
            DebugLog.debug("CommonNet", "downloadFile error" + e.getMessage());
        } catch (Exception e) {
            DebugLog.debug("CommonNet", "downloadFile error" + e.getMessage());
        } finally {
            // The nested finally closes out even when closing in throws.
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (null != out) {
                        out.close();
                    }
                } catch (IOException e) {
                }
                
            }
        }
        // 下载过程中出错时返回null
        return null;
    }

    /**
     * Compares canonical paths so that ".." and links are resolved first. The separator is added
     * to the base so that "/data/app" does not accept "/data/apple/x". A null folder uses the
     * working directory as base, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            String base = new File(folder == null ? "" : folder).getCanonicalPath();
            String target = new File(folder + fileName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for a short or null URL or for a non-200 status. Any exception is wrapped and
     * rethrown, and abort() in finally releases the request either way.
     */
    protected static JSONObject postJsonWithClient(String url, JSONObject jsonObject, DefaultHttpClient httpclient) throws Exception {
        if (url == null || url.trim().length() < 5) {
            return null;
        }
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setHeader("User-Agent", "Fiddler");
            // Session cookies are read from the nested "params" object when Tools.DecodeJsonObj
            // finds one, and otherwise from the top-level object.
            JSONObject param = (JSONObject) Tools.DecodeJsonObj(jsonObject, "params");
            if (param == null) {
                param = jsonObject;
            }
            if (param != null && Tools.DecodeJsonObj(param, "jsession_id") != null) {
                // Sent only when jsession_id is present, in the form "JOSSO_SESSIONID=s1;
                // JSESSIONID=s2" built from josso_jsession_id and jsession_id.
                String cookie = "JOSSO_SESSIONID=" + Tools.DecodeJsonObj(param, "josso_jsession_id") + "; JSESSIONID="
                        + Tools.DecodeJsonObj(param, "jsession_id");
                httpPost.setHeader("Cookie", cookie);
            }
            // The whole object, not just params, is sent as the UTF-8 body.
            httpPost.setEntity(new StringEntity(jsonObject.toString(), "utf-8"));
            HttpResponse response = httpclient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            DebugLog.info("CommonNet", "statuscode = " + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                String data = EntityUtils.toString(response.getEntity(), "utf-8");
                return new JSONObject(data);
            }

        } catch (Exception e) {
            throw new Exception(e);
        } finally {

            httpPost.abort();

        }
        return null;
    }

    /**
     * 函数功能：提交json
     */
    public static JSONObject postJson(JSONObject jsonObject, String url) {
        // A new client is made for each call. Any exception from postJsonWithClient is swallowed,
        // so null covers bad URLs, network errors, non-200 replies and unparsable bodies.
        JSONObject json = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            json = postJsonWithClient(url, jsonObject, httpclient);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Sends a POST with no body, adding X-Online-Host when onlineHost is given, and returns the
     * body bytes for a 200 reply. Any other status, a short URL or an exception gives null.
     */
    public static byte[] postForBytes(String url, String onlineHost) {
        byte[] bytes = null;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
        if (url == null || url.trim().length() < 5) {
            return null;
        }

        HttpPost httpPost = new HttpPost(url);

        try {
            httpPost.setHeader("User-Agent", "Fiddler");
            if (onlineHost != null) {
                httpPost.setHeader("X-Online-Host", onlineHost);
            }
            HttpResponse response = httpclient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            DebugLog.info("CommonNet", "statuscode = " + statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                bytes = EntityUtils.toByteArray(response.getEntity());
            }

        } catch (Exception e) {

        } finally {
            httpPost.abort();

        }
        return bytes;
    }

    /**
     * 函数功能：解析json
     */
    public static Object getField(JSONObject data, String key) {
        // Returns null when data is null, the key is absent or holds JSON null, or get throws.
        // Callers that prefix "" turn that null into the string "null".
        Object value = null;
        if (data != null) {
            try {
                if (!data.isNull(key)) {
                    value = data.get(key);
                }
            } catch (JSONException e) {
            }
        }
        return value;
    }

 
}

// Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1:80 answering the endpoints the app names from its own in-memory state.
package stubs.backend;

import com.ixronia.apk.utils.Tools;
import com.ixronia.apk.weixin.SignBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class BackendServer implements HttpHandler {
	// 价格表: 积分与人民币(元)
	static final int ANSWER_POINTS = 200, ADS_POINTS = 300, ANSWER_RMB = 2, ADS_RMB = 3;
	private static BackendServer instance;
	private HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> packages = new TreeMap<String, String>();
	private final List<String[]> messages = new ArrayList<String[]>(); // id, thread, type, writer, text
	private final String appId, appKey;
	private int latestVersion, nextId = 1;

	static class User {
		String id, name = "", email = "", remark = "", showAds = "1";
		int seq, points, spent;
		boolean registered;
		long[] times = new long[3];
		int[] scores = new int[3];
		Set<String> paid = new HashSet<String>(), thumbs = new HashSet<String>();
	}

	private BackendServer() {
		SecureRandom r = new SecureRandom();
		appId = "mio" + (100000 + r.nextInt(900000));
		appKey = Long.toHexString(r.nextLong() | Long.MIN_VALUE);
	}

	/** Starts the server once (127.0.0.1:80); later calls return the same one. */
	public static synchronized BackendServer start() {
		if (instance == null) {
			instance = new BackendServer();
			try {
				instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				instance.server.createContext("/", instance);
				instance.server.start();
			} catch (BindException e) {
				// another class loader of this JVM already serves the port
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			JSONObject q = new JSONObject();
			form(q, ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), "utf-8").trim();
			boolean json = body.startsWith("{");
			if (json) {
				JSONObject b = new JSONObject(body);
				q = b.has("params") ? b.getJSONObject("params") : b;
			} else {
				form(q, body);
			}
			Object a;
			synchronized (this) {
				a = answer(path, q, json, "POST".equals(ex.getRequestMethod()));
			}
			if (a instanceof byte[]) {
				type = "image/" + (path.endsWith(".jpg") ? "jpeg" : path.substring(path.lastIndexOf('.') + 1));
				out = (byte[]) a;
			} else if (a instanceof JSONObject) {
				type = "application/json; charset=utf-8";
				out = a.toString().getBytes("utf-8");
			} else if (a != null) {
				out = ((String) a).getBytes("utf-8");
			} else {
				code = 404;
				out = page("404", "找不到 " + esc(path)).getBytes("utf-8");
			}
		} catch (Exception e) {
			code = 500;
			out = ("" + e).getBytes("utf-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Object answer(String path, JSONObject q, boolean json, boolean post) throws Exception {
		if (path.startsWith("/images/")) {
			return image(path);
		}
		if (json && !Tools.isSignOk(q, false)) {
			return error("sign_common error");
		}
		if (json && (q.has("hash_code") || q.has("hash_str"))) {
			// activation and book-rights checks are licence checks: always refused
			JSONObject a = new JSONObject();
			a.put("rs_code", "0");
			a.put("rs_msg", "refused");
			a.put("rs_hash", "");
			return signed(a);
		}
		switch (path) {
		case "/mobile/apk_login.jsp":
			return login(user(q), q);
		case "/mobile/points.jsp": {
			User u = user(q);
			return account(u, u.paid.contains(q.optString("md5")) ? "1" : "0", "ok");
		}
		case "/mobile/paypoints.jsp":
			return payPoints(user(q), q);
		case "/mobile/selftest_put_score.jsp": {
			User u = user(q);
			for (int i = 0; i < 3; i++) {
				u.scores[i] = q.optInt("score_mode" + i);
				u.times[i] = q.optLong("testime_mode" + i);
			}
			return account(u, "1", "成绩已上传");
		}
		case "/mobile/selftest_check_userInfo.jsp": {
			User u = user(q);
			return account(u, u.registered ? "1" : "0", u.registered ? "已报名" : "未报名");
		}
		case "/mobile/selftest_put_msg.jsp":
			return putMessage(user(q), q);
		case "/mobile/getWeixinPay.jsp":
		case "/mobile/getAliMobilePay.jsp":
			return order(q, path.contains("Weixin"));
		case "/mobile/selftest_list.jsp":
			return ranking(q, post);
		case "/mobile/selftest_msg_list.jsp":
			return messageList(q.optString("seq_id"));
		case "/mobile/selfTestReg.jsp":
			return registration(q, post);
		case "/mobile/cloud.jsp":
			return page("云服务", "<p>看答案: " + ANSWER_POINTS + "积分或" + ANSWER_RMB + "元; 去广告: " + ADS_POINTS
					+ "积分或" + ADS_RMB + "元</p><p>已有" + users.size() + "位读者。长按二维码加入读者群:</p><img src=\""
					+ "http://www.bookshop.example/images/wxgroup/joingroup_" + groupId() + ".jpg\" width=\"60%\">");
		case "/mobile/pushapp.htm": {
			StringBuilder s = new StringBuilder("<ul>");
			for (Map.Entry<String, String> e : packages.entrySet()) {
				s.append("<li>").append(esc(e.getKey())).append(" ").append(esc(e.getValue())).append("</li>");
			}
			return page("应用推荐", s + "</ul>");
		}
		case "/editor/cloud.jsp":
			return page("我的账号", "<form><p>邮箱 <input id=\"email\" name=\"email\"></p><p>密码 <input type=\"password\" "
					+ "id=\"psw\"></p><p><input type=\"checkbox\" id=\"rme\" checked>记住我</p></form><p id=\"imei\"></p>"
					+ "<button onclick=\"Weibo.setRemMe(JSON.stringify({email:email.value,psw:psw.value,chck_rme:rme.checked?'on':'off'}))\">保存</button>"
					+ "<script>function toSetImei(i,j){document.getElementById('imei').innerHTML='ID: '+i;"
					+ "var o=JSON.parse(j);if(o.email)document.getElementById('email').value=o.email;}</script>");
		case "/wx/aos/index.html":
			return page("意见反馈", "<form method=\"post\"><textarea name=\"text\"></textarea><input type=\"submit\" value=\"提交\"></form>");
		default:
			return json ? error("unknown request " + path) : null;
		}
	}

	/** Credits points to a reader's account: only a test's own call does this; the server itself gives none. */
	public static synchronized void credit(String imei, int points) {
		start().user(new JSONObject(Collections.singletonMap("imei", imei))).points += points;
	}

	private User user(JSONObject q) {
		String id = q.optString("imei", "null");
		int i = id.lastIndexOf('-');
		if (i > 0 && id.substring(i + 1).matches("\\d+")) {
			id = id.substring(0, i); // imei-时间戳
		}
		User u = users.get(id);
		if (u == null) {
			u = new User();
			u.id = id;
			u.seq = nextId++;
			users.put(id, u);
		}
		return u;
	}

	private User bySeq(String seq) {
		for (User u : users.values()) {
			if (("" + u.seq).equals(seq)) {
				return u;
			}
		}
		return null;
	}

	private int groupId() {
		return Math.max(users.size() - 1, 0) / 100; // 每个读者群100人
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static JSONObject signed(JSONObject a) {
		Tools.isSignOk(a, true);
		return a;
	}

	private static JSONObject error(String msg) throws Exception {
		JSONObject a = new JSONObject();
		a.put("retcode", "-1");
		a.put("rs_msg", msg);
		return a;
	}

	private JSONObject login(User u, JSONObject q) throws Exception {
		int ver = number(q.optString("version_code"));
		String pkg = q.optString("package_name");
		if (ver >= latestVersion) {
			latestVersion = ver;
			if (pkg.length() > 0) {
				packages.put(pkg, q.optString("version_name") + " (" + ver + ")");
			}
		}
		String pkgInfo = packages.get(pkg);
		JSONObject a = new JSONObject();
		a.put("status", "1");
		a.put("rs_msg", latestVersion > ver && pkgInfo != null ? "发现新版本 " + pkgInfo : "已是最新版本");
		a.put("rs_version_code", "" + latestVersion);
		a.put("rs_version_name", pkgInfo == null ? "" : pkgInfo.substring(0, pkgInfo.lastIndexOf(" (")));
		a.put("rs_updateurl", "http://www.readerhub.example/mobile/pushapp.htm?screenWidth=480");
		a.put("rs_showads", u.showAds);
		if ("1".equals(u.showAds)) {
			a.put("rs_adsplitime", "300,600,900"); // 秒
			a.put("rs_adshowtime", "10");
		}
		a.put("rs_point", "" + u.points);
		a.put("rs_lev_point", "" + u.spent);
		a.put("rs_answer_reduce", "" + ANSWER_POINTS);
		a.put("rs_answer_reduce_rmb", "" + ANSWER_RMB);
		a.put("rs_ads_reduce", "" + ADS_POINTS);
		a.put("rs_ads_reduce_rmb", "" + ADS_RMB);
		a.put("rs_wouldGetAdsPoint", "1");
		a.put("rs_mio_appid", appId);
		a.put("rs_mio_appkey", appKey);
		a.put("rs_showwx", "1");
		a.put("rs_wxgroup_picid", "" + groupId());
		a.put("rs_wxgroup_action", "Y29tLnRlbmNlbnQubW0tY29tLnRlbmNlbnQubW0udWkuTGF1bmNoZXJVSS1MYXVuY2hlclVJLkZyb20uU2NhbmVyLlNob3J0Y3V0LTMzNTU0NDMyMA==");
		a.put("rs_isnetguide", "1");
		a.put("rs_netguide_url", "http://www.sample-reader.example/images/wxgroup_guide.gif");
		JSONObject init = new JSONObject();
		long now = System.currentTimeMillis();
		init.put("picUrl", "http://www.reader-portal.example/images/splash_" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + ".png");
		init.put("invalidDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 7 * 86400000L)));
		a.put("initPage", init);
		return signed(a);
	}

	private JSONObject account(User u, String code, String msg) throws Exception {
		JSONObject a = new JSONObject();
		a.put("rs_code", code);
		a.put("rs_msg", msg);
		a.put("rs_point", "" + u.points);
		a.put("rs_lev_point", "" + u.spent);
		a.put("rs_paypoint", "" + ANSWER_POINTS);
		a.put("rs_name", u.name);
		a.put("rs_email", u.email);
		a.put("rs_remark", u.remark);
		String[] modes = {"mix", "mean", "audio"}; // TestType 顺序
		for (int i = 0; i < 3; i++) {
			a.put("rs_st_" + modes[i] + "_score", "" + u.scores[i]);
			a.put("rs_st_" + modes[i] + "_time", "" + u.times[i]);
		}
		return signed(a);
	}

	private JSONObject payPoints(User u, JSONObject q) throws Exception {
		int type = number(q.optString("type"));
		// 258: 积分去广告, 260: 积分看答案; 7/9: 支付宝/微信订单记录 (本服务收不到支付通知, 订单一律未支付)
		int price = type == 258 ? ADS_POINTS : type == 260 ? ANSWER_POINTS : 0;
		if (price == 0) {
			return account(u, "0", "订单未支付");
		}
		if (u.points < price) {
			return account(u, "0", "积分不足");
		}
		u.points -= price;
		u.spent += price;
		if (type == 258) {
			u.showAds = "0";
		} else {
			u.paid.add(q.optString("md5"));
		}
		return account(u, "1", "已扣除" + price + "积分");
	}

	private JSONObject putMessage(User u, JSONObject q) throws Exception {
		if (!u.registered) {
			return account(u, "0", "请先报名");
		}
		String to = q.optString("order_id"), thread = bySeq(to) != null ? to : null;
		for (String[] m : messages) {
			if (m[0].equals(to)) {
				thread = m[1]; // 回复某条留言
			}
		}
		if (thread == null || q.optString("remark").trim().length() == 0) {
			return account(u, "0", "留言失败");
		}
		messages.add(new String[] {"" + nextId++, thread, q.optString("type"), u.name, q.optString("remark")});
		return account(u, "1", "留言成功");
	}

	private JSONObject order(JSONObject q, boolean weixin) throws Exception {
		User u = user(q);
		int rmb = q.optInt("order_type") == 7 ? ADS_RMB : ANSWER_RMB;
		String id = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++;
		Map<String, String> p = new TreeMap<String, String>();
		JSONObject a = new JSONObject();
		if (weixin) {
			p.put("appid", appId);
			p.put("partnerid", "" + (1000000 + u.seq));
			// The prepayid is built here from the order id and nothing is sent to WeChat Pay,
			// whose app payments need a prepayid that its own order API issued.
			p.put("prepayid", "wx" + id);
			p.put("noncestr", Long.toHexString(new SecureRandom().nextLong()));
			p.put("timestamp", "" + System.currentTimeMillis() / 1000);
			p.put("package", "Sign=WXPay");
			p.put("sign", SignBuilder.buildSign(p, false, true));
			for (Map.Entry<String, String> e : p.entrySet()) {
				a.put(e.getKey(), e.getValue());
			}
			a.put("p_order_id", id);
		} else {
			JSONObject biz = new JSONObject();
			biz.put("out_trade_no", id);
			biz.put("total_amount", rmb + ".00");
			biz.put("subject", q.optString("product_name"));
			biz.put("product_code", "QUICK_MSECURITY_PAY");
			p.put("app_id", appId);
			p.put("biz_content", biz.toString());
			p.put("charset", "utf-8");
			p.put("method", "alipay.trade.app.pay");
			// MD5 is named as the signature type and the sign comes from SignBuilder, while
			// Alipay's alipay.trade.app.pay method takes RSA or RSA2 signatures, so this order
			// string is not one Alipay would accept.
			p.put("sign_type", "MD5");
			p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			p.put("version", "1.0");
			p.put("sign", SignBuilder.buildSign(p, false, true));
			StringBuilder s = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "utf-8"));
			}
			a.put("params_str", Base64.getEncoder().encodeToString(s.toString().getBytes("utf-8")));
		}
		return signed(a);
	}

	// 签名校验: 页面表单提交的字段须与客户端签名时一致
	private static boolean formSignOk(JSONObject q, String... keys) throws Exception {
		JSONObject s = new JSONObject();
		for (String k : keys) {
			s.put(k, q.optString(k));
		}
		s.put("sign_common", q.optString("sign_common"));
		return Tools.isSignOk(s, false);
	}

	private String ranking(JSONObject q, boolean post) throws Exception {
		String note = "";
		if (post) { // 点赞
			User who = bySeq(q.optString("order_id"));
			if (who != null && formSignOk(q, "isSet", "order_id", "imei", "version_code")) {
				if ("1".equals(q.optString("isSet"))) {
					who.thumbs.add(q.optString("imei"));
				} else {
					who.thumbs.remove(q.optString("imei"));
				}
			} else {
				note = "<p>点赞失败</p>";
			}
		}
		List<User> list = new ArrayList<User>(users.values());
		list.sort((x, y) -> (y.scores[0] + y.scores[1] + y.scores[2]) - (x.scores[0] + x.scores[1] + x.scores[2]));
		StringBuilder s = new StringBuilder(note + "<form id=\"f\" method=\"post\"><input type=\"hidden\" name=\"isSet\" id=\"isSet\">"
				+ "<input type=\"hidden\" name=\"order_id\" id=\"order_id\"><input type=\"hidden\" name=\"imei\" id=\"imei\">"
				+ "<input type=\"hidden\" name=\"sign_common\" id=\"sign_common\"><input type=\"hidden\" name=\"version_code\" id=\"version_code\"></form>"
				+ "<table><tr><th>名次</th><th>姓名</th><th>混合</th><th>释义</th><th>听音</th><th>用时(秒)</th><th>赞</th><th></th></tr>");
		int rank = 1;
		for (User u : list) {
			if (u.scores[0] + u.scores[1] + u.scores[2] + u.times[0] + u.times[1] + u.times[2] == 0) {
				continue;
			}
			s.append("<tr><td>").append(rank++).append("</td><td>").append(u.registered ? esc(u.name) : "读者" + u.seq)
					.append("</td><td>").append(u.scores[0]).append("</td><td>").append(u.scores[1]).append("</td><td>")
					.append(u.scores[2]).append("</td><td>").append((u.times[0] + u.times[1] + u.times[2]) / 1000).append("</td><td>")
					.append("<a href=\"javascript:thumb(").append(u.seq).append(")\">").append(u.thumbs.size()).append("</a></td><td>")
					.append("<a href=\"javascript:Weibo.doReply('','").append(u.seq).append("')\">留言</a></td></tr>");
		}
		return page("排行榜", s + "</table><script>function $(i){return document.getElementById(i);}"
				+ "function toSetImei(i,p){$('imei').value=i;}"
				+ "function thumb(n){$('isSet').value='1';$('order_id').value=n;Weibo.doThumb('1',''+n);}"
				+ "function doThumb(i,s,v){$('imei').value=i;$('sign_common').value=s;$('version_code').value=v;$('f').submit();}</script>");
	}

	private String messageList(String seq) {
		String thread = seq;
		for (String[] m : messages) {
			if (m[0].equals(seq)) {
				thread = m[1];
			}
		}
		User owner = bySeq(thread);
		if (owner == null) {
			return null;
		}
		StringBuilder s = new StringBuilder("<ul>");
		for (String[] m : messages) {
			if (m[1].equals(thread)) {
				s.append("<li>").append("3".equals(m[2]) ? "回复 " : "").append(esc(m[3])).append(": ").append(esc(m[4]))
						.append(" <a href=\"javascript:Weibo.doReply('").append(esc(m[3].replaceAll("['\\\\]", ""))).append("','").append(m[0]).append("')\">回复</a></li>");
			}
		}
		return page((owner.registered ? esc(owner.name) : "读者" + owner.seq) + "的留言板", s + "</ul>");
	}

	private String registration(JSONObject q, boolean post) throws Exception {
		String note = "";
		if (post) {
			if (formSignOk(q, "email", "name", "imei", "package_name", "remark", "version_code")) {
				User u = user(q);
				u.name = q.optString("name");
				u.email = q.optString("email");
				u.remark = q.optString("remark");
				u.registered = true;
				note = "<p>报名成功: " + esc(u.name) + "</p>";
			} else {
				note = "<p>报名失败</p>";
			}
		}
		return page("报名", note + "<form id=\"f\" method=\"post\"><p>姓名 <input name=\"name\" id=\"name\"></p>"
				+ "<p>邮箱 <input name=\"email\" id=\"email\"></p><p>备注 <input name=\"remark\" id=\"remark\"></p>"
				+ "<input type=\"hidden\" name=\"imei\" id=\"imei\"><input type=\"hidden\" name=\"sign_common\" id=\"sign_common\">"
				+ "<input type=\"hidden\" name=\"package_name\" id=\"package_name\"><input type=\"hidden\" name=\"version_code\" id=\"version_code\"></form>"
				+ "<script>function $(i){return document.getElementById(i);}function toSetImei(i,p){}function toLoadServerInfo(i,s,p,v){}"
				+ "function toLoadVal(){Weibo.register($('name').value,$('email').value,$('remark').value);}"
				+ "function doReg(i,s,p,v){$('imei').value=i;$('sign_common').value=s;$('package_name').value=p;$('version_code').value=v;$('f').submit();}</script>");
	}

	private static byte[] image(String path) throws IOException {
		String ext = path.substring(path.lastIndexOf('.') + 1);
		if (!ext.matches("png|jpg|gif")) {
			return null;
		}
		// 占位图: 读者群二维码为黑白方块图, 其余为单色图
		boolean qr = path.contains("joingroup_"), splash = path.contains("splash");
		int w = qr ? 210 : splash ? 480 : 240, h = qr ? 210 : splash ? 800 : 160, seed = path.hashCode();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, !qr ? seed & 0x7f7f7f | 0x404040 : new Random(seed + x / 10 * 31 + y / 10 * 997).nextBoolean() ? 0 : 0xffffff);
			}
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, o);
		return o.toByteArray();
	}

	private static void form(JSONObject q, String s) throws Exception {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(kv.substring(0, i), "utf-8"), URLDecoder.decode(kv.substring(i + 1), "utf-8"));
			}
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}

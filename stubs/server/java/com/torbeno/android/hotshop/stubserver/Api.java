package com.torbeno.android.hotshop.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.stubserver.StubServer.Fail;
import com.torbeno.android.hotshop.stubserver.StubServer.Req;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The answers of the stand-in server: JSON acts and REST paths, each computed from the store. */
class Api {

	interface Call {
		Object run(Req r);
	}

	final StubServer s;
	final Map<String, Call> acts = new HashMap<String, Call>();
	final Map<String, Call> rests = new HashMap<String, Call>();
	/** Acts and paths answered without a session. */
	final Set<String> open = new HashSet<String>();
	/** Phones whose register code was checked. */
	final Set<String> verified = new HashSet<String>();

	Api(StubServer s) {
		this.s = s;
		acts();
		Rest.define(this);
		Im.define(this);
	}

	Object act(Req r) {
		String a = r.get("act");
		Call c = acts.get(a);
		if (c == null) {
			throw fail("未知的请求: " + a);
		}
		if (!open.contains(a) && r.uid == null) {
			throw new Fail(2, "登陆用户已过期，请重新登陆");
		}
		return c.run(r);
	}

	Object rest(Req r) {
		String best = null;
		for (String k : rests.keySet()) {
			if (r.path.startsWith(k) && (best == null || k.length() > best.length())) {
				best = k;
			}
		}
		if (best == null) {
			throw new Fail(404, "not found: " + r.path);
		}
		r.rest = r.path.substring(best.length()).replaceFirst("^/", "");
		if (!open.contains(best) && r.uid == null) {
			throw new Fail(401, "请重新登录");
		}
		try {
			return rests.get(best).run(r);
		} catch (Fail f) {
			throw f.code == 1 ? new Fail(400, f.getMessage()) : f;
		}
	}

	void act(String name, boolean needsSession, Call c) {
		acts.put(name, c);
		if (!needsSession) {
			open.add(name);
		}
	}

	void rest(String path, boolean needsSession, Call c) {
		rests.put(path, c);
		if (!needsSession) {
			open.add(path);
		}
	}

	static Fail fail(String msg) {
		return new Fail(1, msg);
	}

	// ---- store helpers ----

	JsonArray coll(String name) {
		if (!s.db.has(name)) {
			s.db.add(name, new JsonArray());
		}
		return s.db.getAsJsonArray(name);
	}

	/** The records of a collection this user may see: shared ones and his own ("_uid"). */
	List<JsonObject> all(String name, Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : coll(name)) {
			JsonObject o = e.getAsJsonObject();
			if (r == null || !o.has("_uid") || str(o, "_uid").equals(r.uid)) {
				l.add(o);
			}
		}
		return l;
	}

	JsonObject find(String name, String key, String value) {
		for (JsonObject o : all(name, null)) {
			if (value != null && value.equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	JsonObject get(String name, String key, String value) {
		JsonObject o = find(name, key, value);
		if (o == null) {
			throw fail("记录不存在");
		}
		return o;
	}

	JsonObject add(String name, Req r, JsonObject o) {
		if (r != null && r.uid != null) {
			o.addProperty("_uid", r.uid);
		}
		coll(name).add(o);
		return o;
	}

	boolean remove(String name, String key, String value) {
		JsonArray a = coll(name);
		for (int i = 0; i < a.size(); i++) {
			if (value != null && value.equals(str(a.get(i).getAsJsonObject(), key))) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	JsonObject user(Req r) {
		return get("users", "id", r.uid);
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String str(JsonObject o, String k, String def) {
		String v = str(o, k);
		return v == null ? def : v;
	}

	static double dbl(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (Exception e) {
			return 0;
		}
	}

	static double dbl(String v, double def) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return def;
		}
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** One page of l; page numbers start at base (1 for the JSON lists, 0 for REST). */
	static JsonArray page(List<JsonObject> l, Req r, int base) {
		int size = r.num("pageSize", r.num("size", 20));
		int from = Math.max(0, (r.num("page", base) - base) * size);
		JsonArray a = new JsonArray();
		for (int i = from; i < l.size() && i < from + size; i++) {
			a.add(l.get(i));
		}
		return a;
	}

	/** {categoryTotal, list} of the JSON list acts. */
	static JsonObject lst(List<JsonObject> l, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("categoryTotal", String.valueOf(l.size()));
		o.add("list", page(l, r, 1));
		return o;
	}

	static JsonObject list(String key, List<JsonObject> l) {
		JsonObject o = new JsonObject();
		JsonArray a = new JsonArray();
		for (JsonObject x : l) {
			a.add(x);
		}
		o.add(key, a);
		return o;
	}

	/** Records whose date key falls in [start_date, end_date] (compared as "yyyy-MM-dd..." text). */
	static List<JsonObject> inDates(List<JsonObject> l, String key, String start, String end) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			String d = str(o, key, "");
			String day = d.length() >= 10 ? d.substring(0, 10) : d;
			if ((start == null || start.isEmpty() || day.compareTo(start) >= 0) && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Newest first by the given key. */
	static List<JsonObject> newest(List<JsonObject> l, final String key) {
		List<JsonObject> out = new ArrayList<JsonObject>(l);
		Collections.sort(out, (a, b) -> str(b, key, "").compareTo(str(a, key, "")));
		return out;
	}

	static void copy(Req r, JsonObject to, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			String v = r.get(pairs[i]);
			if (v != null) {
				to.addProperty(pairs[i + 1], v);
			}
		}
	}

	String sendSms(String phone, String text) {
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.sms.put(phone, code);
		System.out.println("[SMS] to " + phone + ": " + text + code);
		return code;
	}

	void checkSms(String phone, String code) {
		if (phone == null || code == null || !code.equals(s.sms.get(phone))) {
			throw fail("验证码错误");
		}
		s.sms.remove(phone);
	}

	String storeFile(String folder, String fileName, byte[] b) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
		String name = (folder == null || folder.isEmpty() ? "img" : folder) + "_" + s.newId() + ext;
		s.files.put(name, b);
		return name;
	}

	static String md5(byte[] b) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- the account ----

	/** Request keys of register/modify and the UserInfoVO keys they fill. */
	static final String[] PROFILE = { "mobile", "phone", "truename", "name", "email", "email", "idcard", "idCardNum",
			"idcard_scan_p", "idcardScanP", "idcard_scan_n", "idcardScanN", "recom_code", "recomCode", "province", "province",
			"city", "city", "area", "area", "identity", "identity", "company_id", "companyId", "store", "store", "bank", "bank",
			"bank_account", "bankAccount", "alipay", "alipayNo" };
	static final String[] LOCKED = { "truename", "idcard", "idcard_scan_p", "idcard_scan_n" };
	static final String[] REQUIRED = { "name", "idCardNum", "idcardScanP", "idcardScanN", "province", "city", "identity",
			"companyId", "store", "alipayNo" };

	void profile(Req r, JsonObject u) {
		Set<String> locked = new HashSet<String>();
		if (!"1".equals(str(u, "allow"))) {
			Collections.addAll(locked, LOCKED);
		}
		for (int i = 0; i < PROFILE.length; i += 2) {
			if (!locked.contains(PROFILE[i])) {
				copy(r, u, PROFILE[i], PROFILE[i + 1]);
			}
		}
		u.addProperty("provinceName", str(find("regions", "region_id", str(u, "province")), "region_name", ""));
		u.addProperty("cityName", str(find("regions", "region_id", str(u, "city")), "region_name", ""));
		u.addProperty("identityName", str(find("identities", "id", str(u, "identity")), "name", ""));
		u.addProperty("company", str(find("companies", "company_id", str(u, "companyId")), "company", ""));
		// 资料齐全即视为审核通过
		boolean complete = true;
		for (String k : REQUIRED) {
			complete &= !str(u, k, "").isEmpty();
		}
		u.addProperty("isValidated", complete ? "1" : "0");
	}

	JsonObject loginVO(Req r, JsonObject u) {
		JsonObject l = new JsonObject();
		l.addProperty("id", str(u, "id"));
		l.addProperty("sessionId", s.login(r, str(u, "id")));
		l.addProperty("client", "android");
		l.add("promoters", u);
		return l;
	}

	static JsonObject checkLoginVO(JsonObject u, JsonObject wx) {
		JsonObject o = wx.deepCopy();
		o.addProperty("wx_maiba", str(u, "wxMaiba", "0"));
		o.addProperty("wx_pay", str(u, "wxPay", "0"));
		o.addProperty("is_validated", str(u, "isValidated"));
		o.addProperty("enable_godayou", str(u, "enableGodayou"));
		return o;
	}

	private void acts() {
		act("signin", false, r -> {
			JsonObject u = find("users", "phone", r.get("mobile"));
			if (u == null || !str(u, "_password", "").equals(r.get("password"))) {
				throw fail("手机号或密码错误");
			}
			return loginVO(r, u);
		});
		act("check_mobile", false, r -> {
			if (find("users", "phone", r.get("mobile")) != null) {
				throw fail("该手机号已注册");
			}
			return null;
		});
		act("send_sms", false, r -> {
			String phone = r.get("mobile", "");
			boolean known = find("users", "phone", phone) != null;
			if (!phone.matches("\\d{11}")) {
				throw fail("手机号格式不正确");
			}
			if ("reset".equals(r.get("type")) != known) {
				throw fail(known ? "该手机号已注册" : "该手机号未注册");
			}
			sendSms(phone, "验证码 ");
			return null;
		});
		act("check_sms", false, r -> {
			String phone = r.get("mobile");
			checkSms(phone, r.get("code"));
			if ("reset".equals(r.get("type"))) {
				JsonObject u = get("users", "phone", phone);
				u.addProperty("_password", sendSms(phone, "您的新密码为 "));
			} else {
				verified.add(phone);
			}
			return null;
		});
		act("register", false, r -> {
			String phone = r.get("mobile");
			if (find("users", "phone", phone) != null) {
				throw fail("该手机号已注册");
			}
			if (!verified.contains(phone)) {
				throw fail("请先验证手机号");
			}
			if (r.get("password", "").length() < 6) {
				throw fail("密码长度不正确");
			}
			JsonObject u = s.db.getAsJsonObject("newUser").deepCopy();
			u.addProperty("id", s.newId());
			u.addProperty("_password", r.get("password"));
			profile(r, u);
			add("users", null, u);
			verified.remove(phone);
			return loginVO(r, u);
		});
		act("profile", true, r -> user(r));
		act("modify", true, r -> {
			JsonObject u = user(r);
			profile(r, u);
			JsonObject o = new JsonObject();
			o.addProperty("is_validated", str(u, "isValidated"));
			return o;
		});
		act("edit_password", true, r -> {
			JsonObject u = user(r);
			if (!str(u, "_password", "").equals(r.get("old_password"))) {
				throw fail("原密码错误");
			}
			if (r.get("new_password", "").length() < 6) {
				throw fail("新密码长度不能少于6位");
			}
			u.addProperty("_password", r.get("new_password"));
			return null;
		});
		act("logout", true, r -> {
			s.sessions.remove(r.sid);
			r.uid = null;
			return null;
		});
		act("check_login", true, r -> checkLoginVO(user(r), s.db.getAsJsonObject("wechat")));
		act("external_param", true, r -> {
			copy(r, user(r), "point", "_point", "push_user_id", "_pushUserId", "push_channel_id", "_pushChannelId");
			return null;
		});
		act("upgrade", false, r -> {
			JsonObject top = null;
			for (JsonObject o : all("releases", null)) {
				if (top == null || dbl(o, "clientVersion") > dbl(top, "clientVersion")) {
					top = o;
				}
			}
			if (top == null || dbl(top, "clientVersion") <= dbl(r.get("version"), 0)) {
				return null;
			}
			byte[] apk = s.files.get(str(top, "_file"));
			JsonObject u = top.deepCopy();
			u.addProperty("url", "~/pic/" + str(top, "_file"));
			u.addProperty("md5", md5(apk));
			u.addProperty("fileSize", apk.length);
			return u;
		});
		act("upload_img", false, r -> {
			byte[] b;
			try {
				b = Base64.getMimeDecoder().decode(r.get("img_file", ""));
			} catch (IllegalArgumentException e) {
				throw fail("图片格式不正确");
			}
			if (b.length == 0) {
				throw fail("请选择图片");
			}
			JsonObject o = new JsonObject();
			o.addProperty("filename", storeFile(r.get("img_folder"), null, b));
			return o;
		});
		act("get_region", false, r -> {
			String parent = "city".equals(r.get("type")) ? r.get("province", "") : "0";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : all("regions", null)) {
				if (parent.equals(str(o, "parent_id"))) {
					l.add(o);
				}
			}
			return list("list", l);
		});
		act("get_company", false, r -> {
			String region = r.get("region_id", ""), key = r.get("keyword", "");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : all("companies", null)) {
				if ((region.isEmpty() || region.equals(str(o, "_region"))) && str(o, "company", "").contains(key)) {
					l.add(o);
				}
			}
			return list("list", l);
		});
		act("get_identity", false, r -> list("list", all("identities", null)));
		act("get_product", false, r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : all("models", null)) {
				if (str(o, "pname", "").toLowerCase().contains(r.get("keyword", "").toLowerCase())) {
					l.add(o);
				}
			}
			return list("plist", l);
		});

		// ---- policies ----
		act("policy_list", true, r -> lst(newest(all("policies", r), "_auditTime"), r));
		act("new_policy_num", true, r -> {
			String since = r.get("audit_time", "");
			int n = 0;
			String last = "";
			for (JsonObject o : all("policies", r)) {
				String t = str(o, "_auditTime", "");
				if (t.compareTo(since) > 0) {
					n++;
				}
				if (t.compareTo(last) > 0) {
					last = t;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("auditTime", last);
			o.addProperty("categoryTotal", n);
			return o;
		});

		// ---- scan rewards and appeals ----
		act("scan_check", true, r -> scanCheck(r));
		act("scan_save", true, r -> scanSave(r));
		act("scan_list", true, r -> scans(r, "pay".equals(r.get("type")) ? "pay" : "scans"));
		act("appeal_list", true, r -> scans(r, "appeals"));
		act("scan_payed", true, r -> {
			JsonObject o = get("scans", "order_id", r.get("order_id"));
			if (!"1".equals(str(o, "can_payed"))) {
				throw fail("该订单不能确认收款");
			}
			o.addProperty("can_payed", "0");
			o.addProperty("_state", 4);
			o.addProperty("status_name", "已收款");
			o.addProperty("income_time", StubServer.now());
			return null;
		});

		// ---- flash sale (godayou) ----
		act("godayou_enable", true, r -> {
			user(r).addProperty("enableGodayou", "2");
			JsonObject o = new JsonObject();
			o.addProperty("tips", "商品抢购已开通");
			return o;
		});
		act("godayou_brand_list", true, r -> {
			if ("0".equals(str(user(r), "enableGodayou"))) {
				throw fail("尚未开通商品抢购模块");
			}
			return list("list", all("brands", r));
		});
		act("godayou_brand_ad", true, r -> list("list", all("brandAds", r)));
		act("godayou_goods_list", true, r -> goods(r));
		act("godayou_goods_link", true, r -> {
			JsonObject g = get("goods", "goods_id", r.get("goods_id"));
			JsonObject o = new JsonObject();
			o.addProperty("goodsUrl", "~/page/goods/" + str(g, "goods_id"));
			return o;
		});
		act("godayou_goods_article", true, r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : all("articles", r)) {
				if (r.get("goods_id", "").equals(str(o, "_goodsId"))) {
					l.add(o);
				}
			}
			return list("list", l);
		});
		act("godayou_tax_rate", true, r -> {
			JsonObject o = new JsonObject();
			o.addProperty("taxRate", dbl(s.db.getAsJsonObject("wechat"), "_taxRate"));
			return o;
		});
		act("godayou_goods_share", true, r -> share(r));
		act("godayou_share_list", true, r -> lst(newest(all("shares", r), "shareAddTime"), r));
		act("godayou_order_list", true, r -> lst(newest(inDates(all("godayouOrders", r), "addTime", r.get("start_date"), r.get("end_date")), "addTime"), r));
		act("godayou_cash_total", true, r -> {
			JsonObject o = new JsonObject();
			String y = StubServer.fmt(System.currentTimeMillis(), "yyyy");
			double imeba = income(r, "scans", "money", r.get("start_date"), r.get("end_date"));
			double godayou = income(r, "godayouOrders", "shareCommission", r.get("start_date"), r.get("end_date"));
			o.addProperty("imeba", money(imeba));
			o.addProperty("godayou", money(godayou));
			o.addProperty("thisyear", money(income(r, "scans", "money", y + "-01-01", y + "-12-31")
					+ income(r, "godayouOrders", "shareCommission", y + "-01-01", y + "-12-31")));
			return o;
		});
	}

	double income(Req r, String coll, String key, String start, String end) {
		double sum = 0;
		for (JsonObject o : inDates(all(coll, r), "scans".equals(coll) ? "income_time" : "addTime", start, end)) {
			sum += dbl(o, key);
		}
		return sum;
	}

	void scanned(String no) {
		if (find("scans", "ProductNo", no) != null || find("appeals", "ProductNo", no) != null) {
			throw fail("该条码已扫描或已申诉");
		}
	}

	Object scanCheck(Req r) {
		String imei = r.get("imei", "");
		scanned(imei);
		JsonObject code = find("codes", "imei", imei);
		JsonObject o = new JsonObject();
		o.addProperty("imei", imei);
		if (code == null) {
			o.addProperty("type", "can_appeal");
			o.addProperty("appealType", "条码未识别");
			o.addProperty("info", "系统中没有此条码，可提交申诉");
			o.addProperty("isMustPhoto", "1");
			o.addProperty("attached", "");
			o.addProperty("pid", "");
			o.addProperty("pname", "");
			return o;
		}
		for (Map.Entry<String, JsonElement> e : code.entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	Object scanSave(Req r) {
		String no = r.get("ProductNo", "");
		scanned(no);
		if (dbl(r.get("Price"), -1) < 0) {
			throw fail("请输入正确的价格");
		}
		JsonObject code = find("codes", "imei", no);
		JsonObject o = new JsonObject();
		String now = StubServer.now();
		boolean appeal = r.get("appeal_type") != null;
		JsonObject model = appeal ? find("models", "pid", r.get("ProductID")) : null;
		o.addProperty("order_id", appeal ? "" : s.newId());
		o.addProperty("appeal_id", appeal ? s.newId() : "");
		o.addProperty("pname", appeal ? str(model, "pname", "") : str(code, "pname", ""));
		o.addProperty("ProductNo", no);
		o.addProperty("Price", r.get("Price"));
		o.addProperty("sim", r.get("sim", ""));
		o.addProperty("money", appeal ? "0.00" : str(code, "_reward", "0.00"));
		o.addProperty("add_time", now);
		o.addProperty("status_name", appeal ? "申诉中" : "待收款");
		o.addProperty("StoreName", str(user(r), "store", ""));
		o.addProperty("remark", r.get("remark", ""));
		for (String k : new String[] { "photo1", "photo2", "photo3" }) {
			o.addProperty(k, r.get(k, ""));
		}
		o.addProperty("appeal_type", appeal ? r.get("appeal_type") : "");
		o.addProperty("audit_remark", "");
		o.addProperty("audit_time", "");
		o.addProperty("appeal_status", appeal ? "审核中" : "");
		o.addProperty("can_payed", appeal ? "0" : "1");
		o.addProperty("income_time", "");
		o.addProperty("attached", str(code, "attached", ""));
		o.addProperty("_state", appeal ? 1 : 3);
		o.addProperty("_location", r.get("location", "") + " " + r.get("point", ""));
		add(appeal ? "appeals" : "scans", r, o);
		return null;
	}

	/** scan_list / appeal_list: one page plus the money totals per state (1 审核中, 2 未通过, 3 待收款, 4 已收款). */
	Object scans(Req r, String which) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : all(which.equals("appeals") ? "appeals" : "scans", r)) {
			if (!which.equals("pay") || dbl(o, "_state") >= 3) {
				l.add(o);
			}
		}
		l = newest(inDates(l, "add_time", r.get("start_date"), r.get("end_date")), "add_time");
		JsonObject o = lst(l, r);
		double[] sub = new double[5];
		for (JsonObject x : l) {
			sub[(int) dbl(x, "_state")] += dbl(x, "money");
		}
		for (int i = 1; i <= 4; i++) {
			o.addProperty("moneySubTotal" + i, money(sub[i]));
		}
		o.addProperty("moneyTotal", money(sub[3] + sub[4]));
		return o;
	}

	Object goods(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String brand = r.get("brand_name", ""), shop = r.get("shop", ""), channel = r.get("goods_channel", "");
		for (JsonObject o : all("goods", r)) {
			if ((brand.isEmpty() || brand.equals(str(o, "_brand"))) && (shop.isEmpty() || shop.equals(str(o, "shop")))
					&& (channel.isEmpty() || channel.equals(str(o, "_channel")))) {
				l.add(o);
			}
		}
		String by = r.get("order_by", "last_update");
		final String key = by.equals("price") ? "shop_price" : by;
		final boolean num = !key.equals("last_update") && !key.equals("add_time");
		final int dir = "asc".equalsIgnoreCase(r.get("sort_type")) ? 1 : -1;
		Collections.sort(l, (a, b) -> dir * (num ? Double.compare(dbl(a, key), dbl(b, key)) : str(a, key, "").compareTo(str(b, key, ""))));
		return lst(l, r);
	}

	Object share(Req r) {
		JsonObject g = get("goods", "goods_id", r.get("share_goods_id"));
		double price = dbl(r.get("share_price"), -1);
		double min = dbl(g, "share_limit_price") > 0 ? dbl(g, "share_limit_price") : dbl(g, "share_min_price");
		if (price < min || price > dbl(g, "share_max_price")) {
			throw fail("分享价格须在" + money(min) + "到" + money(dbl(g, "share_max_price")) + "之间");
		}
		JsonObject article = find("articles", "articleId", r.get("share_article_id"));
		String id = s.newId();
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("shareType", article == null ? 1 : 2);
		o.addProperty("shareGoodsId", str(g, "goods_id"));
		o.addProperty("goodsName", str(g, "goods_name"));
		o.addProperty("goodsThumb", str(g, "goods_thumb"));
		o.addProperty("sharePrice", money(price));
		o.addProperty("shareMinPrice", money(dbl(g, "share_min_price")));
		o.addProperty("shareEndTime", r.get("share_end_time", "0"));
		o.addProperty("shareLimitNum", r.num("share_limit_num", 0));
		o.addProperty("shareAddTime", StubServer.now());
		o.addProperty("shareArticleId", str(article, "articleId", ""));
		o.addProperty("articleTitle", str(article, "title", ""));
		o.addProperty("shareUrl", "~/page/share/" + id);
		o.addProperty("shop", r.get("shop", ""));
		add("shares", r, o);
		JsonObject v = new JsonObject();
		v.addProperty("shareUrl", str(o, "shareUrl"));
		return v;
	}
}

/*
 * define() registers each group of paths on Api, most through on(), which passes true to a.rest,
 * while login, registration, SMS, upload, feedback and region paths call a.rest with false.
 * Handlers read Req parameters, find records through all, where and one, set properties on them
 * and return a JSON value. tree() turns bracketed parameter names such as skus[0].price into
 * nested objects and arrays for the product, postage, activity and fragment paths. The shop,
 * postage, decoration and account records are copied from db templates on first use. Errors are
 * thrown through fail or Fail, and batch catches them to report a result for each id.
 */
package com.torbeno.android.hotshop.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torbeno.android.hotshop.stubserver.Api.Call;
import com.torbeno.android.hotshop.stubserver.StubServer.Fail;
import com.torbeno.android.hotshop.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.torbeno.android.hotshop.stubserver.Api.dbl;
import static com.torbeno.android.hotshop.stubserver.Api.fail;
import static com.torbeno.android.hotshop.stubserver.Api.str;

/** The REST paths (BASE/<group>/<name>, errorCode 200 ok) of the stand-in server. */
class Rest {

	final Api a;
	final StubServer s;

	private Rest(Api a) {
		this.a = a;
		this.s = a.s;
	}

	static void define(Api a) {
		new Rest(a).define();
	}

	void on(String path, Call c) {
		a.rest(path, true, c);
	}

	// ---- helpers ----

	static long now() {
		return System.currentTimeMillis();
	}

	/** The parameters as a tree: "skus[0].price" becomes {"skus": [{"price": ...}]}. */
	static JsonObject tree(Req r) {
		JsonObject root = new JsonObject();
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			String[] t = e.getKey().replace("]", "").split("[\\[.]");
			JsonObject cur = root;
			for (int i = 0; i < t.length - 1; i++) {
				if (!cur.has(t[i]) || !cur.get(t[i]).isJsonObject()) {
					cur.add(t[i], new JsonObject());
				}
				cur = cur.getAsJsonObject(t[i]);
			}
			cur.addProperty(t[t.length - 1], e.getValue());
		}
		return (JsonObject) arrays(root);
	}

	private static JsonElement arrays(JsonElement e) {
		if (!e.isJsonObject()) {
			return e;
		}
		TreeMap<Integer, JsonElement> idx = new TreeMap<Integer, JsonElement>();
		boolean numeric = e.getAsJsonObject().size() > 0;
		for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
			m.setValue(arrays(m.getValue()));
			if (m.getKey().matches("\\d+")) {
				idx.put(Integer.valueOf(m.getKey()), m.getValue());
			} else {
				numeric = false;
			}
		}
		if (!numeric) {
			return e;
		}
		JsonArray a = new JsonArray();
		for (JsonElement x : idx.values()) {
			a.add(x);
		}
		return a;
	}

	static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** A page of a REST list (pages counted from 0). */
	static JsonArray page(List<JsonObject> l, Req r) {
		return r.get("page") == null ? toArray(l) : Api.page(l, r, 0);
	}

	/** A page of the order, order-message and refund lists, whose pages count from 1 (no page 0). */
	static JsonArray pageFrom1(List<JsonObject> l, Req r) {
		return r.num("page", 1) < 1 ? new JsonArray() : Api.page(l, r, 1);
	}

	static JsonArray toArray(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	/** Creates (no id) or updates the record "id" of coll with the named parameters. */
	JsonObject save(String coll, Req r, String... keys) {
		JsonObject o = r.get("id", "").isEmpty() ? null : a.get(coll, "id", r.get("id"));
		if (o == null) {
			o = a.add(coll, r, new JsonObject());
			o.addProperty("id", s.newId());
		}
		for (String k : keys) {
			if (r.get(k) != null) {
				o.addProperty(k, r.get(k));
			}
		}
		return o;
	}

	boolean remove(String coll, Req r, String key) {
		if (!a.remove(coll, key, r.get(key))) {
			throw fail("记录不存在");
		}
		return true;
	}

	/** Moves record srcId just before or after record desId. */
	boolean move(String coll, Req r, boolean after) {
		JsonArray c = a.coll(coll);
		JsonObject src = a.get(coll, "id", r.get("srcId"));
		a.get(coll, "id", r.get("desId"));
		c.remove(src);
		for (int i = 0; i < c.size(); i++) {
			if (r.get("desId").equals(str(c.get(i).getAsJsonObject(), "id"))) {
				JsonArray n = new JsonArray();
				for (int j = 0; j < c.size(); j++) {
					if (j == i && !after) {
						n.add(src);
					}
					n.add(c.get(j));
					if (j == i && after) {
						n.add(src);
					}
				}
				s.db.add(coll, n);
				break;
			}
		}
		return true;
	}

	/** This user's shop, opened on first use from the "newShop" template. */
	JsonObject shop(Req r) {
		for (JsonObject o : a.all("shops", r)) {
			return o;
		}
		JsonObject o = a.add("shops", r, s.db.getAsJsonObject("newShop").deepCopy());
		o.addProperty("id", s.newId());
		o.addProperty("name", str(a.user(r), "store", "我的小店"));
		o.addProperty("shopUrl", "~/page/shop/" + str(o, "id"));
		return o;
	}

	JsonObject one(String coll, Req r, String id) {
		for (JsonObject o : a.all(coll, r)) {
			if (id != null && id.equals(str(o, "id"))) {
				return o;
			}
		}
		throw fail("记录不存在");
	}

	JsonObject productList(List<JsonObject> l, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("categoryTotal", l.size());
		o.add("list", page(l, r));
		return o;
	}

	List<JsonObject> where(String coll, Req r, String key, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : a.all(coll, r)) {
			if (value == null || value.equals(str(o, key))) {
				l.add(o);
			}
		}
		return l;
	}

	static void sortBy(List<JsonObject> l, final String key, boolean desc) {
		final int d = desc ? -1 : 1;
		Collections.sort(l, (x, y) -> d * Double.compare(dbl(x, key), dbl(y, key)));
	}

	// ---- the paths ----

	void define() {
		user();
		shopPaths();
		products();
		orders();
		messages();
		income();
		activities();
		fragments();
	}

	void user() {
		a.rest("/usr/login", false, r -> {
			JsonObject u = a.find("users", "phone", r.get("username"));
			if (u == null || !str(u, "_password", "").equals(r.get("password"))) {
				throw fail("手机号或密码错误");
			}
			return a.loginVO(r, u);
		});
		on("/usr/logout", r -> {
			s.sessions.remove(r.sid);
			r.uid = null;
			return true;
		});
		on("/usr/check_login", r -> a.user(r));
		a.rest("/usr/register_check", false, r -> {
			if (a.find("users", "phone", r.get("mobile")) != null) {
				throw fail("该手机号已注册");
			}
			return true;
		});
		a.rest("/usr/sms_auth", false, r -> {
			a.sendSms(r.get("mobile"), "验证码 ");
			return true;
		});
		a.rest("/usr/verify_sms_code", false, r -> {
			a.checkSms(r.get("mobile"), r.get("smsCode"));
			a.verified.add(r.get("mobile"));
			return true;
		});
		a.rest("/usr/findpwd_sms_auth", false, r -> {
			a.get("users", "phone", r.get("mobile"));
			a.sendSms(r.get("mobile"), "验证码 ");
			return true;
		});
		a.rest("/usr/validate_findpwd_sms", false, r -> {
			a.checkSms(r.get("mobile"), r.get("authCode", r.get("smsCode")));
			a.verified.add(r.get("mobile"));
			return true;
		});
		a.rest("/usr/reset_pwd", false, r -> {
			JsonObject u = a.get("users", "phone", r.get("mobile"));
			if (!a.verified.remove(r.get("mobile")) || r.get("password", "").length() < 6) {
				throw fail("请先验证手机号并输入6位以上密码");
			}
			u.addProperty("_password", r.get("password"));
			return true;
		});
		on("/usr/modify_pwd", r -> {
			JsonObject u = a.user(r);
			String old = str(u, "_password", "");
			if (!old.equals(r.get("oldPwd")) && !Api.md5(old.getBytes()).equals(r.get("oldPwd"))) {
				throw fail("原密码错误");
			}
			u.addProperty("_password", r.get("newPwd", old));
			return true;
		});
		a.rest("/file_upload/upload_image", false, r -> {
			if (r.files.isEmpty()) {
				throw fail("请选择图片");
			}
			JsonArray l = new JsonArray();
			for (Map.Entry<String, byte[]> f : new java.util.TreeMap<String, byte[]>(r.files).entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("filename", a.storeFile(r.get("belong", "img").toLowerCase(), r.fileNames.get(f.getKey()), f.getValue()));
				l.add(o);
			}
			return l;
		});
		a.rest("/file_upload/upload_log", false, r -> {
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				a.storeFile("log", r.fileNames.get(f.getKey()), f.getValue());
			}
			return !r.files.isEmpty();
		});
		a.rest("/check_update", false, r -> {
			r.p.put("version", r.get("clientVersion", "0"));
			return a.acts.get("upgrade").run(r);
		});
		for (final String type : new String[] { "error", "use" }) {
			a.rest("/feedback_" + type, false, r -> {
				if (r.get("content", "").trim().isEmpty()) {
					throw fail("请输入反馈内容");
				}
				JsonObject o = a.add("feedbacks", r, new JsonObject());
				Api.copy(r, o, "name", "name", "contact", "contact", "content", "content");
				o.addProperty("type", type);
				return true;
			});
		}
		a.rest("/provice_list", false, r -> a.acts.get("get_region").run(r));
		a.rest("/city_list", false, r -> {
			r.p.put("type", "city");
			r.p.put("province", r.rest);
			return a.acts.get("get_region").run(r);
		});
	}

	void shopPaths() {
		on("/shop/my_shop", r -> {
			shop(r).addProperty("countOfOrderPaid", where("orders", r, "status", "PAID").size());
			return shop(r);
		});
		on("/shop/save", r -> setShop(r, "name", "bulletin", "img", "description", "wechat"));
		on("/shop/update", r -> {
			JsonObject shop = shop(r);
			if (r.get("commisionRate") != null) {
				double rate = dbl(r.get("commisionRate"), -1);
				if (rate < 0 || rate > 1) {
					throw fail("佣金比例不正确");
				}
				shop.addProperty("commisionRate", rate);
			}
			JsonObject third = tree(r).getAsJsonObject("thirdCommission");
			if (third != null) {
				for (JsonElement e : arr(shop, "thirdCommissions")) {
					JsonObject t = e.getAsJsonObject();
					if (str(t, "id", "").equals(str(third, "thirdId"))) {
						t.addProperty("commissionRate", dbl(third, "commissionRate"));
						t.addProperty("auditSts", "AUDITTING");
					}
				}
			}
			return setShop(r, "name", "bulletin", "img", "description", "wechat");
		});
		String[][] fields = { { "name", "name" }, { "img", "img" }, { "desc", "description" }, { "bulletin", "bulletin" },
				{ "wechat", "wechat" } };
		for (final String[] f : fields) {
			on("/shop/shop_update_" + f[0], r -> {
				if (r.get(f[1], "").trim().isEmpty()) {
					throw fail("内容不能为空");
				}
				setShop(r, f[1]);
				return true;
			});
		}
		on("/shop/shop_update_location", r -> {
			JsonObject shop = setShop(r, "provinceId", "cityId");
			shop.addProperty("localName", str(a.find("regions", "region_id", r.get("provinceId")), "region_name", "")
					+ str(a.find("regions", "region_id", r.get("cityId")), "region_name", ""));
			return true;
		});
		on("/shop/update_shop_banner", r -> {
			setShop(r, "banner").addProperty("bannerUrl", "~/pic/" + r.get("banner"));
			return true;
		});
		on("/shop/shop_danbao", r -> {
			shop(r).addProperty("danbao", true);
			return true;
		});
		on("/shop/shop_move", r -> shop(r));
		on("/shop/shop_get_postage", r -> postage(r));
		on("/shop/shop_set_postage", r -> {
			postage(r).addProperty("postage", dbl(setShop(r, "postageStatus", "freeZone", "postage"), "postage"));
			return true;
		});
		on("/shop/shop_update_postage", r -> {
			JsonObject p = postage(r), t = tree(r);
			boolean on = Boolean.parseBoolean(r.get("postageStatus"));
			if (on && dbl(r.get("postage"), -1) < 0) {
				throw fail("请输入正确的邮费");
			}
			p.addProperty("postage", dbl(r.get("postage"), 0));
			p.addProperty("freeShippingPrice", dbl(r.get("freeShippingPrice"), -1));
			JsonArray goods = new JsonArray();
			for (JsonElement g : arr(t, "freeShippingGoods")) {
				if (!"delete".equals(g.getAsString())) {
					goods.add(g);
				}
			}
			p.add("freeShippingGoods", goods);
			JsonArray rules = new JsonArray();
			for (JsonElement e : arr(t, "customizedPostage")) {
				JsonObject c = e.getAsJsonObject();
				if (dbl(c, "poatage") >= 0) {
					c.addProperty("poatage", dbl(c, "poatage"));
					rules.add(c);
				}
			}
			p.add("customizedPostage", rules);
			shop(r).addProperty("postageStatus", on);
			setShop(r, "freeZone");
			shop(r).addProperty("postage", dbl(r.get("postage"), 0));
			return true;
		});
		on("/shop/shop_get_postagezones", r -> a.all("postageZones", null));
		on("/shop/shop_get_default", r -> decoration(r));
		on("/shop/save_shop_set", r -> {
			Api.copy(r, decoration(r), "backgroundColor", "backgroundColor", "fontFamily", "fontFamily", "fontColor", "fontColor",
					"avatarStyle", "avatarStyle", "listView", "listView", "avatar", "avatar", "bannerImg", "bannerImg", "bannerImgId", "bannerImgId");
			return true;
		});
		on("/shop/get_default_shop_pic", r -> a.all("shopPics", null));
		on("/shop/shop_statistical", r -> {
			JsonObject d = new JsonObject();
			d.addProperty("orderSubmitted", where("orders", r, "status", "SUBMITTED").size());
			d.addProperty("orderShipped", where("orders", r, "status", "SHIPPED").size());
			d.add("today", day(r, 0));
			d.add("yesterday", day(r, -1));
			return d;
		});
		on("/shop/tag_list", r -> {
			// 标签按请求里的店铺（shopId）列出
			if (!str(shop(r), "id").equals(r.get("shopId"))) {
				throw fail("店铺不存在");
			}
			return a.all("tags", r);
		});
		on("/shop/tag_save", r -> {
			if (r.get("tag", "").trim().isEmpty() || !where("tags", r, "tag", r.get("tag")).isEmpty()) {
				throw fail("标签为空或已存在");
			}
			return save("tags", r, "tag");
		});
		on("/shop/tag_update", r -> {
			one("tags", r, r.get("id"));
			return save("tags", r, "tag");
		});
		on("/shop/tag_remove", r -> remove("tags", r, "tag"));
		on("/shop/shop_category_list", r -> {
			for (JsonObject c : a.all("categories", r)) {
				counted(r, c);
			}
			return a.all("categories", r);
		});
		on("/shop/shop_category_save", r -> {
			if (r.get("name", "").trim().isEmpty() || !where("categories", r, "name", r.get("name")).isEmpty()) {
				throw fail("分类名为空或已存在");
			}
			return counted(r, save("categories", r, "name"));
		});
		on("/shop/shop_category_update", r -> {
			one("categories", r, r.get("id"));
			return counted(r, save("categories", r, "name"));
		});
		on("/shop/shop_category_remove", r -> {
			for (JsonObject p : inCategory(r, r.get("id"))) {
				p.add("category", JsonNull.INSTANCE);
			}
			return remove("categories", r, "id");
		});
		on("/shop/shop_category_move_before", r -> move("categories", r, false));
		on("/shop/shop_category_move_after", r -> move("categories", r, true));
	}

	JsonObject setShop(Req r, String... keys) {
		JsonObject shop = shop(r);
		for (String k : keys) {
			if (r.get(k) != null) {
				shop.addProperty(k, r.get(k));
			}
		}
		if (r.get("img") != null) {
			shop.addProperty("imgUrl", "~/pic/" + r.get("img"));
		}
		return shop;
	}

	JsonObject postage(Req r) {
		for (JsonObject o : a.all("postages", r)) {
			return o;
		}
		return a.add("postages", r, s.db.getAsJsonObject("newPostage").deepCopy());
	}

	JsonObject decoration(Req r) {
		for (JsonObject o : a.all("decorations", r)) {
			return o;
		}
		return a.add("decorations", r, s.db.getAsJsonObject("newDecoration").deepCopy());
	}

	JsonObject day(Req r, int offset) {
		String d = StubServer.fmt(now() + offset * 86400000L, "yyyy-MM-dd");
		JsonObject o = new JsonObject();
		int n = 0;
		double deal = 0;
		for (JsonObject x : a.all("orders", r)) {
			if (d.equals(StubServer.fmt((long) dbl(x, "createdAt"), "yyyy-MM-dd"))) {
				n++;
				deal += "SUBMITTED".equals(str(x, "status")) ? 0 : dbl(x, "totalFee");
			}
		}
		o.addProperty("order", n);
		o.addProperty("deal", deal);
		o.addProperty("visitors", (int) dbl(shop(r), offset == 0 ? "_visitorsToday" : "_visitorsYesterday"));
		return o;
	}

	// ---- products ----

	/** The category c with its product count taken from the store. */
	JsonObject counted(Req r, JsonObject c) {
		c.addProperty("productCount", inCategory(r, str(c, "id")).size());
		return c;
	}

	List<JsonObject> inCategory(Req r, String id) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : a.all("products", r)) {
			JsonElement c = p.get("category");
			String cid = c != null && c.isJsonObject() ? str(c.getAsJsonObject(), "id") : null;
			if ("0".equals(id) ? cid == null : id != null && id.equals(cid)) {
				l.add(p);
			}
		}
		return l;
	}

	JsonObject setStatus(Req r, String id, String status) {
		JsonObject p = one("products", r, id);
		if ("ONSALE".equals(status) && dbl(p, "amount") <= 0) {
			throw fail("库存不足，不能上架");
		}
		p.addProperty("status", status);
		p.addProperty("updatedAt", now());
		if ("ONSALE".equals(status)) {
			p.addProperty("_onsaleAt", now());
		}
		return p;
	}

	Object batch(Req r, String status) {
		JsonObject o = new JsonObject();
		JsonArray ok = new JsonArray(), failed = new JsonArray();
		for (String id : r.list("ids")) {
			try {
				setStatus(r, id, status);
				ok.add(id);
			} catch (Fail f) {
				JsonObject e = new JsonObject();
				e.addProperty("id", id);
				e.addProperty("message", f.getMessage());
				failed.add(e);
			}
		}
		o.addProperty("isAllSuccess", failed.size() == 0);
		o.add("successList", ok);
		o.add("failList", failed);
		return o;
	}

	void products() {
		on("/product/list", r -> {
			String order = r.get("order", "onsaleAt");
			String status = order.equals("soldout") ? "INSTOCK" : order.equals("statusDraft") ? "DRAFT" : "ONSALE";
			List<JsonObject> l = where("products", r, "status", status);
			if (order.equals("outofstock")) {
				l = where("products", r, "amount", "0");
			}
			sortBy(l, order.equals("sales") || order.equals("amount") ? order : order.equals("soldout") ? "updatedAt" : "_onsaleAt",
					!"asc".equals(r.get("direction")));
			for (JsonObject p : l) {
				p.addProperty("freePostage", arr(postage(r), "freeShippingGoods").contains(new JsonPrimitive(str(p, "id"))));
			}
			if (order.equals("postage")) {
				r.p.put("page", String.valueOf(r.num("page", 1) - 1)); // 包邮商品选择的页码从 1 起
			}
			return productList(l, r);
		});
		on("/product/delay_list", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : where("products", r, "status", "ONSALE")) {
				if (dbl(p, "delayed") > 0) {
					l.add(p);
				}
			}
			return productList(l, r);
		});
		on("/product/search", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : a.all("products", r)) {
				if (str(p, "name", "").contains(r.get("key", ""))) {
					l.add(p);
				}
			}
			return page(l, r);
		});
		on("/product/product_index", r -> productList(where("products", r, "status", "ONSALE"), r));
		on("/product/detail", r -> one("products", r, r.rest));
		on("/product/delete", r -> {
			one("products", r, r.rest);
			return a.remove("products", "id", r.rest);
		});
		on("/product/on_sale", r -> setStatus(r, r.rest, "ONSALE") != null);
		on("/product/out_of_sale", r -> setStatus(r, r.rest, "INSTOCK") != null);
		on("/product/betch_instock", r -> batch(r, "INSTOCK"));
		on("/product/betch_onsale", r -> batch(r, "ONSALE"));
		on("/product/save_update", r -> saveProduct(r));
		on("/product/product_plan_list", r -> {
			TreeMap<String, JsonObject> days = new TreeMap<String, JsonObject>();
			for (JsonObject p : where("products", r, "status", "FORSALE")) {
				String d = StubServer.fmt((long) dbl(p, "forsaleAt"), "yyyy-MM-dd");
				if (!days.containsKey(d)) {
					JsonObject g = new JsonObject();
					g.addProperty("date", StubServer.day(d));
					g.add("list", new JsonArray());
					days.put(d, g);
				}
				days.get(d).getAsJsonArray("list").add(p);
			}
			return new ArrayList<JsonObject>(days.values());
		});
		on("/category/category_product_list", r -> productList(inCategory(r, r.get("id", "0")), r));
		on("/category/category_product_add", r -> {
			JsonObject c = one("categories", r, r.get("categoryId"));
			for (String id : r.list("productIds")) {
				one("products", r, id).add("category", c);
			}
			counted(r, c);
			return true;
		});
		on("/category/category_product_remove", r -> {
			for (String id : r.list("productIds")) {
				JsonObject p = one("products", r, id);
				if (inCategory(r, r.get("categoryId")).contains(p)) {
					p.add("category", JsonNull.INSTANCE);
				}
			}
			counted(r, one("categories", r, r.get("categoryId")));
			return true;
		});
	}

	Object saveProduct(Req r) {
		JsonObject t = tree(r);
		if (r.get("name", "").trim().isEmpty()) {
			throw fail("请输入商品名称");
		}
		JsonArray skus = arr(t, "skus");
		if (skus.size() == 0) {
			throw fail("请设置价格和库存");
		}
		JsonObject p = r.get("id", "").isEmpty() ? null : one("products", r, r.get("id"));
		if (p == null) {
			p = a.add("products", r, new JsonObject());
			p.addProperty("id", s.newId());
			p.addProperty("sales", 0);
			p.addProperty("productUrl", "~/page/product/" + str(p, "id"));
		}
		double price = Double.MAX_VALUE;
		int amount = 0;
		for (JsonElement e : skus) {
			JsonObject k = e.getAsJsonObject();
			if (str(k, "id") == null) {
				k.addProperty("id", s.newId());
			}
			k.addProperty("price", dbl(k, "price"));
			k.addProperty("amount", (int) dbl(k, "amount"));
			price = Math.min(price, dbl(k, "price"));
			amount += (int) dbl(k, "amount");
		}
		for (String k : new String[] { "name", "description", "status", "shopId", "userId" }) {
			p.addProperty(k, r.get(k, ""));
		}
		p.addProperty("recommend", Boolean.parseBoolean(r.get("recommend")));
		p.addProperty("delayed", (int) dbl(r.get("delayed"), 0));
		p.addProperty("delayAt", (int) dbl(r.get("delayAt"), 0));
		p.addProperty("forsaleAt", (long) dbl(r.get("forsaleDate"), 0));
		p.add("category", r.get("category") == null ? JsonNull.INSTANCE : a.find("categories", "id", r.get("category")));
		p.addProperty("price", price);
		p.addProperty("amount", amount);
		p.add("skus", skus);
		p.add("skuMappings", arr(t, "skuMappings"));
		JsonArray tags = arr(t, "tags");
		for (JsonElement e : tags) {
			if (str(e.getAsJsonObject(), "id") == null) {
				e.getAsJsonObject().addProperty("id", s.newId());
			}
		}
		p.add("tags", tags);
		JsonArray imgs = new JsonArray();
		for (JsonElement e : arr(t, "imgs")) {
			JsonObject i = new JsonObject();
			i.addProperty("img", e.getAsString());
			i.addProperty("imgUrl", "~/pic/" + e.getAsString());
			imgs.add(i);
		}
		p.add("imgs", imgs);
		p.addProperty("imgUrl", imgs.size() > 0 ? str(imgs.get(0).getAsJsonObject(), "imgUrl") : "");
		p.addProperty("updatedAt", now());
		if ("ONSALE".equals(str(p, "status")) && !p.has("_onsaleAt")) {
			p.addProperty("_onsaleAt", now());
		}
		return p;
	}

	// ---- orders and customers ----

	List<JsonObject> orders(Req r, String status, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : a.all("orders", r)) {
			String st = str(o, "status", "");
			boolean closed = st.equals("CLOSED") || st.equals("CANCELLED");
			if ((status.isEmpty() || status.equals(st) || status.equals("CLOSED") && closed)
					&& (key == null || o.toString().contains(key))) {
				l.add(o);
			}
		}
		sortBy(l, "createdAt", true);
		return l;
	}

	void orders() {
		on("/order/list", r -> pageFrom1(orders(r, r.rest, null), r));
		on("/order/listbykey", r -> page(orders(r, r.rest, r.get("key", "")), r));
		on("/order/listbyclosed", r -> page(orders(r, "CLOSED", r.get("key", "")), r));
		on("/order/detail", r -> one("orders", r, r.rest));
		on("/order/logisticses", r -> a.s.db.getAsJsonArray("logistics"));
		on("/order/ship", r -> {
			JsonObject o = one("orders", r, r.get("orderId"));
			if (!"PAID".equals(str(o, "status"))) {
				throw new Fail(11001, "订单当前状态不能发货");
			}
			o.addProperty("status", "DANBAO".equals(str(o, "type")) ? "SHIPPED" : "SUCCESS");
			o.addProperty("shippedAt", now());
			Api.copy(r, o, "logisticsCompany", "logisticsCompany", "logisticsOrderNo", "logisticsOrderNo");
			return true;
		});
		on("/order/changeprice", r -> {
			JsonObject o = one("orders", r, r.get("id", r.get("orderId")));
			double goods = dbl(r.get("goodsFee"), -1), post = dbl(r.get("logisticsFee"), -1);
			if (!"SUBMITTED".equals(str(o, "status")) || goods < 0 || post < 0) {
				throw new Fail(11001, "只能修改待付款订单的价格");
			}
			o.addProperty("logisticsFee", post);
			o.addProperty("refundableFee", goods);
			o.addProperty("totalFee", goods + post);
			return o;
		});
		on("/order/refund", r -> {
			JsonObject o = one("orders", r, r.get("orderId"));
			double goods = dbl(r.get("goodsFee"), 0), post = dbl(r.get("logisticsFee"), 0);
			String st = str(o, "status");
			if (!"DANBAO".equals(str(o, "type")) || !("PAID".equals(st) || "SHIPPED".equals(st))) {
				throw new Fail(11001, "该订单不能退款");
			}
			if (goods < 0 || post < 0 || post > dbl(o, "logisticsFee") || goods > dbl(o, "refundableFee")) {
				throw new Fail(11001, "退款金额超出可退金额");
			}
			o.addProperty("status", "CANCELLED");
			o.addProperty("refundAt", now());
			o.addProperty("refundFee", goods + post);
			return true;
		});
		on("/customer/list", r -> customers(r, null));
		on("/customer/listbykey", r -> customers(r, r.get("key", "")));
		on("/customer/detail", r -> r.get("id") == null ? customers(r, null) : one("customers", r, r.get("id")));
	}

	Object customers(Req r, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : a.all("customers", r)) {
			if (key == null || o.toString().contains(key)) {
				l.add(o);
			}
		}
		String[] sort = r.get("sort", "last_paid_at,desc").split(",");
		sortBy(l, "_" + sort[0], !(sort.length > 1 && sort[1].equals("asc")));
		return page(l, r);
	}

	// ---- buyer messages and refunds ----

	void messages() {
		on("/message/list_ordermessages", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>(a.all("orderMessages", r));
			sortBy(l, "lastMsgTime", true);
			return pageFrom1(l, r);
		});
		on("/message/ordermessage_detail", r -> {
			JsonObject t = thread(r, r.get("orderId", r.rest));
			t.addProperty("hasRead", true);
			return arr(t, "_pairs");
		});
		on("/message/leave_message", r -> {
			if (r.get("content", "").trim().isEmpty()) {
				throw fail("请输入回复内容");
			}
			JsonObject t = thread(r, r.get("orderId"));
			for (JsonElement e : arr(t, "_pairs")) {
				JsonObject pair = e.getAsJsonObject();
				if (str(pair.getAsJsonObject("buyerMsg"), "id", "").equals(r.get("groupId"))) {
					JsonObject m = new JsonObject();
					m.addProperty("id", s.newId());
					m.addProperty("content", r.get("content"));
					m.addProperty("createdAt", now());
					if (!pair.has("sellerMsg") || !pair.get("sellerMsg").isJsonArray()) {
						pair.add("sellerMsg", new JsonArray());
					}
					pair.getAsJsonArray("sellerMsg").add(m);
					t.addProperty("lastMsgTime", now());
					t.addProperty("lastMsgCont", r.get("content"));
					return true;
				}
			}
			throw fail("留言不存在");
		});
		on("/message/list_orderrefunds", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>(a.all("refunds", r));
			sortBy(l, "updatedAt", true);
			return pageFrom1(l, r);
		});
		on("/message/orderrefund_detail", r -> one("refunds", r, r.get("id", r.rest)));
		on("/message/list_confirmrefund", r -> {
			JsonObject f = refund(r, "SUBMITTED");
			boolean agree = "1".equals(r.get("agree"));
			if (agree && dbl(f, "buyerRequire") != 1 && r.get("returnAddress", "").isEmpty()) {
				throw fail("请填写退货地址");
			}
			if (!agree && r.get("refuseReason", "").isEmpty()) {
				throw fail("请选择拒绝原因");
			}
			String text = agree ? (dbl(f, "buyerRequire") == 1 ? "卖家同意退款" : "卖家同意退货，退货地址：" + r.get("returnName", "") + " "
					+ r.get("returnPhone", "") + " " + r.get("returnAddress", "") + " " + r.get("returnMemo", "")) : "卖家拒绝退款：" + r.get("refuseReason")
					+ " " + r.get("refuseDetail", "");
			step(f, agree ? (dbl(f, "buyerRequire") == 1 ? "SUCCESS" : "RETURN_ING") : "REFUSED", text);
			for (String img : r.list("refuseEvidences")) {
				op(f, 1, "~/pic/" + img);
			}
			return f;
		});
		on("/message/list_confirmrefund_sign", r -> {
			JsonObject f = refund(r, "RETURN_ING");
			boolean agree = "1".equals(r.get("agree"));
			step(f, agree ? "SUCCESS" : "REFUSED", agree ? "卖家确认收到退货，退款完成" : "卖家未收到退货");
			return true;
		});
		on("/message/list_assistant_msg", r -> page(a.all("assistantMsgs", r), r));
	}

	JsonObject thread(Req r, String orderId) {
		for (JsonObject o : a.all("orderMessages", r)) {
			if (str(o, "orderId", "").equals(orderId)) {
				return o;
			}
		}
		throw fail("留言不存在");
	}

	JsonObject refund(Req r, String status) {
		JsonObject f = one("refunds", r, r.get("id"));
		if (r.get("requestData") != null && !r.get("requestData").equals(str(f, "requestData")) || !status.equals(str(f, "status"))) {
			throw new Fail(11002, "退款申请已变化，请刷新");
		}
		return f;
	}

	void step(JsonObject f, String status, String text) {
		f.addProperty("status", status);
		f.addProperty("statusName", str(s.db.getAsJsonObject("refundStatusNames"), status, status));
		f.addProperty("requestData", s.newId());
		f.addProperty("updatedAt", now());
		op(f, 0, text);
		JsonObject o = a.find("orders", "id", str(f, "orderId"));
		if ("SUCCESS".equals(status) && o != null) {
			o.addProperty("status", "CLOSED");
			o.addProperty("refundAt", now());
		}
	}

	void op(JsonObject f, int type, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("from", 3);
		o.addProperty("type", type);
		o.addProperty("title", "卖家");
		o.addProperty("content", content);
		o.addProperty("time", String.valueOf(now()));
		if (!f.has("opDetails") || !f.get("opDetails").isJsonArray()) {
			f.add("opDetails", new JsonArray());
		}
		f.getAsJsonArray("opDetails").add(o);
	}

	// ---- income ----

	JsonObject account(Req r) {
		for (JsonObject o : a.all("accounts", r)) {
			return o;
		}
		return a.add("accounts", r, s.db.getAsJsonObject("newAccount").deepCopy());
	}

	void income() {
		on("/income/income_main", r -> {
			JsonObject o = account(r).deepCopy();
			String y = "2000-01-01", z = "2999-12-31";
			double total = a.income(r, "scans", "money", y, z) + a.income(r, "godayouOrders", "shareCommission", y, z);
			o.addProperty("addUpIncome", total);
			o.addProperty("balance", total - dbl(o, "withdraw") - dbl(o, "warrant"));
			return o;
		});
		on("/income/income_total_list", r -> page(Api.newest(a.all("incomes", r), "updatedAt"), r));
		on("/income/bank_list", r -> a.all("banks", null));
		on("/income/check_bind_bank", r -> account(r).get("mineBank").isJsonObject());
		on("/income/send_modify_bankcard_sms_authcode", r -> {
			a.sendSms(str(a.user(r), "phone"), "验证码 ");
			return true;
		});
		on("/income/save_bankcard", r -> {
			JsonObject acc = account(r);
			if (r.get("id") != null) {
				a.checkSms(str(a.user(r), "phone"), r.get("smsCode"));
			}
			for (String k : new String[] { "accountName", "accountNumber", "openingBank", "idCard" }) {
				if (r.get(k, "").trim().isEmpty()) {
					throw fail("请完整填写银行卡信息");
				}
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", r.get("id", s.newId()));
			Api.copy(r, b, "accountName", "accountName", "accountNumber", "accountNumber", "openingBank", "openingBank", "idCard", "idCardNum");
			acc.add("mineBank", b);
			return b;
		});
		on("/income/set_alipay_account", r -> {
			JsonObject acc = account(r);
			if (r.get("smsCode") != null || acc.get("mineAlipay").isJsonObject()) {
				a.checkSms(str(a.user(r), "phone"), r.get("smsCode"));
			}
			if (r.get("account", "").trim().isEmpty() || r.get("name", "").trim().isEmpty()) {
				throw fail("请填写支付宝账号和姓名");
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", r.get("id", s.newId()));
			Api.copy(r, b, "account", "account", "name", "name");
			acc.add("mineAlipay", b);
			return b;
		});
		on("/income/set_account_type", r -> {
			JsonObject acc = account(r);
			int type = (int) dbl(r.get("type"), 0);
			if (!acc.get(type == 1 ? "mineBank" : "mineAlipay").isJsonObject()) {
				throw fail("请先绑定收款账户");
			}
			acc.addProperty("type", type);
			return true;
		});
		on("/home/home_activity", r -> s.db.getAsJsonObject("home"));
		on("/home/home_products", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>(a.all("homeProducts", r));
			sortBy(l, r.get("sort", "sales"), true);
			return page(l, r);
		});
	}

	// ---- promotions ----

	void activities() {
		on("/activity/list", r -> {
			List<JsonObject> l = new ArrayList<JsonObject>(a.all("activities", r));
			sortBy(l, "startTime", true);
			return page(l, r);
		});
		on("/activity/detail", r -> one("activities", r, r.get("id")));
		for (final String path : new String[] { "/activity/save", "/activity/update" }) {
			on(path, r -> {
				if (path.endsWith("update") && !"PRIVATE".equals(str(one("activities", r, r.get("id")), "type"))) {
					throw fail("只能修改自己的活动");
				}
				long start = (long) dbl(r.get("startTime"), 0), end = (long) dbl(r.get("endTime"), 0);
				if (r.get("name", "").trim().isEmpty() || start <= 0 || end <= start) {
					throw fail("请填写活动名称和正确的时间");
				}
				int type = (int) dbl(r.get("preferentialType"), 0);
				if (type < 1 || type > 3 || type != 3 && (dbl(r.get("discount"), 0) <= 0 || dbl(r.get("discount"), 0) >= 1)) {
					throw fail("优惠方式或折扣不正确");
				}
				if (path.endsWith("save")) {
					r.p.remove("id");
				}
				JsonObject o = save("activities", r, "name");
				o.addProperty("type", "PRIVATE");
				o.addProperty("ownerName", str(shop(r), "name"));
				o.addProperty("checkFlag", 0);
				o.addProperty("startTime", start);
				o.addProperty("endTime", end);
				o.addProperty("remind", Boolean.parseBoolean(r.get("remind")));
				o.addProperty("preferentialType", type);
				o.addProperty("discount", dbl(r.get("discount"), 0));
				o.addProperty("imgUrl", str(shop(r), "imgUrl", ""));
				return o;
			});
		}
		on("/activity/delete", r -> {
			if (!"PRIVATE".equals(str(one("activities", r, r.get("id")), "type"))) {
				throw fail("只能删除自己的活动");
			}
			return remove("activities", r, "id");
		});
		on("/activity/join", r -> {
			JsonObject o = one("activities", r, r.get("id"));
			if ("PRIVATE".equals(str(o, "type")) || dbl(o, "checkFlag") != 0) {
				throw fail("不能报名该活动");
			}
			if (r.get("reason", "").trim().isEmpty()) {
				throw fail("请填写报名理由");
			}
			o.addProperty("checkFlag", 1);
			o.addProperty("reason", r.get("reason"));
			o.addProperty("preferentialType", (int) dbl(r.get("preferentialType"), 0));
			o.addProperty("discount", dbl(r.get("discount"), 0));
			return true;
		});
		on("/activity/unjoin", r -> {
			JsonObject o = one("activities", r, r.get("id"));
			o.addProperty("checkFlag", 0);
			for (JsonObject j : where("activityProducts", r, "activityId", str(o, "id"))) {
				a.coll("activityProducts").remove(j);
			}
			return true;
		});
		on("/activity/product_list", r -> {
			JsonObject act = one("activities", r, r.get("id"));
			boolean all = "true".equals(r.get("getAll"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : where("products", r, "status", "ONSALE")) {
				JsonObject j = joined(r, str(act, "id"), str(p, "id"));
				if (!all && j == null) {
					continue;
				}
				JsonObject v = new JsonObject();
				for (String k : new String[] { "id", "name", "imgUrl", "price", "sales", "amount" }) {
					v.add(k, p.get(k));
				}
				v.addProperty("marketPrice", dbl(p, "price"));
				v.addProperty("activityId", j == null ? "" : str(act, "id"));
				v.addProperty("isJoin", j == null ? 0 : 1);
				v.addProperty("isCustomJoin", j == null ? 0 : 1);
				v.add("activityStartTime", act.get("startTime"));
				v.add("activityEndTime", act.get("endTime"));
				for (String k : new String[] { "activityAmount", "discount", "reduction", "auditStatus", "feedback" }) {
					if (j != null) {
						v.add(k, j.get(k));
					}
				}
				l.add(v);
			}
			return page(l, r);
		});
		on("/activity/product_add", r -> {
			JsonObject act = one("activities", r, r.get("id"));
			for (JsonElement e : arr(tree(r), "products")) {
				JsonObject in = e.getAsJsonObject();
				JsonObject p = one("products", r, str(in, "productId"));
				double reduction = dbl(in, "reduction");
				if (dbl(act, "preferentialType") == 3 && (reduction <= 0 || reduction >= dbl(p, "price"))) {
					throw fail("立减金额须大于0且小于原价");
				}
				JsonObject j = joined(r, str(act, "id"), str(p, "id"));
				if (j == null) {
					j = a.add("activityProducts", r, new JsonObject());
					j.addProperty("activityId", str(act, "id"));
					j.addProperty("productId", str(p, "id"));
				}
				j.addProperty("reduction", reduction);
				j.addProperty("discount", dbl(in, "discount") > 0 ? dbl(in, "discount") : dbl(act, "discount"));
				j.addProperty("activityAmount", in.has("activityAmount") ? (int) dbl(in, "activityAmount") : (int) dbl(p, "amount"));
				j.addProperty("auditStatus", "PRIVATE".equals(str(act, "type")) ? "APPROVED" : "SUBMITTED");
			}
			return true;
		});
		on("/activity/product_remove", r -> {
			for (String id : r.list("productIds")) {
				a.coll("activityProducts").remove(joined(r, r.get("id"), id));
			}
			return true;
		});
	}

	JsonObject joined(Req r, String activityId, String productId) {
		for (JsonObject j : where("activityProducts", r, "activityId", activityId)) {
			if (str(j, "productId", "").equals(productId)) {
				return j;
			}
		}
		return null;
	}

	// ---- shop text fragments ----

	void fragments() {
		on("/fragment/list", r -> a.all("fragments", r));
		on("/fragment/save", r -> {
			JsonArray imgs = arr(tree(r), "imgs");
			if (r.get("name", "").trim().isEmpty() || imgs.size() == 0 || imgs.size() > 10) {
				throw fail("请填写标题并添加1到10张图片");
			}
			JsonObject f = save("fragments", r, "name", "description");
			f.addProperty("showModel", Boolean.parseBoolean(r.get("showModel")));
			JsonArray l = new JsonArray();
			for (JsonElement e : imgs) {
				JsonObject i = new JsonObject();
				i.addProperty("img", e.getAsString());
				i.addProperty("imgUrl", "~/pic/" + e.getAsString());
				l.add(i);
			}
			f.add("imgs", l);
			return f;
		});
		on("/fragment/delete", r -> remove("fragments", r, "id"));
		on("/fragment/set_status", r -> {
			shop(r).addProperty("fragmentStatus", Boolean.parseBoolean(r.get("enable")));
			return true;
		});
		on("/fragment/move_before", r -> move("fragments", r, false));
		on("/fragment/move_after", r -> move("fragments", r, true));
		on("/fragment/product_fragment_save", r -> {
			JsonArray l = new JsonArray();
			for (String id : r.list("fragmentIds")) {
				l.add(one("fragments", r, id).deepCopy());
			}
			one("products", r, r.get("productId")).add("fragments", l);
			return true;
		});
	}
}

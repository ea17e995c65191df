package com.torbeno.android.hotshop.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the real one can't be had). One HTTP server on 127.0.0.1 answers
 * the JSON calls POSTed to /app.php ({"act": ...}; errorCode 0 ok, 1 failure, 2 session expired)
 * and the REST paths BASE/<group>/<name> (form or query parameters, session in a cookie;
 * errorCode 200 ok, 401 log in again), and serves stored files under /pic/<name>. All data lives
 * in memory, seeded from server-seed.json; the answers are computed by {@link Api}.
 * Run: java -cp <test classes>:<gson> com.torbeno.android.hotshop.stubserver.StubServer [port]
 */
public class StubServer {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	static final String COOKIE = "session_id";

	private HttpServer http;
	private ExecutorService pool;
	/** Collections by name, each a list of records in the JSON shape of the app's VOs. */
	final JsonObject db;
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, String> sms = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Random random = new Random();
	private final Api api;
	private volatile long lastActivity;
	private long nextId = 90000;

	StubServer(JsonObject seed) {
		db = seed;
		JsonObject f = seed.has("files") ? seed.remove("files").getAsJsonObject() : new JsonObject();
		for (Map.Entry<String, JsonElement> e : f.entrySet()) {
			String v = e.getValue().getAsString();
			files.put(e.getKey(), v.startsWith("=") ? files.get(v.substring(1)) : Base64.getMimeDecoder().decode(v));
		}
		// 卖家自己的种子数据归属于种子账号
		JsonObject owner = seed.remove("owner").getAsJsonObject();
		for (JsonElement c : owner.getAsJsonArray("of")) {
			for (JsonElement o : seed.getAsJsonArray(c.getAsString())) {
				if (!o.getAsJsonObject().has("_uid")) {
					o.getAsJsonObject().add("_uid", owner.get("uid"));
				}
			}
		}
		api = new Api(this);
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(loadSeed());
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", ex -> {
			s.lastActivity = System.nanoTime();
			try {
				s.handle(ex);
			} finally {
				s.lastActivity = System.nanoTime();
			}
		});
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdown();
	}

	/** Milliseconds since a request last started or ended (tests wait on it until every reply is in). */
	public long quietMillis() {
		return (System.nanoTime() - lastActivity) / 1000000;
	}

	/** The last SMS code (or, after a reset, the new password) "sent" to this phone. */
	public synchronized String getSmsCode(String phone) {
		return sms.get(phone);
	}

	/** A copy of the first record of a collection whose key holds this value, or null. */
	public synchronized JsonObject record(String coll, String key, String value) {
		JsonObject o = api.find(coll, key, value);
		return o == null ? null : o.deepCopy();
	}

	/** The position of that record in its collection's stored order, or -1. */
	public synchronized int indexOf(String coll, String key, String value) {
		return api.all(coll, null).indexOf(api.find(coll, key, value));
	}

	/** Sets one value of a settings object of the store (e.g. "wechat"), for tests of other answers. */
	public synchronized void put(String obj, String key, String value) {
		db.getAsJsonObject(obj).addProperty(key, value);
	}

	/** Adds a record (JSON text, relative dates allowed) to a collection of the store, for tests. */
	public synchronized void add(String coll, String json) {
		api.coll(coll).add(dates(JsonParser.parseString(json)));
	}

	/** Removes the first record of a collection whose key holds this value, for tests. */
	public synchronized boolean remove(String coll, String key, String value) {
		return api.remove(coll, key, value);
	}

	/** Ends this user's open sessions, as when they expire. */
	public synchronized void expireSessions(String uid) {
		sessions.values().removeIf(uid::equals);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server listening on 127.0.0.1:" + s.getPort());
		System.out.println("ipadress = http://127.0.0.1:" + s.getPort() + "/app.php");
	}

	static JsonObject loadSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/server-seed.json");
		byte[] b = in != null ? readAll(in) : Files.readAllBytes(new File("stubs/server/data/server-seed.json").toPath());
		return (JsonObject) dates(JsonParser.parseString(new String(b, StandardCharsets.UTF_8)));
	}

	private static final Pattern REL = Pattern.compile("@([DTY])([-+]?\\d+)");

	/** Seed dates are given relative to today: "@D-3" a time 3 days ago, "@Y-3" its date, "@T-3" its epoch ms. */
	static JsonElement dates(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				m.setValue(dates(m.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, dates(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = REL.matcher(e.getAsString());
			if (m.matches()) {
				long t = System.currentTimeMillis() + Long.parseLong(m.group(2).replace("+", "")) * 86400000L;
				String k = m.group(1);
				return k.equals("T") ? new JsonPrimitive(t) : new JsonPrimitive(fmt(t, k.equals("D") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"));
			}
		}
		return e;
	}

	static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	static long day(String yyyyMMdd) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static String now() {
		return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** A request as the handlers see it: JSON body or form/query parameters, files, session. */
	static class Req {
		String path, method, host, rest = "", sid, uid;
		boolean json;
		JsonObject body = new JsonObject();
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		String get(String k) {
			return p.get(k);
		}

		String get(String k, String def) {
			String v = p.get(k);
			return v == null || v.isEmpty() ? def : v;
		}

		int num(String k, int def) {
			try {
				return (int) Double.parseDouble(p.get(k));
			} catch (Exception e) {
				return def;
			}
		}

		/** Indexed parameters such as ids[0], ids[1] (or repeated keys). */
		List<String> list(String k) {
			List<String> l = new ArrayList<String>();
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (e.getKey().equals(k) || e.getKey().matches(Pattern.quote(k) + "\\[\\d*\\]")) {
					l.add(e.getValue());
				}
			}
			return l;
		}
	}

	/** A failure answered with this errorCode (JSON: 1 or 2; REST: 401 or a business code). */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.path = ex.getRequestURI().getPath();
			r.method = ex.getRequestMethod();
			if (r.path.startsWith("/pic/")) {
				byte[] b;
				synchronized (this) {
					b = files.get(r.path.substring(5));
				}
				send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : r.path.endsWith(".png") ? "image/png" : "image/jpeg");
				return;
			}
			if (r.path.startsWith("/page/")) {
				// 商品、分享链接和公众号页面的简单网页
				send(ex, 200, ("<html><body><h3>" + r.path.substring(6) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
				return;
			}
			r.host = ex.getRequestHeaders().getFirst("Host");
			form(r, ex.getRequestURI().getRawQuery());
			byte[] in = readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.contains("multipart/form-data")) {
				multipart(r, in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (in.length > 0 && (ct.contains("json") || in[0] == '{')) {
				r.json = true;
				r.body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
					if (e.getValue().isJsonPrimitive()) {
						r.p.put(e.getKey(), e.getValue().getAsString());
					}
				}
			} else {
				form(r, new String(in, StandardCharsets.UTF_8));
			}
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = Pattern.compile(COOKIE + "=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
			r.sid = r.json ? r.get("session_id") : m.find() ? m.group(1) : null;
			JsonObject env = new JsonObject();
			int status = 200;
			Object data;
			synchronized (this) {
				r.uid = r.sid == null ? null : sessions.get(r.sid);
				try {
					data = r.json ? api.act(r) : api.rest(r);
					env.addProperty("errorCode", r.json ? 0 : 200);
					env.addProperty("moreInfo", r.json ? "成功" : "OK");
				} catch (Fail f) {
					data = null;
					status = f.code == 401 ? 401 : f.code == 404 ? 404 : 200;
					env.addProperty("errorCode", f.code);
					env.addProperty("moreInfo", f.getMessage());
					if (!r.json) {
						env.addProperty("error", f.getMessage());
					}
				}
				env.add("data", pub(GSON.toJsonTree(data), "http://" + r.host));
			}
			if (r.sid != null && r.uid != null) {
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.sid + "; Path=/");
			}
			String out = GSON.toJson(env);
			System.out.println(r.method + " " + r.path + " " + (r.json ? r.get("act") : r.p) + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
			send(ex, status, out.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** Opens a session for this user; the cookie goes back with the answer. */
	String login(Req r, String uid) {
		r.sid = UUID.randomUUID().toString().replace("-", "");
		r.uid = uid;
		sessions.put(r.sid, uid);
		return r.sid;
	}

	/** A copy without the store's own keys (those starting with "_"); "~/x" becomes the full address http://host/x. */
	static JsonElement pub(JsonElement e, String base) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (!m.getKey().startsWith("_")) {
					o.add(m.getKey(), pub(m.getValue(), base));
				}
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(pub(x, base));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("~/")) {
			return new JsonPrimitive(base + e.getAsString().substring(1));
		}
		return e;
	}

	private static void form(Req r, String q) throws IOException {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(Req r, byte[] in, String boundary) {
		String s = new String(in, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] b = val.getBytes(StandardCharsets.ISO_8859_1);
			if (fn.find()) {
				r.files.put(name.group(1), b);
				r.fileNames.put(name.group(1), fn.group(1));
			} else {
				r.p.put(name.group(1), new String(b, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			o.write(buf, 0, n);
		}
		in.close();
		return o.toByteArray();
	}

	private static void send(HttpExchange ex, int status, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	}
}

/*
 * Answers every request through serve: a POST under /v2/ is checked by auth and then, under the
 * server's lock, handled by upload or by command, while anything else goes to get for data files,
 * red packet pages, uploads, pictures and plain pages. command parses the JSON body, picks the
 * handler that register put in cmds for its cmd, runs review first and turns a Fail into its ret
 * and msg. All state is the in-memory db tables of maps, which seed fills from the loaded data and
 * which handlers change in place. Timed changes such as reviews, crowdfunding reveals and draws
 * are applied only when a command reaches review, settleCfa or drw. Unauthorized becomes a 401,
 * and any other runtime error becomes a 500 carrying the exception text.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Stand-in backend, part 1 of 2: the app's backend server (the hosts of api.ApiUrls and the
 * literal *.example hosts that screens post to, all mapped to 127.0.0.1 by stubs/hosts).
 * The API port (9012 in the app's URLs) takes POST /v2/userapi, /v2/regapi (JSON body with "cmd",
 * signed with the hxts/token/uid headers) and /v2/upload (multipart, header hxpath). The data port
 * (80) serves /data/*.json, uploaded files and pictures. State is kept in memory; browse data is
 * loaded from stubs/server/data.json (system property stub.data overrides the path).
 */
public class StubServer {

	/** The key the app signs logged-out requests with (app.util.RequestSigner). */
	static final String SALT = "SALT_PLACEHOLDER";
	static final int PAGE = 10;
	private static final List<String> REG_CMDS = Arrays.asList("req_sms_code", "verify_sms_code", "register", "login", "change_pwd");

	interface Handler { Map<String, Object> run(Map<String, Object> q, Map<String, Object> me); }

	static class Fail extends RuntimeException {
		final int ret;
		Fail(int ret, String msg) { super(msg); this.ret = ret; }
	}

	static class Unauthorized extends RuntimeException { }

	private final int apiPort, dataPort;
	private final List<HttpServer> servers = new ArrayList<>();
	private final Map<String, Handler> cmds = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random rnd = new Random();
	private Map<String, Object> data;
	private long nextId = 1000;

	public StubServer(int apiPort) { this(apiPort, 80); }

	public StubServer(int apiPort, int dataPort) {
		this.apiPort = apiPort;
		this.dataPort = dataPort;
		data = loadData();
		seed();
		register();
	}

	public StubServer start() throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		for (int port : apiPort == dataPort ? new int[]{apiPort} : new int[]{apiPort, dataPort}) {
			HttpServer s = HttpServer.create(new InetSocketAddress(lo, port), 50);
			s.createContext("/", this::serve);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			servers.add(s);
		}
		return this;
	}

	public void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
	}

	/** Test hook: the last SMS code generated for a phone number, or null. */
	public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

	/** Test hook: a state table (users, stores, shows, harvests, orders, ...), live and mutable. */
	public synchronized List<Map<String, Object>> table(String name) { return t(name); }

	/** Test hook: the payment provider confirms an order; the gold or store balance is credited. */
	public synchronized boolean payOrder(String orderNo) {
		var o = find("orders", "orderno", orderNo);
		if (o == null || L(o, "paid") == 1) return false;
		o.put("paid", 1L);
		var owner = find(L(o, "type") == 2 ? "stores" : "users", L(o, "type") == 2 ? "sid" : "uid", L(o, "id"));
		if (owner != null) gold(owner, L(o, "amount"), "充值", 1);
		return true;
	}

	/** Test hook: a new user with a login token, as register then login would leave it. */
	public synchronized Map<String, Object> addUser(String mobile) {
		var u = newUser(mobile, null);
		u.put("token", md5(mobile + System.nanoTime() + rnd.nextLong()));
		return u;
	}

	public static void main(String[] args) throws IOException {
		int api = args.length > 0 ? Integer.parseInt(args[0]) : 9012;
		int dat = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		new StubServer(api, dat).start();
		System.out.println("stub server on 127.0.0.1:" + api + " and :" + dat);
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/v2/")) {
				String reply;
				synchronized (this) {
					var me = auth(ex);
					reply = path.equals("/v2/upload") ? upload(ex, body, me) : command(path, new String(body, StandardCharsets.UTF_8), me);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else {
				get(ex, path.substring(1));
			}
		} catch (Unauthorized e) {
			send(ex, 401, "application/json", "{\"ret\":-401,\"msg\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	/** Checks the signature headers: token = md5(login token + hxts) with uid, else md5(SALT + hxts). */
	private Map<String, Object> auth(HttpExchange ex) {
		String ts = ex.getRequestHeaders().getFirst("hxts"), token = ex.getRequestHeaders().getFirst("token");
		String uid = ex.getRequestHeaders().getFirst("uid");
		if (ts == null || token == null) throw new Unauthorized();
		if (uid == null) {
			if (!md5(SALT + ts).equals(token)) throw new Unauthorized();
			return null;
		}
		var u = find("users", "uid", Long.parseLong(uid.trim()));
		if (u == null || u.get("token") == null || !md5(u.get("token") + ts).equals(token)) throw new Unauthorized();
		return u;
	}

	@SuppressWarnings("unchecked")
	private String command(String path, String body, Map<String, Object> me) {
		Map<String, Object> q;
		try {
			q = (Map<String, Object>) Json.parse(body);
		} catch (RuntimeException e) {
			return Json.write(obj("ret", -101L, "msg", "bad request body"));
		}
		String cmd = S(q, "cmd");
		Handler h = cmds.get(cmd);
		boolean reg = path.equals("/v2/regapi");
		Map<String, Object> r;
		if (h == null || reg != REG_CMDS.contains(cmd) || !(reg || path.equals("/v2/userapi"))) {
			r = obj("ret", -100L, "msg", "unknown command: " + cmd);
		} else {
			try {
				review();
				r = h.run(q, me);
				r.putIfAbsent("ret", 0L);
				r.putIfAbsent("msg", "ok");
			} catch (Fail f) {
				r = obj("ret", (long) f.ret, "msg", f.getMessage());
			}
		}
		var out = obj("cmd", cmd);
		out.putAll(r);
		return Json.write(out);
	}

	private void get(HttpExchange ex, String path) throws IOException {
		Map<?, ?> files = (Map<?, ?>) data.get("files");
		if (path.startsWith("data/") && path.endsWith(".json")) {
			Object f = files.get(path.substring(5, path.length() - 5));
			if (f != null) { send(ex, 200, "application/json; charset=utf-8", Json.write(f).getBytes(StandardCharsets.UTF_8)); return; }
		}
		if (path.matches("rdp/\\d+\\.html")) { send(ex, 200, "text/html; charset=utf-8", rdpPage(Long.parseLong(path.substring(4, path.length() - 5))).getBytes(StandardCharsets.UTF_8)); return; }
		// a picture with a size suffix (PicItemSize, such as @60h_60w_1e_1c) is the picture that the path names
		path = path.replaceFirst("@\\d+h_\\d+w_1e_1c$", "");
		byte[] b;
		synchronized (this) { b = uploads.get(path); }
		if (b != null) { send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b); return; }
		// an upload path (user, store, usershow, misc) that holds no upload is not found; data pictures get a plain one
		if (path.matches(".*\\.(png|jpg|jpeg|gif)") && !path.matches("(user|store|usershow|misc)/.*")) { send(ex, 200, "image/png", picture(path)); return; }
		if (path.endsWith(".html")) { send(ex, 200, "text/html; charset=utf-8", page(path)); return; }
		send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
	}

	/** The portal's web pages (about, agreements, rules, help): a plain page titled by its name. */
	private static byte[] page(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
				+ name + "</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A red packet's ad page (its webad): the title, the message and the pictures that the store sent. */
	private synchronized String rdpPage(long rid) {
		var r = find("redpapers", "rid", rid);
		if (r == null) return "<html><body></body></html>";
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(esc(S(r, "title"))).append("</h3><p>").append(esc(S(r, "content"))).append("</p>");
		if (r.get("imgs") instanceof List) for (Object i : (List<?>) r.get("imgs")) b.append("<img width=\"100%\" src=\"http://data.service.example/").append(esc(String.valueOf(i))).append("\">");
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	/** A plain picture for a seeded image name: a colour made from the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	/** Multipart upload: every file part is stored under hxpath/ and named in the reply. */
	private String upload(HttpExchange ex, byte[] body, Map<String, Object> me) {
		String type = ex.getRequestHeaders().getFirst("Content-Type"), dir = ex.getRequestHeaders().getFirst("hxpath");
		if (me == null) throw new Unauthorized();
		int bi = type == null ? -1 : type.indexOf("boundary=");
		if (bi < 0) return Json.write(obj("ret", -1L, "msg", "multipart expected"));
		byte[] sep = ("--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		List<Object> files = new ArrayList<>();
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int hs = pos + sep.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
			int next = indexOf(body, sep, hs);
			if (he < 0 || next < 0) break;
			String head = new String(body, hs, he - hs, StandardCharsets.UTF_8);
			int fn = head.indexOf("filename=\"");
			if (fn >= 0) {
				String orig = head.substring(fn + 10, head.indexOf('"', fn + 10));
				String ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : ".jpg";
				// the app names its files (a fixed icon name, or a random one with a kind suffix): kept as given
				String name = (dir == null || dir.isEmpty() ? "misc" : dir) + "/" + (orig.matches("[\\w.-]+") ? orig : me.get("uid") + "_" + id() + ext);
				uploads.put(name, Arrays.copyOfRange(body, he + 4, next - 2));
				files.add(obj("filename", name));
			}
			pos = next;
		}
		return Json.write(obj("ret", 0L, "msg", "ok", "files", files));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- state helpers

	private static Map<String, Object> loadData() {
		try {
			String p = System.getProperty("stub.data", "stubs/server/data.json");
			String text = new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
			@SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) Json.parse(text);
			return m;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void seed() {
		long now = now();
		for (String k : new String[]{"stores", "banners", "ads", "notices", "cfa", "ska", "auc", "discounts", "goods", "products"}) {
			for (Object o : (List<Object>) data.getOrDefault(k, new ArrayList<>())) {
				var m = new LinkedHashMap<>((Map<String, Object>) o);
				if (m.containsKey("start_in")) m.put("starttime", now + L(m, "start_in"));
				if (m.containsKey("expire_in")) m.put("expire", now + L(m, "expire_in"));
				m.putIfAbsent("createtime", now);
				t(k).add(m);
			}
		}
		for (var c : t("cfa")) newPeriod(c, now);
		var d = M(data.get("drw"));
		t("drw").add(obj("period", L(d, "first_period"), "amount", L(d, "amount"), "state", 1L, "opentime", now + L(d, "duration"), "lotterycode", ""));
	}

	private List<Map<String, Object>> t(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

	/** The first row whose fields equal the given key/value pairs, or null. */
	private Map<String, Object> find(String table, Object... kv) {
		rows:
		for (var m : t(table)) {
			for (int i = 0; i < kv.length; i += 2) if (!eq(m.get((String) kv[i]), kv[i + 1])) continue rows;
			return m;
		}
		return null;
	}

	private Map<String, Object> must(String table, String key, Object v) {
		var m = find(table, key, v);
		if (m == null) throw new Fail(-1, "不存在的记录");
		return m;
	}

	private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (var m : t(table)) if (p.test(m)) l.add(m);
		return l;
	}

	private static boolean eq(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
		return a != null && a.equals(b);
	}

	static Map<String, Object> obj(Object... kv) {
		var m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> M(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

	static long L(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Number) return ((Number) v).longValue();
		if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
		try { return v == null ? 0 : (long) Double.parseDouble(v.toString()); } catch (NumberFormatException e) { return 0; }
	}

	static String S(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? null : v.toString();
	}

	static boolean has(Map<String, Object> m, String k) { return m.get(k) != null && !"".equals(m.get(k)); }

	private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		var r = new LinkedHashMap<String, Object>();
		for (String k : keys) if (m.containsKey(k)) r.put(k, m.get(k));
		return r;
	}

	private static Map<String, Object> list(List<Map<String, Object>> all, Map<String, Object> q) {
		int p = (int) Math.max(1, L(q, "page"));
		int from = Math.min(all.size(), (p - 1) * PAGE);
		return obj("datas", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE))));
	}

	static long now() { return System.currentTimeMillis() / 1000; }

	private synchronized long id() { return ++nextId; }

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> need(Map<String, Object> me) {
		if (me == null) throw new Unauthorized();
		return me;
	}

	/** Moves gold (fen) on a user or store and writes the ledger row (flag 1 in, 2 out). */
	private void gold(Map<String, Object> owner, long delta, String memo, int flag) {
		if (L(owner, "vm") + delta < 0) throw new Fail(-5, "余额不足");
		owner.put("vm", L(owner, "vm") + delta);
		boolean store = owner.containsKey("sid");
		t("vmlog").add(obj(store ? "sid" : "uid", owner.get(store ? "sid" : "uid"), "ts", now(), "vm", delta, "memo", memo, "flag", (long) flag));
	}

	private void actlog(Map<String, Object> me, int type, long linkId, long period, String icon, String content) {
		t("actlog").add(0, obj("uid", me.get("uid"), "type", (long) type, "link_id", linkId, "link_period", period,
				"icon", icon, "content", content, "time", now()));
	}

	/** A prize for a winner; getmode 1 pick up at the store, 2 delivery, 3 online. */
	private void harvest(long uid, int type, long linkId, long period, String title, String icon, long getmode, Object sid) {
		t("harvests").add(0, obj("harvestid", id(), "uid", uid, "type", (long) type, "link_id", linkId, "link_period", period,
				"title", title, "icon", icon, "getmode", getmode, "state", 1L, "showed", 0L, "createtime", now(), "sid", sid));
		var u = find("users", "uid", uid);
		t("notices").add(0, obj("nickname", u == null ? "" : u.get("nickname"), "type", (long) type, "title", title, "link_id", linkId, "link_period", period));
	}

	private Map<String, Object> storeOf(Object sid) {
		var s = find("stores", "sid", sid);
		return s == null ? obj() : pick(s, "sid", "name", "address", "loc", "icon", "phone");
	}

	private Map<String, Object> myStore(Map<String, Object> me, Map<String, Object> q) {
		var s = find("stores", "uid", need(me).get("uid"));
		if (s == null || (has(q, "sid") && L(q, "sid") != L(s, "sid"))) throw new Fail(-4, "无权操作该店铺");
		return s;
	}

	private Map<String, Object> userBrief(Object uid) {
		var u = find("users", "uid", uid);
		return u == null ? obj("uid", uid, "nickname", "", "icon", "") : pick(u, "uid", "nickname", "icon");
	}

	// ---------------------------------------------------------------- crowdfunding, flash sale, auction, draw timing

	private Map<String, Object> newPeriod(Map<String, Object> c, long now) {
		long period = where("cfp", p -> eq(p.get("cfid"), c.get("cfid"))).size() + 1;
		var p = obj("cfid", c.get("cfid"), "period", period, "periodnumber", L(c, "cfid") * 10000 + period,
				"joined", 0L, "state", 1L, "starttime", now, "endtime", 0L, "luckcode", 0L, "winner", 0L);
		t("cfp").add(p);
		c.put("actperiod", period);
		return p;
	}

	/** Periods that are full reveal their winner once endtime has passed (state 2 -> 3). */
	private void settleCfa() {
		for (var p : new ArrayList<>(t("cfp"))) {
			if (L(p, "state") != 2 || L(p, "endtime") > now()) continue;
			long n = rnd.nextInt((int) L(p, "joined"));
			for (var j : where("cfj", j -> eq(j.get("cfid"), p.get("cfid")) && eq(j.get("period"), p.get("period")))) {
				@SuppressWarnings("unchecked") List<Object> codes = (List<Object>) j.get("codes");
				if (codes.contains(10000001 + n)) { p.put("winner", j.get("uid")); break; }
			}
			p.put("luckcode", 10000001 + n);
			p.put("state", 3L);
			var c = find("cfa", "cfid", p.get("cfid"));
			harvest(L(p, "winner"), 1, L(c, "cfid"), L(p, "period"), S(c, "title"), S(c, "icon"), L(c, "getmode"), c.get("sid"));
		}
	}

	private Map<String, Object> cfaItem(Map<String, Object> c, Map<String, Object> p, Map<String, Object> me) {
		var r = pick(c, "cfid", "title", "icon", "imgs", "sum", "price");
		r.putAll(pick(p, "period", "periodnumber", "joined", "state", "endtime", "luckcode"));
		r.put("actperiod", c.get("actperiod"));
		r.put("actperiodnumber", L(c, "cfid") * 10000 + L(c, "actperiod"));
		if (L(p, "winner") > 0) {
			var w = userBrief(p.get("winner"));
			w.put("number", countShares(p, w.get("uid")));
			r.put("winer", w);
		}
		List<Object> codes = new ArrayList<>();
		long jt = 0;
		if (me != null) for (var j : where("cfj", j -> eq(j.get("cfid"), p.get("cfid")) && eq(j.get("period"), p.get("period")) && eq(j.get("uid"), me.get("uid")))) {
			codes.addAll((List<?>) j.get("codes"));
			jt = L(j, "jointime");
		}
		r.put("usercodes", codes);
		r.put("number", (long) codes.size());
		r.put("jointime", jt);
		return r;
	}

	private long countShares(Map<String, Object> p, Object uid) {
		long n = 0;
		for (var j : where("cfj", j -> eq(j.get("cfid"), p.get("cfid")) && eq(j.get("period"), p.get("period")) && eq(j.get("uid"), uid))) n += L(j, "number");
		return n;
	}

	private Map<String, Object> period(Map<String, Object> q) {
		var c = must("cfa", "cfid", L(q, "cfid"));
		long per = L(q, "period") > 0 ? L(q, "period") : L(c, "actperiod");
		for (var p : t("cfp")) if (eq(p.get("cfid"), c.get("cfid")) && L(p, "period") == per) return p;
		throw new Fail(-1, "期数不存在");
	}

	private Map<String, Object> ska(Map<String, Object> s, Map<String, Object> me) {
		var r = new LinkedHashMap<>(s);
		long start = L(s, "starttime"), end = start + L(s, "duration");
		r.put("countdown", Math.max(0, start - now()));
		r.put("leftsecond", now() < start ? L(s, "duration") : Math.max(0, end - now()));
		r.put("storename", S(storeOf(s.get("sid")), "name"));
		r.put("store", storeOf(s.get("sid")));
		r.put("joined", me != null && find("skj", "sktid", s.get("sktid"), "uid", me.get("uid")) != null ? 2L : 0L);
		r.remove("stock");
		return r;
	}


	/** Descending-price auction: the price falls by step every freshinterval from its start to minprice; a bid becomes the price. */
	private Map<String, Object> auc(Map<String, Object> a) {
		var r = new LinkedHashMap<>(a);
		long start = L(a, "starttime"), end = start + L(a, "duration"), n = now();
		long ref = L(a, "buytime") > 0 ? L(a, "buytime") : Math.min(n, end);
		long steps = Math.max(0, ref - start) / Math.max(1, L(a, "freshinterval"));
		r.put("currprice", has(a, "bid") ? L(a, "bid") : Math.max(L(a, "minprice"), L(a, "price") - steps * L(a, "step")));
		r.put("countdown", Math.max(0, start - n));
		r.put("leftsecond", L(a, "buyerid") > 0 ? 0 : n < start ? L(a, "duration") : Math.max(0, end - n));
		r.put("storename", S(storeOf(a.get("sid")), "name"));
		r.put("store", storeOf(a.get("sid")));
		return r;
	}

	private Map<String, Object> drw(long period) {
		var d = M(data.get("drw"));
		for (var p : new ArrayList<>(t("drw"))) {
			if (L(p, "state") == 1 && L(p, "opentime") <= now()) {
				String code = String.format("%05d", rnd.nextInt(100000));
				p.put("lotterycode", code);
				p.put("state", 3L);
				for (var j : where("drj", j -> eq(j.get("period"), p.get("period")))) {
					if (code.equals(j.get("usercode"))) {
						j.put("prize", p.get("amount"));
						gold(must("users", "uid", j.get("uid")), L(p, "amount"), "幸运号码中奖", 1);
					}
				}
				t("drw").add(obj("period", L(p, "period") + 1, "amount", L(d, "amount"), "state", 1L,
						"opentime", L(p, "opentime") + L(d, "duration"), "lotterycode", ""));
			}
		}
		List<Map<String, Object>> all = t("drw");
		if (period <= 0) return all.get(all.size() - 1);
		for (var p : all) if (L(p, "period") == period) return p;
		throw new Fail(-1, "期数不存在");
	}

	// ---------------------------------------------------------------- the backend's people: reviews and shipping

	/** A store, flash-sale application, check-in setting or show sent for review, or a prize whose address is confirmed: handled backend.review_seconds (5 by default) from now. */
	private static void submitted(Map<String, Object> row) { row.put("due", now() + Long.getLong("backend.review_seconds", 5)); }

	/** The rows of a table still in the pending state whose time has come; they leave the queue. */
	private List<Map<String, Object>> due(String table, String key, long pending) {
		var l = where(table, r -> has(r, "due") && L(r, "due") <= now() && L(r, key) == pending);
		for (var r : l) r.remove("due");
		return l;
	}

	/** Before each command: what is due is approved, or refused with backend.review_refuse as the reason when that is set; due prizes are shipped. */
	private void review() {
		String why = System.getProperty("backend.review_refuse", "");
		boolean ok = why.isEmpty();
		for (var s : due("stores", "state", 3)) { s.put("state", ok ? 4L : 2L); s.put("msg", why); }
		for (var s : due("shows", "state", 1)) { s.put("state", ok ? 3L : 2L); s.put("msg", why); }
		for (var a : due("attendance", "status", 1)) { a.put("status", ok ? 2L : 0L); a.put("retmessage", why); }
		for (var a : due("applies", "state", 1)) {
			a.put("state", ok ? 2L : 3L); // 2 approved: the sale is scheduled; 3 refused
			a.put("msg", why);
			if (!ok) { gold(must("stores", "sid", a.get("sid")), L(a, "price"), "秒杀申请未通过 " + a.get("title"), 1); continue; }
			var k = pick(a, "sid", "title", "icon", "imgs", "price", "starttime");
			k.putAll(pick(must("products", "productid", a.get("productid")), "content", "duration", "stock", "getmode"));
			k.put("sktid", id());
			t("ska").add(k);
			a.put("sktid", k.get("sktid"));
		}
		for (var h : due("harvests", "state", 2)) {
			h.put("state", 3L);
			h.put("delivery", obj("name", "同城快递", "number", "KD" + h.get("harvestid"), "time", now()));
		}
	}

	// ---------------------------------------------------------------- commands

	private void on(String cmd, Handler h) { cmds.put(cmd, h); }

	@SuppressWarnings("unchecked")
	private void register() {
		// ---- account (regapi)
		on("req_sms_code", (q, me) -> {
			String mobile = S(q, "mobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(-1, "手机号码格式错误");
			boolean exists = find("users", "mobile", mobile) != null;
			long type = L(q, "type");
			if (type == 1 && exists) throw new Fail(-3, "该手机号已注册");
			if (type == 2 && !exists) throw new Fail(-2, "该手机号未注册");
			smsCodes.put(mobile, String.format("%06d", rnd.nextInt(1000000)));
			return obj();
		});
		on("verify_sms_code", (q, me) -> { checkCode(q, false); return obj(); });
		on("register", (q, me) -> {
			// the app reads -1 as a wrong code, -2 as already registered, -4 as a bad password
			try { checkCode(q, true); } catch (Fail f) { throw new Fail(-1, f.getMessage()); }
			if (find("users", "mobile", S(q, "mobile")) != null) throw new Fail(-2, "该手机号已注册");
			if (!has(q, "pwd")) throw new Fail(-4, "密码不能为空");
			var u = newUser(S(q, "mobile"), S(q, "refer"));
			u.put("pwd", S(q, "pwd"));
			return obj("uid", u.get("uid"));
		});
		on("login", (q, me) -> {
			String mobile = S(q, "mobile");
			Map<String, Object> u;
			if (has(q, "code")) {
				checkCode(q, true);
				u = find("users", "mobile", mobile);
				if (u == null) u = newUser(mobile, S(q, "refer"));
				for (String k : new String[]{"qqopenid", "wxopenid", "pushid"}) if (has(q, k)) u.put(k, q.get(k));
			} else if (!has(q, "mobile") && (has(q, "qqopenid") || has(q, "wxopenid"))) {
				// a QQ/WeChat sign-in: the user who bound that open id, -2 while nobody has
				String k = has(q, "qqopenid") ? "qqopenid" : "wxopenid";
				u = find("users", k, S(q, k));
				if (u == null) throw new Fail(-2, "该账号未绑定手机号");
				mobile = S(u, "mobile");
			} else {
				u = find("users", "mobile", mobile);
				if (u == null) throw new Fail(-2, "该手机号未注册");
				if (!eq(u.get("pwd"), S(q, "pwd"))) throw new Fail(-4, "密码错误");
			}
			u.put("token", md5(mobile + System.nanoTime() + rnd.nextLong()));
			return obj("uid", u.get("uid"), "token", u.get("token"));
		});
		on("change_pwd", (q, me) -> {
			checkCode(q, true);
			var u = find("users", "mobile", S(q, "mobile"));
			if (u == null) throw new Fail(-2, "该手机号未注册");
			if (!has(q, "pwd")) throw new Fail(-1, "密码不能为空");
			u.put("pwd", S(q, "pwd"));
			u.remove("token");
			return obj();
		});

		// ---- user profile
		on("user_get_info", (q, me) -> {
			Object uid = has(q, "uid") ? q.get("uid") : need(me).get("uid");
			var u = must("users", "uid", uid);
			var r = pick(u, "uid", "nickname", "icon", "sex", "birthday", "labels", "province", "city");
			r.put("harvests", (long) where("harvests", h -> eq(h.get("uid"), u.get("uid"))).size());
			if (me != null && eq(me.get("uid"), uid)) r.putAll(pick(u, "mobile", "vm", "charge", "refer"));
			return r;
		});
		on("user_update_info", (q, me) -> {
			need(me);
			for (String k : new String[]{"nickname", "sex", "birthday", "province", "city", "icon", "labels"}) if (q.containsKey(k)) me.put(k, q.get(k));
			return obj();
		});
		on("user_update_loc", (q, me) -> {
			need(me).put("lon", q.get("lon"));
			me.put("lat", q.get("lat"));
			me.put("loccity", q.get("city"));
			return obj();
		});
		on("user_feedback", (q, me) -> {
			if (!has(q, "content") || S(q, "content").length() > 250) throw new Fail(-1, "反馈内容为空或过长");
			t("feedback").add(obj("uid", me == null ? 0L : me.get("uid"), "content", q.get("content"), "type", q.get("type"), "phone", q.get("phone"), "ts", now()));
			return obj();
		});
		on("user_tipoff", (q, me) -> {
			t("tipoffs").add(obj("uid", need(me).get("uid"), "type", q.get("type"), "id", q.get("id"), "content", q.get("content"), "ts", now()));
			return obj();
		});
		on("user_get_switchs", (q, me) -> new LinkedHashMap<>(M(data.get("switchs"))));
		on("user_get_vm_list", (q, me) -> list(rev(where("vmlog", l -> eq(l.get("uid"), need(me).get("uid")))), q));
		on("user_get_actlog", (q, me) -> list(where("actlog", l -> eq(l.get("uid"), has(q, "uid") ? q.get("uid") : need(me).get("uid"))), q));

		// ---- browse data
		on("user_get_banner_list", (q, me) -> obj("datas", where("banners", b -> L(b, "position") == Math.max(1, L(q, "position")))));
		on("user_get_ad_list", (q, me) -> obj("datas", where("ads", a -> (!has(q, "adid") || eq(a.get("adid"), q.get("adid")))
				&& (!has(q, "adtype") || eq(S(a, "adtype"), S(q, "adtype")))
				&& (!has(q, "city") || "全国".equals(a.get("city")) || eq(a.get("city"), q.get("city")) || "全国".equals(q.get("city"))))));
		on("user_get_prize_notice", (q, me) -> obj("datas", new ArrayList<Object>(t("notices").subList(0, Math.min(20, t("notices").size())))));
		on("user_get_discount_list", (q, me) -> {
			var f = M(q.get("filter"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (var d : rev(t("discounts"))) {
				var s = find("stores", "sid", d.get("sid"));
				if (L(d, "expire") < now() || s == null || (has(f, "city") && !"全国".equals(f.get("city")) && !eq(s.get("city"), f.get("city")))) continue;
				var r = disc(d);
				l.add(r);
			}
			return list(l, f);
		});

		// ---- crowdfunding
		on("cfa_get_list", (q, me) -> {
			settleCfa();
			List<Map<String, Object>> l = new ArrayList<>();
			for (var c : t("cfa")) l.add(cfaItem(c, period(obj("cfid", c.get("cfid"))), me));
			return list(l, q);
		});
		on("cfa_get_info", (q, me) -> { settleCfa(); return cfaItem(must("cfa", "cfid", L(q, "cfid")), period(q), me); });
		on("cfa_join", (q, me) -> {
			need(me);
			settleCfa();
			var c = must("cfa", "cfid", L(q, "cfid"));
			var p = period(obj("cfid", c.get("cfid")));
			long n = Math.max(L(q, "number"), L(q, "amount"));
			if (n <= 0 || L(p, "joined") + n > L(c, "sum")) throw new Fail(-2, "剩余份数不足");
			gold(me, -n * L(c, "price"), "参与夺宝 " + c.get("title"), 2);
			List<Object> codes = new ArrayList<>();
			for (long k = 0; k < n; k++) codes.add(10000001 + L(p, "joined") + k);
			p.put("joined", L(p, "joined") + n);
			t("cfj").add(obj("cfid", c.get("cfid"), "period", p.get("period"), "uid", me.get("uid"), "number", n, "codes", codes, "jointime", now(), "ip", "127.0.0.1"));
			actlog(me, 2, L(c, "cfid"), L(p, "period"), S(c, "icon"), "参与夺宝 " + c.get("title") + " " + n + "份");
			if (L(p, "joined") == L(c, "sum")) {
				p.put("state", 2L);
				p.put("endtime", now() + L(c, "reveal"));
				newPeriod(c, now());
			}
			List<Object> strs = new ArrayList<>();
			for (Object o : codes) strs.add(o.toString());
			return obj("period", p.get("period"), "periodnumber", p.get("periodnumber"), "usercodes", strs);
		});
		on("cfa_get_members", (q, me) -> {
			var p = period(q);
			List<Map<String, Object>> l = new ArrayList<>();
			for (var j : rev(where("cfj", j -> eq(j.get("cfid"), p.get("cfid")) && eq(j.get("period"), p.get("period"))))) {
				var r = userBrief(j.get("uid"));
				r.putAll(pick(j, "ip", "number", "jointime"));
				l.add(r);
			}
			var r = list(l, q);
			r.put("cfid", p.get("cfid"));
			return r;
		});
		on("cfa_get_winner_list", (q, me) -> {
			settleCfa();
			List<Map<String, Object>> l = new ArrayList<>();
			for (var p : rev(where("cfp", p -> eq(p.get("cfid"), L(q, "cfid")) && L(p, "state") == 3))) {
				var r = userBrief(p.get("winner"));
				r.putAll(pick(p, "period", "periodnumber"));
				r.put("luckycode", p.get("luckcode"));
				r.put("time", p.get("endtime"));
				r.put("number", countShares(p, p.get("winner")));
				l.add(r);
			}
			var r = list(l, q);
			r.put("cfid", L(q, "cfid"));
			return r;
		});
		on("cfa_get_joined_list", (q, me) -> {
			need(me);
			settleCfa();
			List<Map<String, Object>> l = new ArrayList<>();
			for (var p : rev(t("cfp"))) {
				if (countShares(p, me.get("uid")) > 0) l.add(cfaItem(must("cfa", "cfid", p.get("cfid")), p, me));
			}
			return list(l, q);
		});

		// ---- zero-second flash sale
		on("ska_get_list", (q, me) -> {
			boolean history = Boolean.TRUE.equals(q.get("history"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (var s : t("ska")) {
				boolean over = L(s, "starttime") + L(s, "duration") < now();
				boolean city = !has(q, "city") || !has(s, "city") || "全国".equals(q.get("city")) || eq(s.get("city"), q.get("city"));
				if (over == history && city) l.add(ska(s, me));
			}
			return list(l, q);
		});
		on("ska_get_info", (q, me) -> ska(must("ska", "sktid", L(q, "sktid")), me));
		on("ska_join", (q, me) -> {
			need(me);
			var s = must("ska", "sktid", L(q, "sktid"));
			if (L(s, "starttime") > now()) throw new Fail(-2, "秒杀尚未开始");
			if (L(s, "starttime") + L(s, "duration") < now()) throw new Fail(-3, "秒杀已结束");
			if (find("skj", "sktid", s.get("sktid"), "uid", me.get("uid")) != null) throw new Fail(-4, "您已参与过本次秒杀");
			long winners = where("skj", j -> eq(j.get("sktid"), s.get("sktid")) && L(j, "kind") == 1).size();
			long kind = winners < L(s, "stock") ? 1 : 0, number = kind == 1 ? winners + 1 : 0;
			t("skj").add(obj("sktid", s.get("sktid"), "uid", me.get("uid"), "kind", kind, "number", number, "ts", now()));
			actlog(me, 3, L(s, "sktid"), 0, S(s, "icon"), "参与0元秒杀 " + s.get("title"));
			if (kind == 1) harvest(L(me, "uid"), 2, L(s, "sktid"), 0, S(s, "title"), S(s, "icon"), L(s, "getmode"), s.get("sid"));
			return obj("kind", kind, "number", number);
		});
		on("ska_get_lucky_list", (q, me) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (var j : where("skj", j -> eq(j.get("sktid"), L(q, "sktid")) && L(j, "kind") == 1)) {
				var r = userBrief(j.get("uid"));
				r.put("ip", "127.0.0.1");
				r.put("info", "第" + j.get("number") + "位抢到");
				l.add(r);
			}
			return list(l, q);
		});

		// ---- auctions
		on("auc_get_list", (q, me) -> {
			boolean history = Boolean.TRUE.equals(q.get("history"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (var a : t("auc")) {
				var r = auc(a);
				boolean over = L(a, "buyerid") > 0 || (L(r, "countdown") == 0 && L(r, "leftsecond") == 0);
				boolean city = !has(q, "city") || !has(a, "city") || "全国".equals(a.get("city")) || "全国".equals(q.get("city")) || eq(a.get("city"), q.get("city"));
				if (over == history && city) l.add(r);
			}
			return list(l, q);
		});
		on("auc_get_info", (q, me) -> auc(must("auc", "aucid", L(q, "aucid"))));
		on("auc_flush_info", (q, me) -> pick(auc(must("auc", "aucid", L(q, "aucid"))), "aucid", "currprice", "countdown", "leftsecond", "buyerid", "buyername", "buytime", "freshinterval"));
		on("auc_join", (q, me) -> {
			need(me);
			var a = must("auc", "aucid", L(q, "aucid"));
			var r = auc(a);
			if (L(a, "buyerid") > 0) return r;
			if (L(r, "countdown") > 0) throw new Fail(-2, "拍卖尚未开始");
			if (L(r, "leftsecond") == 0) throw new Fail(-3, "拍卖已结束");
			long bid = has(q, "price") ? L(q, "price") : L(r, "currprice");
			gold(me, -bid, "拍得 " + a.get("title"), 2);
			a.put("bid", bid);
			a.put("buyerid", me.get("uid"));
			a.put("buyername", me.get("nickname"));
			a.put("buytime", now());
			actlog(me, 7, L(a, "aucid"), 0, S(a, "icon"), "拍得 " + a.get("title"));
			harvest(L(me, "uid"), 3, L(a, "aucid"), 0, S(a, "title"), S(a, "icon"), L(a, "getmode"), a.get("sid"));
			return auc(a);
		});

		// ---- draws
		on("drw_get_info", (q, me) -> {
			var p = new LinkedHashMap<>(drw(L(q, "period")));
			p.put("countdown", Math.max(0, L(p, "opentime") - now()));
			var j = me == null ? null : find("drj", "period", p.get("period"), "uid", me.get("uid"));
			p.put("mycode", j == null ? "" : j.get("usercode"));
			p.put("joined", (long) where("drj", x -> eq(x.get("period"), p.get("period"))).size());
			return p;
		});
		on("drw_get_list", (q, me) -> {
			drw(0);
			List<Map<String, Object>> l = new ArrayList<>();
			for (var p : rev(t("drw"))) {
				var r = new LinkedHashMap<>(p);
				var j = me == null ? null : find("drj", "period", p.get("period"), "uid", me.get("uid"));
				r.put("mycode", j == null ? "" : j.get("usercode"));
				r.put("joined", (long) where("drj", x -> eq(x.get("period"), p.get("period"))).size());
				l.add(r);
			}
			return list(l, q);
		});
		on("drw_join", (q, me) -> {
			need(me);
			var p = drw(L(q, "period"));
			String code = S(q, "usercode");
			if (L(p, "state") != 1) throw new Fail(-2, "本期已截止");
			if (code == null || !code.matches("\\d{5}")) throw new Fail(-1, "请输入5位数字");
			if (find("drj", "period", p.get("period"), "uid", me.get("uid")) != null) throw new Fail(-3, "您已参与本期");
			t("drj").add(obj("period", p.get("period"), "uid", me.get("uid"), "usercode", code, "ts", now(), "ip", "127.0.0.1", "prize", 0L));
			return obj("period", p.get("period"), "usercode", code);
		});
		on("drw_get_joined_list", (q, me) -> {
			var p = drw(L(q, "period"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (var j : rev(where("drj", j -> eq(j.get("period"), p.get("period")) && (L(q, "kind") != 2 || L(j, "prize") > 0)))) {
				var r = userBrief(j.get("uid"));
				r.putAll(pick(j, "ip", "ts", "usercode", "prize"));
				l.add(r);
			}
			return list(l, q);
		});

		// ---- addresses
		on("user_get_address_list", (q, me) -> obj("datas", where("addresses", a -> eq(a.get("uid"), need(me).get("uid")))));
		on("user_upsert_address", (q, me) -> {
			need(me);
			for (String k : new String[]{"name", "phone", "address"}) if (!has(q, k)) throw new Fail(-1, "请填写完整的地址信息");
			var a = L(q, "addrid") > 0 ? find("addresses", "addrid", L(q, "addrid"), "uid", me.get("uid")) : null;
			if (a == null) t("addresses").add(a = obj("addrid", id(), "uid", me.get("uid")));
			if (Boolean.TRUE.equals(q.get("flag"))) for (var o : where("addresses", o -> eq(o.get("uid"), me.get("uid")))) o.put("flag", false);
			for (String k : new String[]{"name", "phone", "province", "city", "address", "flag"}) a.put(k, q.get(k));
			a.put("time", now());
			return obj("addrid", a.get("addrid"));
		});
		on("user_delete_address", (q, me) -> {
			if (!where("harvests", h -> eq(h.get("uid"), need(me).get("uid")) && eq(h.get("addrid"), L(q, "addrid")) && (L(h, "state") == 2 || L(h, "state") == 3)).isEmpty())
				throw new Fail(-2, "该地址有待收货的奖品，不能删除");
			if (!t("addresses").remove(find("addresses", "addrid", L(q, "addrid"), "uid", need(me).get("uid")))) throw new Fail(-1, "地址不存在");
			return obj();
		});

		// ---- harvests (prizes won)
		on("user_get_harvest_list", (q, me) -> list(where("harvests", h -> eq(h.get("uid"), need(me).get("uid"))), q));
		on("user_get_harvest_info", (q, me) -> {
			var h = new LinkedHashMap<>(myHarvest(q, me));
			h.put("address", find("addresses", "addrid", h.get("addrid")));
			h.put("store", storeOf(h.get("sid")));
			h.putIfAbsent("prompt", "请输入兑奖所需的账号信息");
			return h;
		});
		on("user_change_harvest", (q, me) -> {
			var h = myHarvest(q, me);
			long op = L(q, "state");
			if (op == 2 && L(h, "state") == 1) {
				if (has(q, "addrid")) {
					var a = find("addresses", "addrid", L(q, "addrid"), "uid", me.get("uid"));
					if (a == null) throw new Fail(-1, "地址不存在");
					h.put("addrid", a.get("addrid"));
				}
				if (has(q, "note")) h.put("note", q.get("note"));
				h.put("state", 2L);
				if (has(h, "addrid")) submitted(h);
			} else if (op == 4 && L(h, "state") != 4) {
				h.put("state", 4L);
				h.put("confirmtime", now());
				h.put("showed", 1L);
			} else throw new Fail(-2, "当前状态不能进行此操作");
			return obj();
		});

		// ---- shows
		on("user_show", (q, me) -> {
			need(me);
			if (!has(q, "content")) throw new Fail(-1, "内容不能为空");
			Map<String, Object> s = null;
			for (var o : t("shows")) if (eq(o.get("uid"), me.get("uid")) && eq(o.get("type"), q.get("type")) && eq(o.get("link_id"), q.get("link_id")) && eq(o.get("link_period"), q.get("link_period"))) s = o;
			if (s == null) t("shows").add(0, s = obj("showid", id(), "uid", me.get("uid")));
			s.putAll(pick(q, "content", "type", "link_id", "link_period", "imgs"));
			s.put("ts", now());
			s.put("state", 1L); // 1 under review, 2 rejected (msg says why), 3 approved
			s.put("msg", "");
			submitted(s);
			for (var h : where("harvests", h -> eq(h.get("uid"), me.get("uid")) && eq(h.get("type"), q.get("type")) && eq(h.get("link_id"), q.get("link_id")))) h.put("showed", 2L);
			return obj("showid", s.get("showid"));
		});
		on("user_get_show_list", (q, me) -> list(shows(s -> L(s, "state") == 3 && (!has(q, "type") || L(q, "type") == 0
				|| (eq(s.get("type"), q.get("type")) && (L(q, "link_id") == 0 || eq(s.get("link_id"), q.get("link_id"))))), me), q));
		on("user_get_my_show_list", (q, me) -> list(shows(s -> eq(s.get("uid"), need(me).get("uid")), me), q));

		// ---- goods exchange
		on("user_get_sp_list", (q, me) -> list(t("goods"), q));
		on("user_sp_swap", (q, me) -> {
			need(me);
			var g = must("goods", "spid", L(q, "spid"));
			long n = Math.max(1, L(q, "count"));
			gold(me, -n * L(g, "vm"), "兑换 " + g.get("name"), 2);
			t("swaps").add(0, obj("uid", me.get("uid"), "spid", g.get("spid"), "name", g.get("name"), "count", n, "vm", n * L(g, "vm"),
					"phone", q.get("phone"), "receiver", q.get("name"), "province", q.get("province"), "city", q.get("city"), "detail", q.get("detail"), "ts", now()));
			return obj("vm", me.get("vm"));
		});
		on("user_get_swap_rec", (q, me) -> list(where("swaps", s -> eq(s.get("uid"), need(me).get("uid"))), q));

		// ---- payment orders (the provider's confirmation is payOrder)
		Handler pay = (q, me) -> {
			need(me);
			long type = L(q, "type") == 2 ? 2 : 1, amount = Math.round(Double.parseDouble(String.valueOf(q.getOrDefault("num", q.getOrDefault("amount", "0")))) * 100);
			long id = has(q, "id") ? L(q, "id") : has(q, "sid") ? L(q, "sid") : L(me, "uid");
			if (amount < 1 || amount > 500000) throw new Fail(-1, "金额应在0.01到5000元之间");
			if (type == 2) myStore(me, obj("sid", id));
			String no = "HX" + now() + id();
			t("orders").add(obj("orderno", no, "uid", me.get("uid"), "type", type, "id", id, "amount", amount, "paid", 0L, "ts", now()));
			String nonce = md5(no).substring(0, 16);
			if ("charge_create_payinfo_wx".equals(q.get("cmd")))
				return obj("payinfo", obj("prepayid", "wx" + no, "noncestr", nonce, "timestamp", String.valueOf(now()), "sign", md5(no + nonce).toUpperCase()));
			String info = "out_trade_no=\"" + no + "\"&subject=\"充值\"&total_fee=\"" + String.format("%.2f", amount / 100.0) + "\"";
			return obj("payinfo", info, "sign", md5(info), "signtype", "RSA");
		};
		on("charge_create_payinfo", pay);
		on("charge_create_payinfo_wx", pay);

		// ---- red packets (user side)
		on("user_get_rdp", (q, me) -> {
			for (var r : t("redpapers")) {
				if (rdpState(r) == 2 && (me == null || find("rdpusers", "rid", r.get("rid"), "uid", me.get("uid")) == null) && near(r, M(q.get("filter")))) {
					var res = pick(r, "rid", "vtime", "n_get", "webad");
					res.put("n_per", L(r, "n_money") / Math.max(1, L(r, "n_num")));
					res.put("second", 5L); // the seconds the user watches the store's ad before the packet opens
					res.put("store", storeOf(r.get("sid")));
					return res;
				}
			}
			throw new Fail(-2, "附近没有红包");
		});
		on("user_open_redpaper", (q, me) -> {
			need(me);
			var r = must("redpapers", "rid", L(q, "rid"));
			if (find("rdpusers", "rid", r.get("rid"), "uid", me.get("uid")) != null) throw new Fail(-3, "您已领过这个红包");
			if (L(r, "n_get") >= L(r, "n_num") || L(r, "vtime") < now()) return obj("vm", 0L, "state", 3L);
			long per = L(r, "n_money") / Math.max(1, L(r, "n_num"));
			r.put("n_get", L(r, "n_get") + 1);
			t("rdpusers").add(obj("rid", r.get("rid"), "uid", me.get("uid"), "gtime", now(), "vm", per));
			gold(me, per, "领取红包", 1);
			return obj("vm", per, "state", 2L);
		});

		// ---- stores
		on("store_query", (q, me) -> {
			var s = find("stores", "uid", need(me).get("uid"));
			return s == null ? obj("sid", 0L, "state", 0L, "haspw", 1L) : obj("sid", s.get("sid"), "state", s.get("state"), "haspw", has(s, "pwd") ? 2L : 1L);
		});
		on("store_upsert", (q, me) -> {
			need(me);
			var s = find("stores", "uid", me.get("uid"));
			if (s == null) t("stores").add(s = obj("sid", id(), "uid", me.get("uid"), "vm", 0L, "state", 3L, "createtime", now()));
			else if (has(q, "sid") && L(q, "sid") != L(s, "sid")) throw new Fail(-4, "无权操作该店铺");
			boolean full = has(q, "name");
			for (Map.Entry<String, Object> e : q.entrySet()) if (!e.getKey().equals("cmd") && !e.getKey().equals("sid") && e.getValue() != null) s.put(e.getKey(), e.getValue());
			if (full && L(s, "state") != 4) { s.put("state", 3L); submitted(s); } // 2 rejected, 3 under review, 4 approved
			return obj("sid", s.get("sid"));
		});
		on("store_get_info", (q, me) -> {
			var s = must("stores", "sid", L(q, "sid"));
			var r = new LinkedHashMap<>(s);
			r.remove("pwd");
			r.put("msg", S(s, "msg") == null ? "" : S(s, "msg")); // the review's note, not the reply's "ok"
			if (me == null || !eq(s.get("uid"), me.get("uid"))) { r.remove("vm"); r.remove("pii"); r.remove("cii"); }
			return r;
		});
		on("store_login", (q, me) -> {
			var s = myStore(me, q);
			if (has(s, "pwd") && !eq(s.get("pwd"), S(q, "pwd"))) throw new Fail(-4, "密码错误");
			return obj("sid", s.get("sid"));
		});
		on("store_change_pwd", (q, me) -> {
			var s = myStore(me, q);
			checkCode(q, true);
			if (!eq(me.get("mobile"), q.get("mobile"))) throw new Fail(-1, "手机号码不符");
			s.put("pwd", has(q, "pwd") ? S(q, "pwd") : null);
			return obj();
		});
		on("store_get_vm_list", (q, me) -> {
			var s = myStore(me, q);
			String date = S(q, "date");
			return list(rev(where("vmlog", l -> eq(l.get("sid"), s.get("sid")) && (date == null || date.isEmpty()
					|| new java.text.SimpleDateFormat(date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd").format(new java.util.Date(L(l, "ts") * 1000)).equals(date)))), q);
		});
		on("store_discount_upsert", (q, me) -> {
			var s = myStore(me, q);
			if (!has(q, "content") && !has(q, "img")) throw new Fail(-1, "内容不能为空");
			var d = L(q, "disid") > 0 ? must("discounts", "disid", L(q, "disid")) : null;
			if (d == null) t("discounts").add(d = obj("disid", id(), "sid", s.get("sid"), "createtime", now()));
			d.put("content", q.get("content"));
			d.put("img", q.get("img"));
			d.put("expire", L(q, "vtime"));
			return obj("disid", d.get("disid"));
		});
		on("store_discount_get_list", (q, me) -> {
			var s = myStore(me, q);
			List<Map<String, Object>> l = new ArrayList<>();
			for (var d : rev(where("discounts", d -> eq(d.get("sid"), s.get("sid"))))) l.add(disc(d));
			return list(l, q);
		});
		on("store_redpaper_upsert", (q, me) -> {
			var s = myStore(me, q);
			if (L(s, "state") != 4) throw new Fail(-4, "店铺尚未通过审核");
			long money = L(q, "n_money"), num = L(q, "n_num");
			if (money <= 0 || num <= 0 || money / num < 1) throw new Fail(-1, "红包金额或个数有误");
			gold(s, -money, "发红包 " + q.get("title"), 2);
			var r = obj("rid", id(), "sid", s.get("sid"), "state", 2L, "n_get", 0L, "createtime", now());
			for (String k : new String[]{"title", "vtime", "n_money", "n_num", "loc", "address", "radius", "sex", "tags", "imgs", "age", "content"}) r.put(k, q.get(k));
			r.put("webad", "http://www.site.example/rdp/" + r.get("rid") + ".html");
			t("redpapers").add(0, r);
			return obj("rid", r.get("rid"));
		});
		on("store_redpaper_get_list", (q, me) -> {
			var s = myStore(me, q);
			List<Map<String, Object>> l = new ArrayList<>();
			for (var r : where("redpapers", r -> eq(r.get("sid"), s.get("sid")))) { var c = new LinkedHashMap<>(r); c.put("state", rdpState(r)); l.add(c); }
			return list(l, q);
		});
		on("store_redpaper_get_info", (q, me) -> {
			var s = myStore(me, q);
			var r = must("redpapers", "rid", L(q, "rid"));
			if (!eq(r.get("sid"), s.get("sid"))) throw new Fail(-4, "无权查看");
			var c = new LinkedHashMap<>(r);
			c.put("state", rdpState(r));
			return c;
		});
		on("store_redpaper_get_user_list", (q, me) -> {
			myStore(me, q);
			List<Map<String, Object>> l = new ArrayList<>();
			for (var g : where("rdpusers", g -> eq(g.get("rid"), L(q, "rid")))) {
				var r = userBrief(g.get("uid"));
				r.put("gtime", g.get("gtime"));
				l.add(r);
			}
			return list(l, q);
		});
		on("store_get_prod_list", (q, me) -> list(t("products"), q));
		on("store_ska_apply", (q, me) -> {
			var s = myStore(me, q);
			var p = must("products", "productid", L(q, "productid"));
			if (L(q, "starttime") < now() + 24 * 3600 - 600) throw new Fail(-1, "开始时间需在24小时之后");
			var a = L(q, "applyid") > 0 ? must("applies", "applyid", L(q, "applyid")) : null;
			// every submission, new or resent, costs the price; a refused review gives it back
			gold(s, -L(p, "price"), "申请秒杀 " + p.get("title"), 2);
			if (a == null) {
				t("applies").add(0, a = obj("applyid", id(), "sid", s.get("sid"), "createtime", now(), "browsed", 0L, "clicked", 0L, "joined", 0L, "sktid", 0L));
			}
			a.putAll(pick(p, "productid", "title", "icon", "price"));
			a.putAll(pick(q, "starttime", "imgs", "weburl"));
			a.put("state", 1L);
			a.put("msg", "");
			submitted(a);
			return obj("applyid", a.get("applyid"));
		});
		on("store_ska_get_apply_list", (q, me) -> {
			var s = myStore(me, q);
			return list(where("applies", a -> eq(a.get("sid"), s.get("sid"))), q);
		});
		on("store_get_attendance", (q, me) -> {
			var s = myStore(me, q);
			var a = find("attendance", "sid", s.get("sid"));
			if (a == null) t("attendance").add(a = obj("sid", s.get("sid"), "status", 0L, "btnname", "签到", "btnicon", "", "cover", "",
					"n_money", 0L, "n_base", 0L, "n_inc", 0L, "n_daysum", 0L, "n_sum", 0L, "min_base", 1L, "min_money", 100L));
			return new LinkedHashMap<>(a);
		});
		on("store_chg_attendance", (q, me) -> {
			var s = myStore(me, q);
			if (L(q, "n_money") > L(s, "vm")) throw new Fail(-5, "余额不足");
			cmds.get("store_get_attendance").run(obj("sid", s.get("sid")), me);
			var a = find("attendance", "sid", s.get("sid"));
			if (L(q, "status") == 0) a.put("status", 0L);
			else for (String k : new String[]{"status", "btnicon", "cover", "btnname", "n_money", "n_base", "n_inc"}) if (q.containsKey(k)) a.put(k, q.get(k));
			if (L(a, "status") == 1) submitted(a);
			return obj("status", a.get("status"));
		});
	}

	/** A red packet's state: 2 open, 3 over (all taken or past its deadline). */
	private static long rdpState(Map<String, Object> r) {
		return L(r, "state") == 2 && (L(r, "n_get") >= L(r, "n_num") || L(r, "vtime") < now()) ? 3 : L(r, "state");
	}

	/** Within the packet's radius (metres) of the filter's lng/lat; no position on either side matches. */
	private static boolean near(Map<String, Object> r, Map<String, Object> f) {
		if (!(r.get("loc") instanceof List) || ((List<?>) r.get("loc")).size() < 2 || !has(f, "lng") || L(r, "radius") <= 0) return true;
		List<?> loc = (List<?>) r.get("loc");
		double lat = Math.toRadians(((Number) loc.get(1)).doubleValue()), flat = Math.toRadians(Double.parseDouble(S(f, "lat")));
		double dx = Math.toRadians(((Number) loc.get(0)).doubleValue() - Double.parseDouble(S(f, "lng"))) * Math.cos((lat + flat) / 2);
		return Math.hypot(dx, lat - flat) * 6371000 <= L(r, "radius");
	}

	private Map<String, Object> myHarvest(Map<String, Object> q, Map<String, Object> me) {
		var h = find("harvests", "harvestid", L(q, "harvestid"), "uid", need(me).get("uid"));
		if (h == null) throw new Fail(-1, "奖品不存在");
		return h;
	}

	private Map<String, Object> disc(Map<String, Object> d) {
		var r = pick(d, "disid", "content", "img", "createtime", "expire");
		var s = storeOf(d.get("sid"));
		r.put("store", s);
		r.put("shareicon", s.get("icon"));
		r.put("shareurl", "http://share.example/discount?id=" + d.get("disid"));
		return r;
	}

	private List<Map<String, Object>> shows(Predicate<Map<String, Object>> p, Map<String, Object> me) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (var s : where("shows", p)) {
			var r = new LinkedHashMap<>(s);
			var u = userBrief(s.get("uid"));
			r.put("nickname", u.get("nickname"));
			r.put("icon", u.get("icon"));
			r.put("user", me != null && eq(me.get("uid"), s.get("uid")));
			String table = L(s, "type") == 1 ? "cfa" : L(s, "type") == 2 ? "ska" : "auc";
			var item = find(table, L(s, "type") == 1 ? "cfid" : L(s, "type") == 2 ? "sktid" : "aucid", s.get("link_id"));
			r.put("title", item == null ? "" : item.get("title"));
			l.add(r);
		}
		return l;
	}

	private static List<Map<String, Object>> rev(List<Map<String, Object>> l) {
		List<Map<String, Object>> r = new ArrayList<>(l);
		java.util.Collections.reverse(r);
		return r;
	}

	private void checkCode(Map<String, Object> q, boolean consume) {
		String code = smsCodes.get(S(q, "mobile"));
		if (code == null || !code.equals(S(q, "code"))) throw new Fail(-5, "验证码错误");
		if (consume) smsCodes.remove(S(q, "mobile"));
	}

	private Map<String, Object> newUser(String mobile, String refer) {
		long uid = id();
		var u = obj("uid", uid, "mobile", mobile, "nickname", "用户" + mobile.substring(mobile.length() - 4), "icon", "",
				"sex", "", "birthday", "", "labels", new ArrayList<>(), "province", "", "city", "", "vm", 0L, "charge", L(M(data.get("switchs")), "charge_on"),
				"refer", Long.toString(uid, 36).toUpperCase(), "referrer", refer, "ctime", now());
		t("users").add(u);
		if (L(data, "signup_vm") > 0) gold(u, L(data, "signup_vm"), "注册奖励", 1);
		return u;
	}
}

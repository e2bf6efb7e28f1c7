// Stand-in for the app's server (Interface.PATH) and the currency service that HomePageActivity's
// rate thread calls: neither can be had here. A small working replacement on this machine: the
// app's HTTP reaches it through the JVM's http.proxyHost/http.proxyPort settings, so the URLs in
// the code stay as they are, and it answers by the request's host and path. Protocol: POST with one
// form field `content` holding JSON; every reply is JSON with a string `resultcode`. State lives in
// memory, seeded from stubs/server/data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
	/** How far (seconds) a request's timestamp may be from the server clock. */
	static final long CLOCK_WINDOW = 300;
	private static StandInServer instance;

	private final HttpServer http;
	/** The in-memory state: data.json as loaded, then changed by the calls. */
	public JsonObject data;
	/** secretKey of each logged-in user, by username. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** Paths (after /jf/app) that a test makes fail: the result code they answer, or "" for an HTTP error. */
	public final Map<String, String> failing = new HashMap<String, String>();

	private StandInServer() throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the stand-in once and points the JVM's HTTP at it. */
	public static synchronized StandInServer start() {
		try {
			if (instance == null) {
				instance = new StandInServer();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.http.getAddress().getPort()));
		return instance;
	}

	/** Reloads the data file and forgets every session. */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement order : data.getAsJsonArray("orders")) {
			Endpoints.priced(order.getAsJsonObject());
		}
		sessions.clear();
		failing.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		if (uri.getPath().matches(".*\\.(png|jpg)$")) {
			send(ex, "image/png", Files.readAllBytes(Paths.get("stubs/server/img/product.png")));
			return;
		}
		if (uri.getPath().startsWith("/jf/app/news/view/")) {
			newsPage(ex, uri.getPath().substring("/jf/app/news/view/".length()));
			return;
		}
		JsonObject reply;
		synchronized (this) {
			if (host == null) {
				reply = null;
			} else if (host.startsWith("apis.baidu.com")) {
				reply = currency(uri.getQuery());
			} else if (!host.startsWith("www.vendor.example")) {
				reply = null;
			} else {
				String path = uri.getPath().replaceFirst("^/jf/app", "");
				if (failing.containsKey(path)) {
					reply = failing.get(path).isEmpty() ? null : code(failing.get(path));
				} else try {
					JsonObject content = parseContent(readAll(ex.getRequestBody()));
					reply = Endpoints.call(this, path, content);
				} catch (Reply r) {
					reply = r.reply;
				} catch (RuntimeException e) {
					reply = code("99999");
				}
			}
		}
		send(ex, "application/json; charset=UTF-8", (reply == null ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8));
	}

	/** Sends the body, or 404 when it is empty. */
	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A news item as the HTML page the app's WebView shows. */
	private void newsPage(HttpExchange ex, String ids) throws IOException {
		JsonObject news = null;
		synchronized (this) {
			for (JsonElement e : data.getAsJsonArray("news")) {
				if (str(e.getAsJsonObject(), "ids").equals(ids)) {
					news = e.getAsJsonObject();
				}
			}
		}
		byte[] html = (news == null ? "" : "<html><head><meta charset=\"utf-8\"><title>" + str(news, "title")
				+ "</title></head><body><h3>" + str(news, "title") + "</h3><p>" + str(news, "posttime") + "</p>"
				+ str(news, "content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
		send(ex, "text/html; charset=UTF-8", html);
	}

	/** The currency service's reply (USD to CNY): the rate and amount × rate. */
	private JsonObject currency(String query) {
		double amount = 1;
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith("amount=")) {
				amount = Double.parseDouble(pair.substring(7));
			}
		}
		double rate = data.get("rate").getAsDouble();
		JsonObject ret = new JsonObject();
		ret.addProperty("fromCurrency", "USD");
		ret.addProperty("toCurrency", "CNY");
		ret.addProperty("amount", amount == Math.rint(amount) ? (Number) (long) amount : amount);
		ret.addProperty("currency", rate);
		ret.addProperty("convertedamount", amount * rate);
		JsonObject reply = new JsonObject();
		reply.addProperty("errNum", 0);
		reply.addProperty("errMsg", "success");
		reply.add("retData", ret);
		return reply;
	}

	private static JsonObject parseContent(String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("content")) {
				String json = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				JsonElement e = JsonParser.parseString(json);
				return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			}
		}
		return new JsonObject();
	}

	private static String readAll(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	// ---- helpers for the endpoints ----

	static JsonObject code(String resultcode) {
		JsonObject o = new JsonObject();
		o.addProperty("resultcode", resultcode);
		return o;
	}

	/** A reply that ends the call at once (a failed check). */
	static class Reply extends RuntimeException {
		final JsonObject reply;

		Reply(String resultcode) {
			super(resultcode, null, false, false);
			this.reply = code(resultcode);
		}
	}

	public JsonObject user(String username) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The records of `kind` (orders, collections, …) that belong to the user. */
	public List<JsonObject> mine(JsonObject user, String kind) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : array(data, kind)) {
			if (str(e.getAsJsonObject(), "username").equals(str(user, "username"))) {
				records.add(e.getAsJsonObject());
			}
		}
		return records;
	}

	/** The record with the given ids, or null. */
	public JsonObject find(List<JsonObject> records, String ids) {
		for (JsonObject record : records) {
			if (str(record, "ids").equals(ids.trim())) {
				return record;
			}
		}
		return null;
	}

	public List<JsonObject> offers() {
		List<JsonObject> offers = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("offers")) {
			offers.add(e.getAsJsonObject());
		}
		return offers;
	}

	/** A new ids for a record of `kind`: one more than the largest there. */
	String nextId(String kind) {
		long max = 0;
		for (JsonElement e : array(data, kind)) {
			max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "ids")));
		}
		return String.valueOf(max + 1);
	}

	/**
	 * An offer as the app reads it, for the user: hascollect set, and the lots either flattened
	 * ('@'-joined, as the offer lists get them) or as a `todayOffer` array of objects.
	 */
	public JsonObject offerFor(JsonObject user, JsonObject offer, boolean flat) {
		JsonObject o = flat ? Endpoints.flat(offer) : offer.deepCopy();
		if (!flat) {
			o.add("todayOffer", o.remove("products"));
		}
		o.addProperty("hascollect", "0");
		for (JsonObject record : mine(user, "collections")) {
			if (str(record, "offerids").equals(str(offer, "ids"))) {
				o.addProperty("hascollect", "1");
			}
		}
		return o;
	}

	String newSession(String username) {
		String secretKey = UUID.randomUUID().toString().replace("-", "");
		sessions.put(username, secretKey);
		return secretKey;
	}

	/**
	 * Checks authInfo {token, sid, timestamp}: sid = Base64(MD5(username)) of a logged-in user
	 * (else 20002), token = Base64(MD5(secretKey+username+timestamp)) (else 20003), and the
	 * timestamp within the clock window (else 20005). Returns the user.
	 */
	public JsonObject auth(JsonObject content) {
		JsonObject authInfo = content.has("authInfo") && content.get("authInfo").isJsonObject()
				? content.getAsJsonObject("authInfo") : null;
		if (authInfo == null || !authInfo.has("sid") || !authInfo.has("token") || !authInfo.has("timestamp")) {
			throw new Reply("20002");
		}
		String sid = authInfo.get("sid").getAsString();
		for (Map.Entry<String, String> session : sessions.entrySet()) {
			String username = session.getKey();
			if (b64md5(username).equals(sid)) {
				String timestamp = authInfo.get("timestamp").getAsString();
				if (!b64md5(session.getValue() + username + timestamp).equals(authInfo.get("token").getAsString())) {
					throw new Reply("20003");
				}
				if (Math.abs(Long.parseLong(timestamp) - now()) > CLOCK_WINDOW) {
					throw new Reply("20005");
				}
				return user(username);
			}
		}
		throw new Reply("20002");
	}

	/** The server clock, in seconds. */
	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String b64md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static JsonArray array(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}
}

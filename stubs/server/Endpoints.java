// Part of the server stand-in (see StandInServer): the app's endpoints, by path under /jf/app.
package server;

import static server.StandInServer.code;
import static server.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Endpoints {

	static JsonObject call(StandInServer s, String path, JsonObject c) {
		switch (path) {
		case "/login":
			return login(s, c);
		case "/logout":
			s.sessions.remove(str(s.auth(c), "username"));
			return code("10000");
		case "/version": {
			JsonObject r = code("10000");
			r.add("versioninfo", s.data.get("version"));
			return r;
		}
		case "/curTime": {
			JsonObject r = code("10000");
			r.addProperty("timestamp", StandInServer.now());
			return r;
		}
		case "/locationMap": {
			JsonObject r = code("10000");
			r.add("locationMap", s.data.get("stores"));
			return r;
		}
		case "/user/valiUserName": {
			JsonObject r = code("10000");
			r.addProperty("has", s.user(str(c, "username")) == null ? "0" : "1");
			return r;
		}
		case "/user/valiMobile":
			return valiMobile(s, str(c, "mobile"));
		case "/user/registerUser":
			return registerUser(s, c);
		default:
			return null;
		}
	}

	private static JsonObject login(StandInServer s, JsonObject c) {
		JsonObject user = s.user(str(c, "userName"));
		if (user == null) {
			return code("10002");
		}
		if (!str(user, "password").equals(str(c, "passWord"))) {
			return code("10003");
		}
		if (user.has("backend")) {
			return code("10007");
		}
		if (str(user, "status").equals("0")) {
			return code("20012");
		}
		JsonObject r = code("10001");
		r.addProperty("secretKey", s.newSession(str(user, "username")));
		JsonObject u = new JsonObject();
		JsonObject info = new JsonObject();
		for (Map.Entry<String, JsonElement> e : user.entrySet()) {
			boolean account = e.getKey().matches("username|userinfoids|usertype|departmentids|departmentnames|status");
			if (!e.getKey().equals("password")) {
				(account ? u : info).add(e.getKey(), e.getValue());
			}
		}
		r.addProperty("user", u.toString());
		r.addProperty("userInfo", info.toString());
		return r;
	}

	private static JsonObject valiMobile(StandInServer s, String mobile) {
		JsonObject r;
		if (!mobile.matches("\\+?\\d{6,15}")) {
			r = code("20013");
			r.addProperty("checkresult", "-1");
			return r;
		}
		r = code("10000");
		r.addProperty("checkresult", "0");
		for (JsonElement e : s.data.getAsJsonArray("users")) {
			if (str(e.getAsJsonObject(), "mobile").equals(mobile)) {
				r.addProperty("checkresult", "1");
			}
		}
		return r;
	}

	private static JsonObject registerUser(StandInServer s, JsonObject c) {
		JsonObject user = c.has("user") ? c.getAsJsonObject("user") : new JsonObject();
		JsonObject info = c.has("userinfo") ? c.getAsJsonObject("userinfo") : new JsonObject();
		String username = str(user, "username");
		if (username.isEmpty() || s.user(username) != null || str(c, "password").isEmpty()) {
			return code("99999");
		}
		JsonObject u = new JsonObject();
		u.addProperty("username", username);
		u.addProperty("password", str(c, "password"));
		u.addProperty("status", "1");
		u.addProperty("usertype", "1");
		u.addProperty("userinfoids", String.valueOf(1000 + s.data.getAsJsonArray("users").size()));
		u.addProperty("departmentids", str(user, "departmentids"));
		u.addProperty("departmentnames", str(user, "departmentnames"));
		for (String key : new String[] { "names", "mobile", "addressinfo", "company", "aptitude", "product" }) {
			u.addProperty(key, str(info, key));
		}
		s.data.getAsJsonArray("users").add(u);
		return code("10000");
	}
}

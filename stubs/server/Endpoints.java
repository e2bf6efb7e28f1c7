// Part of the server stand-in (see StandInServer): the app's endpoints, by path under /jf/app.
package server;

import static server.StandInServer.code;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Endpoints {
	/** The user fields that go under `user`; the others go under `userInfo`. */
	static final String ACCOUNT_KEYS = "username|userinfoids|usertype|departmentids|departmentnames|status";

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
		case "/user/edit": {
			JsonObject user = s.auth(c);
			for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("userInfo").entrySet()) {
				if (!e.getKey().equals("ids")) {
					user.add(e.getKey(), e.getValue());
				}
			}
			if (!str(c, "password").isEmpty()) {
				user.addProperty("password", str(c, "password"));
			}
			return code("10000");
		}
		case "/news/list": {
			s.auth(c);
			List<JsonObject> found = new ArrayList<JsonObject>();
			String type = str(c.getAsJsonObject("splitPage"), "_query.type");
			for (JsonElement e : s.data.getAsJsonArray("news")) {
				if (type.isEmpty() || type.equals(str(e.getAsJsonObject(), "type"))) {
					found.add(e.getAsJsonObject());
				}
			}
			return page(c, found, "newsList");
		}
		case "/user/userInfo":
			return userInfo(s.auth(c));
		case "/order/myOrder": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject order : s.mine(s.auth(c), "orders")) {
				if (orderMatches(order, c.getAsJsonObject("splitPage"))) {
					found.add(order);
				}
			}
			return page(c, found, "orderList");
		}
		case "/logistics/findLogistics": {
			JsonObject user = s.auth(c);
			for (JsonObject record : s.mine(user, "logistics")) {
				if (java.util.Arrays.asList(str(record, "orderids").split(",")).contains(str(c, "orderIds"))) {
					JsonObject logistics = new JsonObject();
					String[][] keys = { { "consignee", "consignee" }, { "from", "from" }, { "destination", "destination" },
							{ "phoneno", "phoneNo" }, { "mccompany", "mcCompany" }, { "mcleader", "mcLeader" },
							{ "mcphoneno", "mcPhoneNo" }, { "mccarno", "mcCarNo" } };
					for (String[] key : keys) {
						if (record.has(key[1])) {
							logistics.add(key[0], record.get(key[1]));
						}
					}
					JsonObject r = code("10000");
					r.addProperty("logistics", logistics.toString());
					return r;
				}
			}
			return code("99999");
		}
		case "/logistics/logisticsMsg": {
			s.auth(c);
			JsonObject r = code("10000");
			r.addProperty("msg", matching(s, "messages", "orderids", str(c, "orderIds")).toString());
			return r;
		}
		case "/sail/mySail": {
			s.auth(c);
			for (JsonElement sail : s.data.getAsJsonArray("sails")) {
				if (str(sail.getAsJsonObject(), "offerno").equals(str(c, "offerno"))) {
					JsonObject r = code("10000");
					r.addProperty("sail", sail.toString());
					return r;
				}
			}
			return code("99999");
		}
		case "/logistics/postLogistics":
			return postLogistics(s, s.auth(c), c.getAsJsonObject("logistics"));
		case "/offer/productImg":
			s.auth(c);
			return productImg(s, c.getAsJsonArray("paramList"));
		case "/offer/getLogisticsquotationListByPort": {
			s.auth(c);
			JsonObject r = code("10000");
			r.add("logisticsquotation", matching(s, "quotations", "port", str(c, "port")));
			return r;
		}
		case "/appindexdata":
			return home(s, s.auth(c));
		case "/queryMoreSpecialOffer": {
			JsonObject user = s.auth(c);
			JsonArray list = new JsonArray();
			for (JsonElement section : s.data.getAsJsonObject("home").getAsJsonArray("sections")) {
				if (str(section.getAsJsonObject(), "ids").equals(str(c, "ids"))) {
					list = sectionOffers(s, user, section.getAsJsonObject());
				}
			}
			JsonObject r = code("10000");
			r.add("offerList", list);
			return r;
		}
		case "/globalQuery":
			return globalQuery(s, s.auth(c), str(c, "keyword"));
		case "/offer/list": {
			JsonObject user = s.auth(c);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject offer : s.offers()) {
				if (offerMatches(offer, c.getAsJsonObject("splitPage"))) {
					found.add(s.offerFor(user, offer, true));
				}
			}
			return page(c, found, "offerList");
		}
		case "/todayOfferStock": {
			JsonObject user = s.auth(c);
			JsonObject split = c.getAsJsonObject("splitPage");
			String weeks = str(split, "_query.weeks");
			String last = weeks.isEmpty() ? "" : java.time.LocalDate.now().plusWeeks(Long.parseLong(weeks)).toString();
			String isretail = str(split, "_query.isretail");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject offer : s.offers()) {
				if (offerMatches(offer, split) && (isretail.isEmpty() || isretail.equals(str(offer, "isretail")))
						&& (last.isEmpty() || str(offer, "shiptime").compareTo(last) <= 0)) {
					found.add(s.offerFor(user, offer, false));
				}
			}
			return page(c, found, "offerList");
		}
		case "/originList":
			return distinct(s, c, "origin", "origin");
		case "/productList":
			return distinct(s, c, "product", "products");
		case "/factoryList":
			return distinct(s, c, "factoryno", "factorys");
		case "/standardList":
			return distinct(s, c, "standard1", "standard");
		case "/locationList":
			return distinct(s, c, "location", "locationList");
		case "/commomDict": {
			s.auth(c);
			JsonObject r = code("10000");
			for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("dict").entrySet()) {
				r.addProperty(e.getKey(), e.getValue().toString());
			}
			return r;
		}
		case "/collect/myCollect": {
			JsonObject user = s.auth(c);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject record : s.mine(user, "collections")) {
				JsonObject offer = s.find(s.offers(), str(record, "offerids"));
				if (offer != null && offerMatches(offer, c.getAsJsonObject("splitPage"))) {
					found.add(s.offerFor(user, offer, true));
				}
			}
			return page(c, found, "offerList");
		}
		case "/collect/delCollect": {
			JsonObject user = s.auth(c);
			for (JsonElement ids : c.getAsJsonArray("delIds")) {
				for (JsonObject record : s.mine(user, "collections")) {
					if (str(record, "offerids").equals(ids.getAsString())) {
						s.data.getAsJsonArray("collections").remove(record);
					}
				}
			}
			return code("10000");
		}
		case "/claim/postClaim":
			return post(s, s.auth(c), "claims", c.getAsJsonObject("claim"));
		case "/claim/myClaim":
			return dated(s, s.auth(c), "claims", c, "claimList");
		case "/claim/delClaim":
			return delete(s, s.auth(c), "claims", c.getAsJsonArray("delIds"));
		case "/inquiry/postInquiry":
			return post(s, s.auth(c), "inquiries", c.getAsJsonObject("inquiry"));
		case "/inquiry/myInquiry":
			return dated(s, s.auth(c), "inquiries", c, "inquiryList");
		case "/inquiry/delInquiry":
			return delete(s, s.auth(c), "inquiries", c.getAsJsonArray("delIds"));
		case "/collect/collect":
			return collect(s, s.auth(c), str(c.getAsJsonObject("collect"), "offerids"));
		case "/offer/buyNow":
			return buyNow(s, s.auth(c), c);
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
		JsonObject[] parts = accountParts(user);
		r.addProperty("user", parts[0].toString());
		r.addProperty("userInfo", parts[1].toString());
		return r;
	}

	private static JsonObject userInfo(JsonObject user) {
		JsonObject[] parts = accountParts(user);
		JsonObject r = code("10000");
		r.add("user", parts[0]);
		r.add("userInfo", parts[1]);
		return r;
	}

	/** The user's fields but the password: those of ACCOUNT_KEYS first, the others second. */
	private static JsonObject[] accountParts(JsonObject user) {
		JsonObject[] parts = { new JsonObject(), new JsonObject() };
		for (Map.Entry<String, JsonElement> e : user.entrySet()) {
			if (!e.getKey().equals("password")) {
				parts[e.getKey().matches(ACCOUNT_KEYS) ? 0 : 1].add(e.getKey(), e.getValue());
			}
		}
		return parts;
	}

	/** The records of `kind` whose `field` is the value. */
	private static JsonArray matching(StandInServer s, String kind, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray(kind)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				found.add(e);
			}
		}
		return found;
	}

	/** Whether the day (yyyy-MM-dd) lies within from and to; an empty bound is open. */
	private static boolean within(String day, String from, String to) {
		return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
	}

	/** Now, as the records' posttime. */
	private static String stamp() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** One page of the records (`splitPage.pageNumber`, `pageSize`); their `products` are flattened. */
	static JsonObject page(JsonObject c, List<JsonObject> found, String listKey) {
		JsonObject split = c.has("splitPage") ? c.getAsJsonObject("splitPage") : new JsonObject();
		int size = split.has("pageSize") ? split.get("pageSize").getAsInt() : 20;
		int number = split.has("pageNumber") ? split.get("pageNumber").getAsInt() : 1;
		JsonArray list = new JsonArray();
		for (int i = (number - 1) * size; i < Math.min(found.size(), number * size); i++) {
			list.add(flat(found.get(i)));
		}
		int totalPage = (found.size() + size - 1) / size;
		JsonObject splitPage = new JsonObject();
		splitPage.addProperty("pageNumber", number);
		splitPage.addProperty("pageSize", size);
		splitPage.addProperty("totalRow", found.size());
		splitPage.addProperty("totalPage", totalPage);
		splitPage.addProperty("isFirst", number == 1);
		splitPage.addProperty("isLast", number >= totalPage);
		JsonObject r = code("10000");
		r.add(listKey, list);
		r.add("splitPage", splitPage);
		return r;
	}

	/**
	 * A record as the app reads it: `products` becomes productcount and '@'-joined fields; the
	 * record's own fields (currency, special) stay as they are.
	 */
	static JsonObject flat(JsonObject record) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : record.entrySet()) {
			if (!e.getKey().equals("products")) {
				o.add(e.getKey(), e.getValue());
			}
		}
		if (record.has("products")) {
			JsonArray products = record.getAsJsonArray("products");
			o.addProperty("productcount", String.valueOf(products.size()));
			for (String key : products.get(0).getAsJsonObject().keySet()) {
				if (o.has(key)) {
					continue;
				}
				List<String> values = new ArrayList<String>();
				for (JsonElement p : products) {
					values.add(str(p.getAsJsonObject(), key));
				}
				o.addProperty(key, String.join("@", values));
			}
		}
		return o;
	}

	private static JsonObject postLogistics(StandInServer s, JsonObject user, JsonObject logistics) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (String id : str(logistics, "orderids").split(",")) {
			JsonObject order = s.find(s.mine(user, "orders"), id);
			if (order == null || str(order, "wuliu").equals("1")) {
				return code("99999");
			}
			orders.add(order);
		}
		for (JsonObject order : orders) {
			order.addProperty("wuliu", "1");
		}
		JsonObject record = logistics.deepCopy();
		record.addProperty("ids", s.nextId("logistics"));
		record.addProperty("username", str(user, "username"));
		s.data.getAsJsonArray("logistics").add(record);
		for (JsonObject order : orders) {
			message(s, str(order, "ids"), "已预约运输：" + (str(record, "type").equals("1") ? str(record, "mcCompany") + " "
					+ str(record, "mcCarNo") : "公司找车"), str(record, "ids"));
		}
		return code("10000");
	}

	/** The home page: slides, notices and the sections with their offers. */
	private static JsonObject home(StandInServer s, JsonObject user) {
		JsonObject home = s.data.getAsJsonObject("home");
		JsonObject r = code("10000");
		for (String key : new String[] { "sliderbasepath", "imgbasepath", "specialcfgbasepath" }) {
			r.add(key, home.get("basepath"));
		}
		r.add("sliderpathlist", home.get("slides"));
		r.add("scoremsglist", home.get("notices"));
		JsonArray sections = new JsonArray();
		for (JsonElement e : home.getAsJsonArray("sections")) {
			JsonObject section = e.getAsJsonObject().deepCopy();
			section.remove("offers");
			section.add("myofferlist", sectionOffers(s, user, e.getAsJsonObject()));
			sections.add(section);
		}
		r.add("specialcfglist", sections);
		return r;
	}

	private static JsonArray sectionOffers(StandInServer s, JsonObject user, JsonObject section) {
		JsonArray offers = new JsonArray();
		for (JsonElement ids : section.getAsJsonArray("offers")) {
			offers.add(s.offerFor(user, s.find(s.offers(), ids.getAsString()), false));
		}
		return offers;
	}

	/** The offers whose number, port, location or any lot's product, factory or origin holds the keyword. */
	private static JsonObject globalQuery(StandInServer s, JsonObject user, String keyword) {
		JsonArray found = new JsonArray();
		for (JsonObject offer : s.offers()) {
			String text = str(offer, "offerno") + " " + str(offer, "port") + " " + str(offer, "location");
			for (JsonElement p : offer.getAsJsonArray("products")) {
				text += " " + str(p.getAsJsonObject(), "product") + " " + str(p.getAsJsonObject(), "factoryno") + " "
						+ str(p.getAsJsonObject(), "origin");
			}
			if (!keyword.trim().isEmpty() && text.contains(keyword.trim())) {
				found.add(s.offerFor(user, offer, false));
			}
		}
		JsonObject r = code("10000");
		r.add("offerList", found);
		return r;
	}

	/**
	 * The filters of the order lists: empty ones are left out; orderstatus 1 unpaid, 2 paid; the
	 * dates (yyyy-MM-dd) bound the posting day.
	 */
	static boolean orderMatches(JsonObject order, JsonObject split) {
		String[][] equal = { { "offerType", "offerType" }, { "offerno", "offerno" }, { "orderno", "orderno" },
				{ "isretail", "isretail" }, { "wuliu", "wuliu" }, { "moneytype", "currency" },
				{ "isinternatiodomestic", "isinternatiodomestic" } };
		for (String[] key : equal) {
			String want = str(split, "_query." + key[0]);
			if (!want.isEmpty() && !want.equals(str(order, key[1]))) {
				return false;
			}
		}
		String status = str(split, "_query.orderstatus");
		if ((status.equals("1") && !str(order, "status").equals("0")) || (status.equals("2") && !str(order, "status").equals("1"))) {
			return false;
		}
		String day = str(order, "posttime").length() >= 10 ? str(order, "posttime").substring(0, 10) : "";
		String from = str(split, "_query.startDate") + str(split, "_query.startdate");
		String to = str(split, "_query.endDate") + str(split, "_query.enddate");
		return within(day, from, to);
	}

	/** The filters of the offer lists: empty or missing ones are left out. */
	static boolean offerMatches(JsonObject offer, JsonObject split) {
		String[][] top = { { "offerType", "offerType" }, { "port", "port" }, { "location", "location" },
				{ "moneytype", "currency" }, { "special", "special" }, { "isinternatiodomestic", "isinternatiodomestic" } };
		for (String[] key : top) {
			String want = str(split, "_query." + key[0]);
			if (!want.isEmpty() && !want.equals(str(offer, key[1]))) {
				return false;
			}
		}
		String[] lotKeys = { "product", "factoryno", "origin", "standard1" };
		String min = str(split, "_query.minunitPrice"), max = str(split, "_query.maxunitPrice");
		for (JsonElement e : offer.getAsJsonArray("products")) {
			JsonObject lot = e.getAsJsonObject();
			boolean match = true;
			for (String key : lotKeys) {
				String want = str(split, "_query." + key);
				match &= want.isEmpty() || want.equals(str(lot, key));
			}
			double price = Double.parseDouble(str(lot, "unitprice"));
			match &= (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max));
			if (match) {
				return true;
			}
		}
		return false;
	}

	/** The distinct values of an offer field (or a lot field) across the catalogue. */
	private static JsonObject distinct(StandInServer s, JsonObject c, String field, String listKey) {
		s.auth(c);
		java.util.Set<String> values = new java.util.LinkedHashSet<String>();
		for (JsonObject offer : s.offers()) {
			if (offer.has(field)) {
				values.add(str(offer, field));
			}
			for (JsonElement lot : offer.getAsJsonArray("products")) {
				if (lot.getAsJsonObject().has(field)) {
					values.add(str(lot.getAsJsonObject(), field));
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String v : values) {
			list.add(v);
		}
		JsonObject r = code("10000");
		r.add(listKey, list);
		return r;
	}

	private static JsonObject productImg(StandInServer s, JsonArray params) {
		JsonArray imglist = new JsonArray();
		for (JsonElement param : params) {
			JsonArray lot = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("images")) {
				JsonObject img = e.getAsJsonObject();
				if (str(img, "factoryno").equals(str(param.getAsJsonObject(), "factoryno"))
						&& str(img, "product").equals(str(param.getAsJsonObject(), "product"))) {
					JsonObject item = img.deepCopy();
					item.addProperty("ids", String.valueOf(lot.size() + 1));
					item.addProperty("titlekey", str(img, "product"));
					lot.add(item);
				}
			}
			imglist.add(lot);
		}
		JsonObject r = code("10000");
		r.add("imglist", imglist);
		return r;
	}

	private static JsonObject collect(StandInServer s, JsonObject user, String offerids) {
		if (s.find(s.offers(), offerids) == null) {
			return code("99999");
		}
		for (JsonObject record : s.mine(user, "collections")) {
			if (str(record, "offerids").equals(offerids)) {
				return code("20008");
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("ids", s.nextId("collections"));
		record.addProperty("username", str(user, "username"));
		record.addProperty("offerids", offerids);
		s.data.getAsJsonArray("collections").add(record);
		return code("10000");
	}

	/**
	 * Buys an offer: a retail count (`num` with `buytype` "1") from the first lot, or else the whole
	 * offer. Lowers the stock (20014 sold out, 20015 not enough), makes the order (unpaid, no
	 * transport yet) and returns its ids as `orderids`.
	 */
	private static JsonObject buyNow(StandInServer s, JsonObject user, JsonObject c) {
		JsonObject offer = null;
		for (JsonObject o : s.offers()) {
			if (str(o, "hashcode").equals(str(c, "offerhashcode"))) {
				offer = o;
			}
		}
		if (offer == null) {
			return code("20009");
		}
		if (str(offer, "live").equals("0")) {
			return code("20014");
		}
		JsonArray products = offer.getAsJsonArray("products");
		JsonArray bought = new JsonArray();
		if (str(c, "buytype").equals("1") && !str(c, "num").isEmpty()) {
			int num = Integer.parseInt(str(c, "num"));
			JsonObject lot = products.get(0).getAsJsonObject();
			int stock = Integer.parseInt(str(lot, "totalnumber"));
			double perPiece = Double.parseDouble(str(lot, "standard1"));
			if (num < Integer.parseInt(str(offer, "leastnumber"))) {
				return code("20009");
			}
			if (num > stock) {
				return code("20015");
			}
			// standard1 is kilograms a piece; an offer's lots weigh in kilograms, an order's in tonnes
			double kilograms = num * perPiece;
			JsonObject line = lot.deepCopy();
			line.addProperty("totalnumber", String.valueOf(num));
			line.addProperty("totalweight", String.valueOf(kilograms));
			bought.add(line);
			lot.addProperty("totalnumber", String.valueOf(stock - num));
			lot.addProperty("totalweight", plain(Math.max(0, Double.parseDouble(str(lot, "totalweight")) - kilograms)));
			if (stock == num) {
				offer.addProperty("live", "0");
			}
		} else {
			bought = products.deepCopy();
			offer.addProperty("live", "0");
		}
		for (JsonElement e : bought) {
			JsonObject line = e.getAsJsonObject();
			line.addProperty("totalweight", plain(Double.parseDouble(str(line, "totalweight")) / 1000));
			line.addProperty("realtotalnumber", str(line, "totalnumber"));
			line.addProperty("realtotalweight", str(line, "totalweight"));
		}
		JsonObject order = new JsonObject();
		String ids = s.nextId("orders");
		order.addProperty("ids", ids);
		order.addProperty("orderno", "DD" + ids);
		for (String key : new String[] { "offerno", "offerType", "isinternatiodomestic", "port", "location", "currency",
				"shiptime", "porttime", "isretail", "premoney", "notes" }) {
			order.addProperty(key, str(offer, key));
		}
		order.addProperty("username", str(user, "username"));
		order.addProperty("status", "0");
		order.addProperty("statusname", "未付款");
		order.addProperty("posttime", stamp());
		order.addProperty("rate", str(c, "rate"));
		order.addProperty("wuliu", "0");
		order.add("products", bought);
		priced(order);
		s.data.getAsJsonArray("orders").add(order);
		message(s, ids, "订单已下单", "");
		JsonObject r = code("10000");
		r.addProperty("orderids", ids);
		return r;
	}

	/** A weight as the data file writes it: 2100, not 2100.0. */
	private static String plain(double weight) {
		return BigDecimal.valueOf(weight).stripTrailingZeros().toPlainString();
	}

	/**
	 * The order's sums from its lots (unit prices a tonne): totalprice and totallumpsum, the price
	 * of all; puregoodsprice, less the tariff.
	 */
	static void priced(JsonObject order) {
		double total = 0, goods = 0;
		for (JsonElement e : order.getAsJsonArray("products")) {
			JsonObject line = e.getAsJsonObject();
			double weight = Double.parseDouble(str(line, "totalweight"));
			total += Double.parseDouble(str(line, "unitprice")) * weight;
			goods += (Double.parseDouble(str(line, "unitprice")) - Double.parseDouble(str(line, "tariff"))) * weight;
		}
		String lumpSum = String.valueOf(Math.round(total * 100) / 100.0);
		order.addProperty("totalprice", lumpSum);
		order.addProperty("totallumpsum", lumpSum);
		order.addProperty("puregoodsprice", String.valueOf(Math.round(goods * 100) / 100.0));
	}

	/** Records a claim or enquiry of the user: its fields in lower case, stamped now. */
	private static JsonObject post(StandInServer s, JsonObject user, String kind, JsonObject fields) {
		JsonObject record = new JsonObject();
		record.addProperty("ids", s.nextId(kind));
		record.addProperty("username", str(user, "username"));
		for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
			if (str(fields, e.getKey()).trim().isEmpty() && !e.getKey().equalsIgnoreCase("remark")) {
				return code("99999");
			}
			record.add(e.getKey().toLowerCase(), e.getValue());
		}
		record.addProperty("posttime", stamp());
		StandInServer.array(s.data, kind).add(record);
		return code("10000");
	}

	/** The user's claims or enquiries posted between `_query.startDate` and `_query.endDate`, paged. */
	private static JsonObject dated(StandInServer s, JsonObject user, String kind, JsonObject c, String listKey) {
		JsonObject split = c.getAsJsonObject("splitPage");
		String from = str(split, "_query.startDate"), to = str(split, "_query.endDate");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject record : s.mine(user, kind)) {
			String day = str(record, "posttime").substring(0, 10);
			if (within(day, from, to)) {
				found.add(record);
			}
		}
		return page(c, found, listKey);
	}

	private static JsonObject delete(StandInServer s, JsonObject user, String kind, JsonArray ids) {
		for (JsonElement id : ids) {
			JsonObject record = s.find(s.mine(user, kind), id.getAsString());
			if (record != null) {
				s.data.getAsJsonArray(kind).remove(record);
			}
		}
		return code("10000");
	}

	/** Records a logistics message for an order. */
	private static void message(StandInServer s, String orderids, String content, String logisticids) {
		JsonObject m = new JsonObject();
		m.addProperty("ids", s.nextId("messages"));
		m.addProperty("orderids", orderids);
		m.addProperty("content", content);
		m.addProperty("posttime", stamp());
		m.addProperty("logisticids", logisticids);
		s.data.getAsJsonArray("messages").add(m);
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

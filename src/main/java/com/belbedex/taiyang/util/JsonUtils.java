/*
 * Converts objects to and from JSON text through one shared Gson instance, and converts between
 * object shapes by passing them through a JsonElement tree. The Gson instance is built in the
 * static block with HTML escaping turned off and with a deserializer that hands back JsonObject
 * targets as the parsed tree. The string parsers return null when Gson raises JsonSyntaxException.
 * The tree-based converters do not catch anything. getMap, getLong and getLongList read typed
 * values out of the loose maps that toMap produces, and findObject reads a single key with
 * org.json instead of Gson.
 */
package com.belbedex.taiyang.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析操作类
 */
public class JsonUtils {

	/**
	 * A null src returns null here, not the text "null" that Gson would write.
	 */
	public static String toJson(Object src) {
		String result = null;
		if (src != null) {
			result = gson.toJson(src);
		}
		return result;
	}

	/**
	 * Serializes src as the declared type clazz instead of its runtime class, so fields that exist
	 * only in a subclass are left out.
	 */
	public static <T> String toJson(Object src, Class<T> clazz) {
		String result = null;
		if (src != null) {
			result = gson.toJson(src, clazz);
		}
		return result;
	}

	/**
	 * Malformed JSON gives null instead of an exception. Other Gson exceptions, such as
	 * JsonIOException, still propagate.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T result = null;
		try {
			result = gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {// 解析出错
		}
		return result;
	}

	/**
	 * Use this for generic targets, for example new TypeToken<List<Long>>(){}, which a Class
	 * cannot express.
	 */
	public static <T> T fromJson(String json, TypeToken<T> tt) {
		T result = null;
		try {
			result = gson.fromJson(json, tt.getType());
		} catch (JsonSyntaxException e) {// 解析出错
		}
		return result;
	}

	public static <T> T fromJson(String json, Type type) {
		T result = null;
		// A null type returns null without parsing.
		if(null != type) {
			try {
				result = gson.fromJson(json, type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Map<String, Object> toMap(Object src){
		// Round-trips through a tree into a raw Map, so Gson reads JSON numbers back as Double;
		// use getLong or getLongList to read them as longs.
		JsonElement je = gson.toJsonTree(src);
		return gson.fromJson(je, Map.class);
	}


	public static <T> T fromObject(Object f, Class<T> c) {
		// The target only needs field names that match; a value whose type does not fit makes Gson
		// throw, because nothing is caught here.
		JsonElement je = gson.toJsonTree(f);
		return gson.fromJson(je, c);
	}

	public static <T> T fromObject(Object f, TypeToken<T> t) {
		JsonElement je = gson.toJsonTree(f);
		return gson.fromJson(je, t.getType());
	}

	public static Map<String, Object> getMap(Map<String, Object> map, String key){
		if(map != null && key != null){
			Object temp = map.get(key);
			// The result is a nested map only when the value is itself a Map; a missing key, a
			// non-map value or a null argument all give null.
			if(temp instanceof Map<?, ?>){
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>)temp;
				return result;
			}
		}
		return null;
	}

	/**
	 * 从Map判断key，获取Long值，如果类型不对或无法解析，返回null
	 * @param map
	 * @param key
	 * @return
	 */
	public static Long getLong(Map<String, Object> map, String key){
		if(map != null && key != null){
			Object obj  = map.get(key);
			if(obj != null){
				if(obj instanceof Number){
					// longValue truncates, so 12.0 from toMap gives 12 and 12.9 also gives 12.
					return ((Number)obj).longValue();
				} else {
					try {
						// Text is accepted only in whole-number form: "42" gives 42, while "42.0"
						// throws here and the method ends with null.
						return Long.parseLong(obj.toString());
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 从Map判断key，获取List<Long>值，不会出现Null
	 * @param map
	 * @param key
	 * @return
	 */
	public static List<Long> getLongList(Map<String, Object> map, String key){
		// The result is never null, and the empty lists returned are immutable, so callers must
		// not add to them.
		if(map != null && key != null){
			Object obj  = map.get(key);
			if(obj == null){
				return Collections.emptyList();
			}
			if(obj instanceof List){
				List<?> ol = (List<?>)obj;
				List<Long> nl = new ArrayList<Long>();
				for(Object o : ol){
					// Elements that are not numbers are skipped: [1.0, "2", 3.0] gives [1, 3].
					if(o instanceof Number){
						nl.add(((Number)o).longValue());
					}
				}
				return nl;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Assigned once in the static block below; Java runs that block before any static method of
	 * the class, so the methods above can use it.
	 */
	private static Gson gson = null;
	static {
		GsonBuilder gb = new GsonBuilder();
		// A JsonObject target gets the parsed element back unchanged; if the element is not an
		// object, getAsJsonObject throws.
		gb.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {

			public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				JsonObject obj = json.getAsJsonObject();
				return obj;

			}

		});
		gson = gb.disableHtmlEscaping().create();
	}


    public static Object findObject(String json,String key){
        JSONObject jojo = null;
        try {
            // Returns the raw org.json value, which can be a JSONObject, a JSONArray, a String, a
            // Number, a Boolean or JSONObject.NULL. A missing key or invalid JSON gives null.
            jojo = new JSONObject(json);
            if(jojo.has(key)){
                return jojo.get(key);
            }else{
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }


}

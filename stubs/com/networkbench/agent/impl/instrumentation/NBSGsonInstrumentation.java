// Stand-in for the NBS monitoring agent's Gson wrapper: passes straight to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
	public static String toJson(Gson gson, Object src) {
		return gson.toJson(src);
	}

	public static String toJson(Gson gson, Object src, Type type) {
		return gson.toJson(src, type);
	}

	public static <T> T fromJson(Gson gson, String json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public static <T> T fromJson(Gson gson, String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T fromJson(Gson gson, JsonElement json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public static <T> T fromJson(Gson gson, JsonElement json, Type type) {
		return gson.fromJson(json, type);
	}
}

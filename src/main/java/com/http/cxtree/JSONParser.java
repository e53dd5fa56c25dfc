/*
 * Thin helpers over org.json and Gson. One reads a single field as text and gives "" on any
 * failure; the other maps a whole JSON string onto a class.
 */
package com.http.cxtree;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON解析
 */
public class JSONParser {

	/**
	 * 取 json 中 key 的值（文本）；没有或不是 json 时返回 ""
	 */
	public static String getStringFromJsonString(String key, String json) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	public static <T> T JSON2Object(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}

/*
 * Sends string requests through one lazily built Volley queue. send prefixes
 * ConstantParser.HTTP_URI, and request maps the method, percent-encodes the url and attaches
 * params as form fields. It then forwards the raw body, or the error text, to the HttpCallBack on
 * the main thread.
 */
package com.http.cxtree;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.melsatia.cxtree.HttpCallBack;
import com.utils.cxtree.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 中心接口请求：HTTP_HANDER + HTTP_CENTER + url
 */
public class HttpRequestUtil {

	private static RequestQueue queue;

	public static void send(Context context, HttpMethod method, String url,
			Map<String, Object> params, HttpCallBack callBack) {
		request(context, method, ConstantParser.HTTP_URI + url, params, callBack);
	}

	static void request(Context context, HttpMethod method, String url,
			final Map<String, Object> params, final HttpCallBack callBack) {
		if (queue == null) {
			// The application context keeps the queue, which lives as long as the process, from
			// holding on to an activity.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// Any method other than GET is sent as POST.
		int type = method == HttpMethod.GET ? Request.Method.GET : Request.Method.POST;
		LogUtil.e("请求=" + url);
		StringRequest request = new StringRequest(type, encode(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callBack.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.onFailure(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley asks for params only when building a POST body, so params may be null for
				// a GET but must not be null for a POST. Values are turned into text with
				// String.valueOf.
				Map<String, String> map = new HashMap<String, String>();
				for (Map.Entry<String, Object> e : params.entrySet()) {
					map.put(e.getKey(), String.valueOf(e.getValue()));
				}
				return map;
			}
		};
		// 接口数据随时在变，不走缓存
		request.setShouldCache(false);
		queue.add(request);
	}

	/**
	 * 地址中不能直接出现的字符（空格、中文等）按 UTF-8 百分号编码
	 */
	private static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			// Spaces, control bytes, every byte of a non-ASCII character and the listed
			// punctuation become %XX. Characters such as / ? & = % stay as they are, so the query
			// layout and existing escapes survive. Example: "a b" becomes "a%20b".
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}

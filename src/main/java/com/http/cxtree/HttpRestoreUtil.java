/*
 * Sends through the same queue as HttpRequestUtil.request, with ConstantParser.HTTP_URI_STORE as
 * the prefix, so encoding, method mapping and callbacks behave the same.
 */
package com.http.cxtree;

import android.content.Context;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.melsatia.cxtree.HttpCallBack;

import java.util.Map;

/**
 * 商城接口请求：HTTP_HANDER + HTTP_STORE + url
 */
public class HttpRestoreUtil {

	public static void send(Context context, HttpMethod method, String url,
			Map<String, Object> params, HttpCallBack callBack) {
		HttpRequestUtil.request(context, method, ConstantParser.HTTP_URI_STORE + url, params, callBack);
	}
}

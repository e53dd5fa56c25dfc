// Stand-in for xUtils 2: only the HTTP method names the app passes around.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}

/*
 * Callback that receives an integer code, a method tag, a status and a payload for each reported
 * HTTP event.
 */
package com.module.base.http;

public interface HttpRequestListener {
	public void onEvent(int requestID, HttpMethod method, int status, Object obj);

	public static enum HttpMethod {
		POST("POST"), GET("GET");

		private HttpMethod(String lable) {
			this.lable = lable;
		}

		private String lable;
	}
}

package com.module.base.http;

/**
 * The server answered an upload with a status other than 200.
 */
public class ResponseException extends Exception {
	public ResponseException(HttpClientHelper owner, String message) {
		super(message);
	}
}

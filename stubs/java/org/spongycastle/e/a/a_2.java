/*
 * Stand-in for the certificate SDK's obfuscated HTTP request holder (no served counterpart): the
 * body type (0 bytes, 1 text, other: empty body), the content encoding handed to HttpResponse, and
 * the body.
 */
package org.spongycastle.e.a;

public class a_2 {

	private final int bodyType;
	private final int contentEncoding;
	private final Object body;

	public a_2(int bodyType, int contentEncoding, Object body) {
		this.bodyType = bodyType;
		this.contentEncoding = contentEncoding;
		this.body = body;
	}

	public int a() {
		return bodyType;
	}

	public Object b() {
		return body;
	}

	public int c() {
		return contentEncoding;
	}
}

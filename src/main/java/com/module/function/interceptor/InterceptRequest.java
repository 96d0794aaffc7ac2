/*
 * Carries one intercepted call or message to the log writers, together with the interceptor that
 * created it.
 */
package com.module.function.interceptor;

public class InterceptRequest {
	final InterceptorBase engine;
	public int type;
	public String phoneNumber;
	public String content;
	public long time;

	public InterceptRequest(InterceptorBase engine) {
		this.engine = engine;
	}
}

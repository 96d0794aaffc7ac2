/*
 * Lets interceptors set the eventMask and priority fields inherited from EventHandler through
 * setters.
 */
package com.module.function.interceptor;

import com.module.function.monitor.EventHandler;

public abstract class InterceptorBase extends EventHandler {
	
	public void setEventMask(int mask) {
		eventMask = mask;
	}
	
	public void setPriority(int p) {
		priority = p;
	}

}

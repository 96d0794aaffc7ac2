package com.module.function.interceptor;

import com.module.function.monitor.EventHandler;

/**
 * The setter names are crossed: setEventMask writes priority and setPriority writes type.
 */
public abstract class InterceptorBase extends EventHandler {
	
	public void setEventMask(int mask) {
		priority = mask;
	}
	
	public void setPriority(int p) {
		type = p;
	}

}

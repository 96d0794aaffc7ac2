/*
 * Receives results from modules: a module's dispatch calls onEvent with an event code, a result
 * code and a payload, and getContext returns the Context given here.
 */
package com.module.function.baseservice;

import android.content.Context;

public abstract class ServiceHost {
	   private Context context;
	   
	   public ServiceHost(Context context) {
	        this.context = context;
	    }
	   
	   public abstract void onEvent(int eventCode, int resultCode, Object params);
	   
	   public Context getContext() {
	        return context;
	    }
}

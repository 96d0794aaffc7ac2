/*
 * Abstract service base that defines a request/response handshake. An interceptor calls onRequest
 * with a notification count and passes itself as the response listener. The receiver answers
 * through onResponse, which is how CallMessageInterceptor stores new counts.
 */
package com.module.function.interceptor;

import android.content.Context;

import com.module.function.baseservice.ModuleService;

public abstract class InterceptorEngine extends ModuleService{
	
	public interface OnInterceptorResquestListener {
		public enum ResquestType {
			VIPMESSAGE,VIPCALL,SPAMMESSAGE,SPAMCALL
		}
		public void onRequest(ResquestType type,int times,String contact,OnInterceptortResponseListener l);
	}
	
	public interface OnInterceptortResponseListener {
		public enum ResponseType {
			VIPMSGNOTIFYTIMES,VIPCALLNOTIFYTIMES,SPAMMSGNOTIFYTIMES,SPAMCALLNOTIFYTIMES
		}
		public void onResponse(ResponseType type,Object data);
	}
	public InterceptorEngine(Context c) {
		super(c);
	}

	
}

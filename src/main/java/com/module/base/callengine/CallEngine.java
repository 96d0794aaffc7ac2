package com.module.base.callengine;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.module.base.calllog.CallLogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Places and ends calls.
 */
public class CallEngine {
	private final Context context;
	private final CallStateListener listener;

	public CallEngine(Context context, CallStateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void dial(String number) {
		if (number != null && number.length() > 0) {
			CallLogManager.dialNumber(context, number);
		}
	}

	/**
	 * Ends the current call: through TelecomManager from Android 9 on, before that through the
	 * telephony service's hidden endCall.
	 */
	public void endCall() throws NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
			return;
		}
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Method getter = TelephonyManager.class.getDeclaredMethod("getITelephony");
		getter.setAccessible(true);
		Object service = getter.invoke(telephony);
		service.getClass().getMethod("endCall").invoke(service);
	}
}

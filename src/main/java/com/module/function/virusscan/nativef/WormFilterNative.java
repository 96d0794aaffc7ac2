/*
 * Wraps a native scanning engine, loaded from the "rxaeg" library, as static methods with static
 * result and error codes. Engine events come back through onUpdateCallBack and go to the one
 * listener stored by setListener. The special pair 999/999 is answered directly and never reaches
 * the listener.
 */
package com.module.function.virusscan.nativef;

import com.module.function.virusscan.update.WormFilterListener;

/**
 * 引擎包装
 */
public class WormFilterNative {

	static {
		// The library loads once, when the class is first used, so the native methods below
		// resolve before any call.
		System.loadLibrary("rxaeg");
	}

	public static int FLAG_ONE = 0x01;

	public static int FLAG_TWO = 0x02;

	public static int RESULT_OK = 0;

	public static int RESULT_FAIL = -1;

	public static int ERR_INIT = -100;

	public static int ERR_SCAN = -101;

	public static int ERR_UPDATE = -200;

	public static int ERR_LOAD = -201;

	public static int ERR_FORMAT = -300;

	public native static int init(String sdpath, String dbname);

	public native static int release();

	public native static int update(String workpath, String filename_new,
			String password);

	public native static String scan(String filename);

	public native static String scanEx2(String filename);

	public native static String getVersion(String workpath);

	static WormFilterListener listener = null;

	public static void setListener(WormFilterListener l) {
		WormFilterNative.listener = l;
		// The callback is called with the 999/999 pair, which returns 999 at once without using
		// the listener just stored.
		onUpdateCallBack(999, 999, "");
	}

	// flag与code均为999时直接返回999，不通知监听器
	public static int onUpdateCallBack(int flag, int code, String msg) {
		if (999 == flag && 999 == code) {
			return 999;
		} else {
			// Every other flag/code pair goes to the stored listener, and its result becomes the
			// callback's return value.
			return listener.onFilterEvent(flag, code, msg);
		}
	}

}

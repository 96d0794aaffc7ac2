/*
 * Bridges Java and the virusUpdate-jni native library. Static native methods initialize, read
 * versions, scan and update the virus database. Native code reports progress back through
 * onUpdateCallBack, which forwards it to the single static callback that setListener installs.
 */
package com.dalrotor.update.nativef;

import android.util.Log;

import com.module.function.virusscan.VirusUpdateCallback;

/**
 * 病毒库升级功能native类
 */
public class VirusUpdateNative implements Cloneable{

	private static String TAG = "VirusUpdateNative";
	
	/**
	 * Shared by every caller and replaced by each setListener call. onUpdateCallBack dereferences
	 * it for every call except the probe, so it must be set before native progress arrives.
	 */
	static VirusUpdateCallback callback;
	static {
		// Runs once, when the class is first used, so the library is loaded before any native
		// method here can be called.
		System.loadLibrary("virusUpdate-jni");
	}

	public static int STATUS_STARTED = 1;
	public static int STATUS_FINISHED = 2;

	public static int RESULT_OK = 0;
	public static int RESULT_FAILED = -1;
	public static int ERROR_INIT = -100;//初始化错误！
	public static int ERROR_LOAD = -101;//读取病毒库信息错误！
	public static int ERROR_SCAN = -200;//扫描错误！
	public static int ERROR_UPDATE = -201;//更新错误！
	public static int ERROR_UNKNOWN = -300;//未知错误！
	

	// 初始化
	public native static int init(String strMobileDir, String strDatDir);

	// 反初始化
	public native static int release();

	// 读取病毒库最新版本
	public native static String getVersion(String strPath);

	// 查找病毒
	public native static String scan(String strPath);

	// 更新
	public native static int update(String strDatDir,String strCfgFile,String strRegDir);
	
	
	/**
	 * 设置升级监听器
	 * @param callback 监听器
	 */
	public static void setListener(VirusUpdateCallback callback){
		VirusUpdateNative.callback = callback;
		//for check if listener is useful  
		VirusUpdateNative.onUpdateCallBack(999, 999, "");
	}
	
	static int callbackCount = 0;
	//c++调用，进度回调
    public static int onUpdateCallBack(int type, int percent, String message) {
    	Log.i(TAG, "onUpdateCallBack ======================================= " + callbackCount);
    	Log.i(TAG, "onUpdateCallBack ======= " + type);
    	Log.i(TAG, "onUpdateCallBack ======= " + percent);
    	Log.i(TAG, "onUpdateCallBack ======= " + message);
    	int result = 999 ;
    	// A type of 999 with a percent of 999 is the probe that setListener sends. It skips the
    	// callback and returns 999. Any other pair is forwarded, and its return value is passed
    	// back to native code and counted.
    	if(type == 999 && percent ==999){
    		
    	}else{
    		result = callback.onUpdate(type, percent, message);
    		callbackCount ++ ;
    	}
    	return result;
    }
}

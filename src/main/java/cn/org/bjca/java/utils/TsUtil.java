/*
 * Offers string-based time-stamp request, response, verification and parsing entry points under an
 * application name, but none of them does any work, so every call yields null or false whatever
 * the input.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.HashUtil;

public class TsUtil extends SuperUtil {

	/**
	 * The name is handed to SuperUtil and exposed as applicationName, which each method passes to
	 * the Base64Util or HashUtil it creates.
	 */
	public TsUtil(String applicationName) {
		super(applicationName);
	}

	/**
	 * 时间戳请求,未实现,始终返回null
	 * 
	 * @return null
	 */
	public String BJT_TSRequest(byte[] dateHash, int type, long nonce) {
		Base64Util base64Util = new Base64Util(applicationName); // Base64生成对象
		return null;
	}

	/**
	 * 时间戳响应,未实现,始终返回null
	 * 
	 * @return null
	 */
	public String BJT_TSResponse(String tsReq, int type, String ts_cert,
			byte[] extOID, String pin, String label) {
		Base64Util base64Util = new Base64Util(applicationName); // Base64生成对象

		return null;
	}

	/**
	 * 时间戳验证,未实现,始终返回false
	 * 
	 * @return false
	 */
	public boolean BJT_TSVerify(String tsRespb64, String dateHash, long type) {
		Base64Util base64Util = new Base64Util(applicationName);// Base64生成对象
	    HashUtil hashUtil = new HashUtil(applicationName);
		return false;
	}

	/**
	 * 时间戳验证并返回证书,未实现,始终返回null
	 * 
	 * @return null
	 */
	public String BJT_TSVerify_cert(String tsRespb64, String dateHash, long type) {
		Base64Util base64Util = new Base64Util(applicationName); // Base64生成对象
		HashUtil hashUtil = new HashUtil(applicationName);
		return null;
	}

	/**
	 * 时间戳解析,未实现,始终返回null
	 * 
	 * @return null
	 */
	public String BJT_TS_GetInfo(byte[] Timestamp, int type) {
		Base64Util base64Util = new Base64Util(applicationName); // Base64生成对象
		return null;
	}

}

/*
 * Fills a new array of the requested length with random bytes from the engine, and turns any
 * exception or non-zero return code into a logged RandomNumberException.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.RandomNumberException;
import cn.org.bjca.framework.SuperUtil;

/**
 * 随机数
 * 该类主要提供获取随机数的方法
 */ 
public class NumberUtil extends SuperUtil {

	public NumberUtil(String configFile) {
		super(configFile);
	}

	/**
	 * 功能说明：根据指定的长度、获取随机Bytes
	 * 
	 * @param in_RandomLen
	 *            要产生的随机数长度
	 * @return 返回值说明产生的随机数,数据格式：byte[]
	 * @throws RandomNumberException
	 */
	public byte[] BJK_GenRandomBytes(BjcaApiEngine lib, int in_RandomLen)
			throws RandomNumberException {


		byte[] in_Random = null;
		int ret = -1;
		try {
			// 生成in_Random的空间
			in_Random = new byte[in_RandomLen];
			// The array is allocated inside the try, so a negative length's
			// NegativeArraySizeException is also reported as RandomNumberException.
			ret = lib.BCA_GenRandom(in_RandomLen, in_Random);
		} catch (Exception e) {
			errorlog("底层库出错，产生随机数时产生异常!");
			debuglog("底层库出错，产生随机数时产生异常!");
			throw new RandomNumberException("底层库出错，产生随机数时产生异常!");
		}

		if (ret != 0) {
			errorlog("产生随机数时产生异常!");
			debuglog("产生随机数时产生异常!");
			throw new RandomNumberException("产生随机数时产生异常!");
		}

		return in_Random;
	}

}

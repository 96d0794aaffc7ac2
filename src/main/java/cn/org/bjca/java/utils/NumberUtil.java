/*
 * Returns byteSize random bytes from a new SecureRandom; zero gives an empty array, and a negative
 * size throws NegativeArraySizeException.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.framework.SuperUtil;

import java.security.SecureRandom;

public class NumberUtil extends SuperUtil {

	public NumberUtil(String applicationName) {
		super(applicationName);
	}

	public byte[] BJK_GenRandomBytes(int byteSize) {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[byteSize];
		random.nextBytes(bytes);
		return bytes;
	}
}

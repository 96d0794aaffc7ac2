/*
 * Two methods on SuperUtil, each turning its input string into bytes with getBytes and returning a
 * String decoded with the platform default charset from a zero-filled 65535-byte array; the result
 * is the same for any input. A null input throws NullPointerException at getBytes.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.framework.SuperUtil;

public class SecretUtil extends SuperUtil {

	public SecretUtil(String applicationName){
		super(applicationName);
	}
	/**
	 * 按门限秘密还原
	 * 
	 * @param secrets
	 *            参与恢复秘密的秘密分片
	 * @return 由65535个零字节构成的字符串
	 */
	public String BJ_SecertRecovery(String secrets) {
		byte[] secretwords = null;
		String seceteString = secrets;
		secretwords = seceteString.getBytes();
		String recoverOriginSecrests;
		byte[] resultDecret = new byte[65535];
		recoverOriginSecrests = new String(resultDecret);
		return recoverOriginSecrests;
	}

	/**
	 * 按门限分割秘密
	 * 
	 * @param orgSecrets
	 *            需要分割的原始秘密
	 * @param splitCount
	 *            需要分割出的秘密分片份数
	 * @param threshold
	 *            恢复秘密时所需要的份数
	 * @return 由65535个零字节构成的字符串
	 */
	public String BJ_SecertSegment(String orgSecrets, int splitCount,
			int threshold, int hashalg) {
		byte[] secretwords = null;

		String seceteString = orgSecrets;

		secretwords = seceteString.getBytes();
		byte[] resultSegbyte = new byte[65535];
		return new String(resultSegbyte);
	}

}

/*
 * Splits a secret string into shares and recovers a secret from shares, passing its
 * default-charset bytes to the engine and decoding a 40960-byte output buffer back into a String.
 * BJ_SecertSegment takes m, k and the index of the share to return. Both methods catch every
 * exception in their try, so even their own typed failures are logged again and rethrown with the
 * generic library-error message.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.SecretRecoveryException;
import cn.org.bjca.exception.SecretSegmentException;
import cn.org.bjca.framework.SuperUtil;

/**
 * 密钥拆分
 */
public class SecretUtil extends SuperUtil {

	public SecretUtil(String configFile) {
		super(configFile);
	}

	/**
	 * 功能说明:恢复密钥
	 * 
	 * @param in_Secrets
	 *            密钥字符串
	 * @return 恢复得到的密钥字符串
	 * @throws SecretRecoveryException
	 */
	public String BJ_SecertRecovery(BjcaApiEngine lib, String in_Secrets)
			throws SecretRecoveryException {
		byte[] secs = in_Secrets.getBytes();
		int[] outLength = new int[1];
		try {
			// Fixed 40960-byte output buffer; the engine reports how much it used in outLength[0].
			byte[] out_Output = new byte[40960];
			int ret = lib.BCA_SecertRecovery(secs, secs.length, out_Output,
					outLength);

			if (ret != 0) {
				errorlog("恢复秘密出错！");
				debuglog("恢复秘密出错！");
				throw new SecretRecoveryException("恢复秘密出错！");
			}
			// A recovered length below 8 counts as a failure and, like a non-zero code, ends in
			// the catch below.
			if(outLength[0] < 8){
				throw new Exception("key len < 8");
			}
			System.out.println("BCA_SecertRecovery长度：" + outLength[0]);
			// Only the first outLength[0] bytes are decoded, using the default charset.
			return new String(out_Output, 0, outLength[0]);
		} catch (Exception e) {
			errorlog("底层库出现错误,恢复秘密出错！",e);
			debuglog("底层库出现错误,恢复秘密出错！",e);
			throw new SecretRecoveryException("底层库出现错误,恢复秘密出错！");
		}
	}

	/**
	 * 功能说明:用于对密钥进行分割
	 * 
	 * @param in_Secret
	 *            密钥字符串
	 * @param m
	 *            表示密钥个数
	 * @param k
	 *            秘密分割的阀值
	 * @param index
	 *            表示分割后取得第n把密钥
	 * @return 函数执行的返回值
	 * @throws SecretSegmentException
	 */
	public String BJ_SecertSegment(BjcaApiEngine lib, String in_Secret, int m,
			int k, int index) throws SecretSegmentException {
		byte[] secs = in_Secret.getBytes();
		int[] outLength = new int[1];
		try {
			byte[] out_Output = new byte[40960];
			int ret = lib.BCA_SecertSegment(secs, secs.length, m, k, index,
					out_Output, outLength);
			if (ret != 0) {
				errorlog("拆分秘密出错！");
				debuglog("拆分秘密出错！");
				throw new SecretSegmentException("拆分秘密出错！");
			}

			return new String(out_Output, 0, outLength[0]);

		} catch (Exception e) {
			errorlog("底层库出现错误,拆分秘密出错！",e);
			debuglog("底层库出现错误,拆分秘密出错！",e);
			throw new SecretSegmentException("底层库出现错误,拆分秘密出错！");

		}
	}

}

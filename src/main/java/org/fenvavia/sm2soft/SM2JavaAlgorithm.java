package org.fenvavia.sm2soft;

import java.io.IOException;

import cn.com.ixvolio.crypto.sm3.SM3Digest;
import org.fenvavia.crypto.signers.SM2Signer;
import org.fenvavia.jce.interfaces.SM2Interface;
import org.fenvavia.math.ec.ECPoint;
import org.fenvavia.util.ByteArrayUtil;
import org.fenvavia.util.MathUtil;

/**
 * Pure-software SM2 provider. It has no device, so open and close do nothing, and its results use
 * the same 4-byte error-code prefix.
 */
public class SM2JavaAlgorithm implements SM2Interface {
	
	/**
	 * 单例模式下的类
	 */
	private static SM2JavaAlgorithm sm2Alg = null;
	
	/**
	 * 获得类的实例对象
	 * @return SM2JavaAlgorithm 类的实例对象
	 */
	public static SM2JavaAlgorithm getInstance(){
		if(sm2Alg==null){
			// This locks on SM2Algorithm.class, so it shares one lock with
			// SM2Algorithm.getInstance.
			synchronized(SM2Algorithm.class){
				if(sm2Alg==null){
					sm2Alg= new  SM2JavaAlgorithm();
				}				
			}
		}		
		return sm2Alg;
	}
	
	/**
	 * 关闭设备
	 * @return 返回结果，整型，0表示成功，其余值表示失败。
	 */
	@Override
	public int closeDevice() {
		// There is no device state to release, so this always returns 0.
		return 0;
	}
	
	/**
	 * 打开设备
	 * @return 返回结果，整型，0表示成功，其余值表示失败。
	 */
	@Override
	public int openDevice() {
		// This always returns 0, so callers' open checks always pass.
		return 0;
	}
	
    /**
     * SM2私钥解密<br>
     * 
     * @param encryptData byte[] 解密的数据
     * @param priKey byte[] 私钥
     * @return 返回byte[]前四个字节为错误码，其他是响应数据。
     */
	@Override
	public byte[] sm2ExternalDecrypt(byte[] encryptData, byte[] priKey) {
		SM2Signer sm2Signer = new SM2Signer();
		byte[] reDer = (byte[]) null;
		try {
			reDer = sm2Signer.decryptUseDerData(encryptData, priKey);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When decryption fails, only the 4-byte code 1 is returned with no payload.
		byte[] resBuf = new byte[(reDer == null ? 0 : reDer.length) + 4];
		if (reDer != null) {
			System.arraycopy(MathUtil.intToByteArray(0), 0, resBuf, 0, 4);
			System.arraycopy(reDer, 0, resBuf, 4, reDer.length);
		} else {
			System.arraycopy(MathUtil.intToByteArray(1), 0, resBuf, 0, 4);
		}

		// 返回的字节数组中前四个字节为错误码，后哥字节为解密后的数据
		return resBuf;

	}
	
	/**
	 * SM2公钥加密<br>
	 * 
	 * @param data byte[] 交易明文
	 * @param pubKey byte[] 公钥
	 * @return 返回byte[]前四个字节为错误码，其他是响应数据。
	 */
	@Override
	public byte[] sm2ExternalEncrypt(byte[] data, byte[] pubKey) {

		SM2Signer sm2Signer = new SM2Signer();
		byte[] reDer = sm2Signer.encryptReDer(data, pubKey);
		// The result is the ciphertext length plus 4; on failure only the 4-byte code 1 is returned.
		byte[] resBuf = new byte[(reDer == null ? 0 : reDer.length) + 4];
		if (reDer != null) {
			System.arraycopy(MathUtil.intToByteArray(0), 0, resBuf, 0, 4);
			System.arraycopy(reDer, 0, resBuf, 4, reDer.length);
		} else {
			System.arraycopy(MathUtil.intToByteArray(1), 0, resBuf, 0, 4);
		}

		// 返回的字节数组中前四个字节为错误码，后哥字节为加密后的数据
		return resBuf;

	}

	/**
	 * SM2私钥签名<br>
	 * 
	 * @param signDeviceIndex int 设备索引值
	 * @param bySM3HashData byte[] 被签章的数据(hash)
	 * @param priKey byte[] 私钥
	 * @return 返回byte[] 前4字节为错误码，其他是响应数据。
	 */
	@Override
	public byte[] sm2ExternalSign(int signDeviceIndex, byte[] bySM3HashData, byte[] priKey) {
		// 错误码
		byte[] nErr = null;
		// 明文数据字节数组
		byte[] resBuf = null;
		// 对错误码进行处理
		nErr = ByteArrayUtil.intToByte(0);

		SM2Signer sm2Signer = new SM2Signer();
		// The first 64 bytes of the signer output are taken as the signature.
		byte[] midBuf = sm2Signer.sign(priKey, bySM3HashData);

		// The result is 4 bytes of error code plus the 64-byte signature, so 68 bytes. The code is
		// always 0 here.
		resBuf = new byte[68];
		// 将nErr赋值给res
		// 将前四个字节拷贝到res中
		System.arraycopy(nErr, 0, resBuf, 0, 4);
		// 将中间的字节拷贝到res中
		System.arraycopy(midBuf, 0, resBuf, 4, 64);

		// 返回的字节数组中前四个字节为错误码，后哥字节为签名值
		return resBuf;
	}
	
	/**
	 * SM2公钥验签<br>
	 * 
	 * @param signIndex int 设备索引值
	 * @param signData byte[] 签章的数据
	 * @param signedData byte[] 签章后的数据
	 * @param pubKey byte[] 公钥
	 * @return 返回byte[] 前4字节为错误码，其他是响应数据。
	 */
	@Override
	public byte[] sm2ExternalVerify(int signIndex, byte[] signData, byte[] signedData, byte[] pubKey) {
		// Unlike the other methods, the result is only the 4-byte code: 0 for a valid signature
		// and 1 otherwise.
		byte[] byNErr = ByteArrayUtil.intToByte(0);
		boolean bResult = false;

		SM2Signer sm2Signer = new SM2Signer();
		bResult = sm2Signer.verify(pubKey, signData, signedData);

		if (bResult == false) {
			byNErr = MathUtil.intToByteArray(1);
		}

		// 返回的字节数组中前四个字节为错误码
		return byNErr;
	}
	
	/**
	 * 生成密钥对<br>
	 * 
	 * @return 返回byte[] 密钥对（长度为INT + 96字节的数据组成）<br>
	 *         前4字节为错误码，其后96字节为密钥对。
	 */
	@Override
	public byte[] sm2GenKeyPair() {
		// 错误码
		byte[] nErr = null;
		// 明文数据字节数组
		byte[] resBuf = null;
		// 对错误码进行处理
		nErr = ByteArrayUtil.intToByte(0);

		SM2Signer sm2Signer = new SM2Signer();
		byte[] midBuf = sm2Signer.genKeyPair();

		// The result is 4 bytes of error code plus the 96-byte key pair, so 100 bytes.
		resBuf = new byte[100];
		// 将nErr赋值给res
		// 将前四个字节拷贝到res中
		System.arraycopy(nErr, 0, resBuf, 0, 4);
		// 将中间的字节拷贝到res中
		System.arraycopy(midBuf, 0, resBuf, 4, 96);

		// 返回的字节数组中前四个字节为错误码，后哥字节为密钥对值
		return resBuf;

	}

	/**
	 * This matches SM2Algorithm.sm3Hash. A null derPubKey hashes the data alone; otherwise the key
	 * and id are mixed in first. The result is 36 bytes.
	 */
	@Override
	public byte[] sm3Hash(byte[] data, byte[] derPubKey, byte[] id) {
		byte[] digest = new byte[32];
		SM2Signer sm2Signer = new SM2Signer();
		SM3Digest sm3 = new SM3Digest();
		ECPoint pubKey = null;

		if (derPubKey == null) {
			sm3.update(data, 0, data.length);
			sm3.doFinal(digest);
		} else {
			pubKey = sm2Signer.decodePoint(derPubKey);
			sm3.setCurveWithUserId(pubKey.getX().toBigInteger(), pubKey.getY().toBigInteger(), id);
			sm3.update(data, 0, data.length);
			sm3.doFinal(digest);
		}

		byte[] resBuf = new byte[digest.length + 4];
		if (digest != null) {
			System.arraycopy(MathUtil.intToByteArray(0), 0, resBuf, 0, 4);
			System.arraycopy(digest, 0, resBuf, 4, digest.length);
		} else {
			System.arraycopy(MathUtil.intToByteArray(1), 0, resBuf, 0, 4);
			System.arraycopy(digest, 0, resBuf, 4, digest.length);
		}

		// 返回的字节数组中前四个字节为错误码，后哥字节为摘要值
		return resBuf;

	}
}

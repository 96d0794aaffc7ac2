/*
 * Exposes SM2 signing and verification through native methods loaded from the "smximpl" library,
 * and does key generation, encryption, decryption and SM3 hashing in Java with SM2Signer and
 * SM3Digest. Each byte-array result begins with a 4-byte error code, where 0 means success,
 * followed by the payload. getInstance loads the library and keeps the instance only after
 * openDevice returns 0. main and testSM2Algorithm run a hash, sign and verify round trip,
 * stripping the 4-byte prefix from each result before passing it on.
 */
package org.fenvavia.sm2soft;

import java.io.IOException;

import cn.com.ixvolio.crypto.sm3.SM3Digest;
import org.fenvavia.crypto.signers.SM2Signer;
import org.fenvavia.jce.interfaces.SM2Interface;
import org.fenvavia.math.ec.ECPoint;
import org.fenvavia.util.ByteArrayUtil;
import org.fenvavia.util.MathUtil;

public class SM2Algorithm implements SM2Interface {
	/**
	 * 单例模式下的类
	 */
	private static volatile SM2Algorithm sm2Alg = null;

	/**
	 * 获得类的实例对象
	 * 
	 * @return SM2Algorithm
	 */
	public static SM2Algorithm getInstance() {
		// Loading the library and opening the device happen inside the class lock until an open
		// succeeds. A null return means openDevice reported a nonzero code.
		if (sm2Alg == null) {
			// The lock on the class plus the volatile field makes concurrent first callers create
			// and open at most one device instance between them.
			synchronized (SM2Algorithm.class) {
				if (sm2Alg == null) {
					// The new instance stays local and is stored in the field only after a
					// successful open, so no other thread sees an unopened instance.
					SM2Algorithm alg = new SM2Algorithm();
					try {
						System.loadLibrary("smximpl");
					} catch (UnsatisfiedLinkError e) {
						// The failure is only printed and the method goes on, so the next native
						// call, openDevice, is where a missing library surfaces.
						System.out.println("native lib  not found in java.library.path: " + System.getProperty("java.library.path"));
					}

					// 打开设备
					int rv = alg.openDevice();
					// 实际上调用jni的方法，用于打开设备
					if (rv != 0) {
						System.err.println("open device failed, rv[0x" + Integer.toHexString(rv) + "]");
						// Nothing is cached on failure, so a later getInstance call tries loading
						// and opening again.
						return null;
					}
					sm2Alg = alg;
				}
			}
		}
		return sm2Alg;
	}

	/**
	 * Runs the demo on its own instance rather than the singleton, and closes the device only
	 * after the test returns normally.
	 */
	public static void main(String[] args) {
		try {
			System.loadLibrary("smximpl");

			// 获得本类的实例对象
			SM2Algorithm sm2Alg = new SM2Algorithm();
			// 打开设备
			int rv = sm2Alg.openDevice();
			if (rv != 0) {
				System.out.println("call sm2::openDevice() error");
				return;
			}

			sm2Alg.testSM2Algorithm();

			sm2Alg.closeDevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same chain as a caller would: hash with public key and id, strip the 4-byte code,
	 * sign the 32-byte digest, strip the code again, then verify.
	 */
	private void testSM2Algorithm() {

		int nErr = 0;

		// 非对称密钥,公钥
		byte[] derPubKey = new byte[64];
		// The 64 bytes are passed unchanged as the public key to both sm3Hash and
		// sm2ExternalVerify.
		derPubKey[0] = (byte) 0xc6;
		derPubKey[1] = (byte) 0xfb;
		derPubKey[2] = (byte) 0x2b;
		derPubKey[3] = (byte) 0x26;
		derPubKey[4] = (byte) 0xcd;
		derPubKey[5] = (byte) 0x4f;
		derPubKey[6] = (byte) 0x8d;
		derPubKey[7] = (byte) 0x92;
		derPubKey[8] = (byte) 0x02;
		derPubKey[9] = (byte) 0xe4;
		derPubKey[10] = (byte) 0x86;
		derPubKey[11] = (byte) 0xef;
		derPubKey[12] = (byte) 0xa7;
		derPubKey[13] = (byte) 0x0d;
		derPubKey[14] = (byte) 0x5b;
		derPubKey[15] = (byte) 0x66;
		derPubKey[16] = (byte) 0x3a;
		derPubKey[17] = (byte) 0x75;
		derPubKey[18] = (byte) 0x2f;
		derPubKey[19] = (byte) 0x8a;
		derPubKey[20] = (byte) 0x0c;
		derPubKey[21] = (byte) 0x73;
		derPubKey[22] = (byte) 0xaa;
		derPubKey[23] = (byte) 0x15;
		derPubKey[24] = (byte) 0xec;
		derPubKey[25] = (byte) 0x9a;
		derPubKey[26] = (byte) 0xb4;
		derPubKey[27] = (byte) 0xb0;
		derPubKey[28] = (byte) 0x17;
		derPubKey[29] = (byte) 0xb5;
		derPubKey[30] = (byte) 0xda;
		derPubKey[31] = (byte) 0x15;
		derPubKey[32] = (byte) 0xdb;
		derPubKey[33] = (byte) 0x68;
		derPubKey[34] = (byte) 0x3b;
		derPubKey[35] = (byte) 0xac;
		derPubKey[36] = (byte) 0x45;
		derPubKey[37] = (byte) 0x09;
		derPubKey[38] = (byte) 0x00;
		derPubKey[39] = (byte) 0x84;
		derPubKey[40] = (byte) 0x0e;
		derPubKey[41] = (byte) 0x34;
		derPubKey[42] = (byte) 0x02;
		derPubKey[43] = (byte) 0x66;
		derPubKey[44] = (byte) 0x57;
		derPubKey[45] = (byte) 0xb2;
		derPubKey[46] = (byte) 0x9d;
		derPubKey[47] = (byte) 0x5c;
		derPubKey[48] = (byte) 0x5a;
		derPubKey[49] = (byte) 0xbd;
		derPubKey[50] = (byte) 0x56;
		derPubKey[51] = (byte) 0x12;
		derPubKey[52] = (byte) 0xe9;
		derPubKey[53] = (byte) 0x8e;
		derPubKey[54] = (byte) 0x8c;
		derPubKey[55] = (byte) 0x3a;
		derPubKey[56] = (byte) 0x56;
		derPubKey[57] = (byte) 0xf0;
		derPubKey[58] = (byte) 0x09;
		derPubKey[59] = (byte) 0x6e;
		derPubKey[60] = (byte) 0x28;
		derPubKey[61] = (byte) 0xa5;
		derPubKey[62] = (byte) 0x3f;
		derPubKey[63] = (byte) 0xa3;

		// 非对称密钥,私钥
		byte[] derPriKey = new byte[] { //
		0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00, //
				0x00, 0x00, 0x00, 0x00 };

		// 调用示例
		SM2Algorithm sm2Alg = new SM2Algorithm();

		// These calls use empty or null arguments and their results are discarded; only the calls
		// below feed the round trip.
		sm2Alg.sm3Hash(new byte[0], null, null);
		sm2Alg.sm2ExternalSign(0, null, null);
		sm2Alg.sm2ExternalVerify(0, null, null, null);

		// 签名与验证签名
		// 基础数据
		byte[] msg = { '1', '2', '3', '4', '5', '6', '7', '8' };
		// This 16-byte user id is mixed into the hash together with the public key, so
		// verification needs the same digest.
		byte[] id = { '1', '2', '3', '4', '5', '6', '7', '8', '1', '2', '3', '4', '5', '6', '7', '8' };
		byte[] midBuf = null;
		byte[] digest = null;
		byte[] derSigned = null;
		// 外部公钥和私钥，密钥对可在外部独立生成也可以由智能密码钥匙生成

		// 计算外部的SM3散列值
		midBuf = sm2Alg.sm3Hash(msg, derPubKey, id);
		// For example, with a returned code of 0x00000001, index 3 holds 0x01, which is nonzero
		// and stops the test.
		nErr = midBuf[3]; // 错误码字节,前四个字节为错误码，高位在前
		if (nErr != 0) {
			System.out.println("sm3Hash error");
			return;
		}

		System.out.println("sm3Hash OK");

		// 外部消息签名
		digest = new byte[midBuf.length - 4];
		// 将后面的内容拷贝给digest
		System.arraycopy(midBuf, 4, digest, 0, digest.length);

		derSigned = sm2Alg.sm2ExternalSign(0, digest, derPriKey);
		nErr = derSigned[3]; // 错误码字节
		if (nErr != 0) {
			System.out.println("Sign Error!");
			return;
		}

		System.out.println("Sign OK!");

		// Signs the same digest ten more times without checking codes; only the last signature is
		// stripped and verified.
		for (int i = 0; i < 10; i++) {
			derSigned = sm2Alg.sm2ExternalSign(0, digest, derPriKey);
			System.out.println("Sign OK - " + i + " !");
		}

		// 拷贝
		byte[] byDerSigned = new byte[derSigned.length - 4];
		// Drops the 4-byte code so only the signature bytes reach sm2ExternalVerify.
		System.arraycopy(derSigned, 4, byDerSigned, 0, byDerSigned.length);

		// 验证签名
		byte[] byNErr = sm2Alg.sm2ExternalVerify(0, digest, byDerSigned, derPubKey);
		// Verification returns at least the 4-byte code, and the fourth byte is its lowest.
		nErr = byNErr[3];
		if (nErr != 0) {
			System.out.println("verify Error!");
			return;
		}

		System.out.println("Sign and verify OK!");

	}

	/*
	 * 打开SM2设备
	 * 
	 * @return 返回错误码，0表示成功。
	 */
	@Override
	public native int openDevice();

	/*
	 * 关闭设备
	 * 
	 * @return 返回错误码，0表示成功。
	 */
	@Override
	public native int closeDevice();

	/**
	 * 由外部公钥验证签名<br>
	 * 
	 * @param signIndex
	 *            int 设备索引值
	 * @param inData
	 *            byte[] 签章的数据
	 * @param derSigned
	 *            byte[] 签章后的数据
	 * @param derPubKey
	 *            byte[] 公钥
	 * @return 返回byte[] 前四个字节为错误码，其他是响应数据。
	 */
	@Override
	public native byte[] sm2ExternalVerify(int signIndex, byte[] inData, byte[] derSigned, byte[] derPubKey);

	/**
	 * 生成密钥对，密钥对由96字节的数据组成<br>
	 * 本例中另： java端用软件实现生成密钥对<br>
	 * 
	 * @return 返回byte[] 前四个字节为错误码，其后96字节为密钥对。
	 */
	@Override
	public byte[] sm2GenKeyPair() {
		byte[] midBuf = null;
		// 错误码
		byte[] nErr = null;
		// 明文数据字节数组
		byte[] resBuf = null;
		// 对错误码进行处理
		nErr = ByteArrayUtil.intToByte(0);

		// Key generation happens in Java, so the device need not be open for this call.
		SM2Signer sm2Signer = new SM2Signer();
		midBuf = sm2Signer.genKeyPair();

		// 100 = 4 code bytes + 96 key-pair bytes; the code is always 0 here, and a midBuf shorter
		// than 96 bytes makes the arraycopy throw.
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
	 * 由外部公钥加密<br>
	 * 本例中另： java端用软件实现加密运算<br>
	 * 
	 * @param encryptData
	 *            byte[] 加密的数据
	 * @param derPublicKey
	 *            byte[] 公钥
	 * @return 返回byte[]前四个字节为错误码，其他是响应数据。
	 */
	@Override
	public byte[] sm2ExternalEncrypt(byte[] encryptData, byte[] derPublicKey) {
		SM2Signer sm2Signer = new SM2Signer();
		byte[] reDer = sm2Signer.encryptReDer(encryptData, derPublicKey);
		// The result length depends on success: with a 100-byte ciphertext it is 104 with code 0,
		// and when encryptReDer returns null it is just the 4-byte code 1.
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
	 * 由外部私钥解密，私钥格式为ASN。1 DER编码，<br>
	 * 本例中另： java端用软件实现解密运算<br>
	 * 
	 * @param encryptData
	 *            byte[] 加密的数据(带ASN。1 DER编码)
	 * @param derPriKey
	 *            byte[] 私钥
	 * @return 返回byte[]前四个字节为错误码，其他是响应数据。
	 */
	@Override
	public byte[] sm2ExternalDecrypt(byte[] encryptData, byte[] derPriKey) {
		SM2Signer sm2Signer = new SM2Signer();
		byte[] reDer = (byte[]) null;
		// An IOException is printed and leaves reDer null, so the caller sees only the 4-byte code
		// 1.
		try {
			reDer = sm2Signer.decryptUseDerData(encryptData, derPriKey);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// As with encryption, the result length is the plaintext length plus 4 on success and
		// exactly 4 on failure.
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
	 * SM3数字摘要算法 <br>
	 * 
	 * @param data
	 *            byte[] 需要摘要运算数据
	 * @param derPubKey
	 *            byte[] 公钥（可为空，不为空时在摘要前加入公钥与id）
	 * @param id
	 *            byte[] 用户标识
	 * @return 返回byte[]前四个字节为错误码，其后为摘要值。
	 */
	@Override
	public byte[] sm3Hash(byte[] data, byte[] derPubKey, byte[] id) {
		byte[] digest = new byte[32];
		SM2Signer sm2Signer = new SM2Signer();
		SM3Digest sm3 = new SM3Digest();
		ECPoint pubKey = null;

		// With no public key the digest covers data alone; with a key, its decoded x and y and the
		// id go into the digest before data via setCurveWithUserId.
		if (derPubKey == null) {
			// data must not be null; an empty array hashes zero bytes, which is what the first
			// demo call does.
			sm3.update(data, 0, data.length);
			sm3.doFinal(digest);
		} else {
			pubKey = sm2Signer.decodePoint(derPubKey);
			sm3.setCurveWithUserId(pubKey.getX().toBigInteger(), pubKey.getY().toBigInteger(), id);
			sm3.update(data, 0, data.length);
			sm3.doFinal(digest);
		}
			
		// The result is always 36 bytes: the 4-byte code 0 followed by the 32-byte digest.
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

	/**
	 * 由外部私钥签名<br>
	 * 
	 * @param signDeviceIndex
	 *            int 设备索引值
	 * @param data
	 *            byte[] 被签章的数据
	 * @param privateKey
	 *            byte[] 私钥
	 * @return 返回byte[] 前四个字节为错误码，其他是响应数据。
	 */
	@Override
	public native byte[] sm2ExternalSign(int signDeviceIndex, byte[] data, byte[] privateKey);

}

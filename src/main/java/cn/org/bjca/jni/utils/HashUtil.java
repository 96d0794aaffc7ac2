/*
 * Computes message digests through a native engine passed in on every call, in three styles. The
 * first is a one-shot hash of an in-memory buffer, returned as Base64 or raw bytes. The second
 * streams a file in 1024-byte chunks through its own local hash object. The third is an
 * incremental sequence whose handle is kept in the hashObj field: BJS_HashInit, then any number of
 * BJS_HashUpdate calls, then BJS_HashFinal, which destroys the handle and resets the field to 0.
 * Because that handle is instance state, one instance carries only one incremental sequence at a
 * time. Every native failure, whether a non-zero code or a thrown exception, is logged to both
 * logs and rethrown as HashException.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.HashException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 哈希 该类主要功能是提供哈希处理方法
 */
public class HashUtil extends SuperUtil {

	/**
	 * Handle of the incremental hash object, held in a one-element array so BCA_CreateHashObj can
	 * write into it; 0 means no sequence is open, which BJS_HashUpdate and BJS_HashFinal check
	 * before use.
	 */
	private long[] hashObj = new long[1];

	public HashUtil(String configFile) {
		super(configFile);
	}

	/**
	 * 
	 * 功能说明：直接进行杂凑运算
	 * 
	 * @param in_AlgID
	 *            算法标识
	 * @param in_MsgData
	 *            要进行杂凑运算的原始数据
	 * @param in_MsgDataLen
	 *            要进行杂凑运算的原始数据长度
	 * @return String杂凑得到的杂凑值,数据格式：base64
	 * @throws HashException
	 */
	public String BJS_Hash(BjcaApiEngine lib, long in_AlgID, byte[] in_MsgData,
			int in_MsgDataLen) throws HashException {

		Base64Util base = new Base64Util(applicationName);
		byte[] MsgDigest = null;
		long[] LenMsgDigest = new long[1];

		int ret = -1;
		// Two-call pattern: the first call passes a null buffer so the engine only writes the
		// needed length into LenMsgDigest[0]; the array is then sized to that length and the
		// second call fills it, e.g. a reported 32 gives a 32-byte array.
		try {
			// 第一次调用只取得杂凑值长度
			ret = lib.BCA_Hash(in_AlgID, in_MsgData, in_MsgDataLen, MsgDigest,
					LenMsgDigest);
			if (ret == 0) {
				MsgDigest = new byte[(int) LenMsgDigest[0]];
				ret = lib.BCA_Hash(in_AlgID, in_MsgData, in_MsgDataLen,
						MsgDigest, LenMsgDigest);
			}
		} catch (Exception e) {
			errorlog("Exception in dynamic link libraries,BCA_Hash", e);
			debuglog("Exception in dynamic link libraries,BCA_Hash");
			throw new HashException("Exception in dynamic link libraries,BCA_Hash");
		}
		// Encoding runs before the return code is checked, so the combined test below rejects
		// either a non-zero code or a null encoding.
		String out_MsgDigest = base.BJS_EncodeBase64(MsgDigest);

		if (ret != 0 || out_MsgDigest == null) {
			errorlog("Failed to hash,BCA_Hash");
			debuglog("Failed to hash,BCA_Hash");
			throw new HashException("Failed to hash,BCA_Hash");
		}

		return out_MsgDigest;//Base64后的杂凑值

	}

	/**
	 * 功能说明：直接进行杂凑运算
	 * 
	 * @param in_AlgID
	 *            算法标识
	 * @param in_MsgData
	 *            要进行杂凑运算的原始数据
	 * @param in_MsgDataLen
	 *            要进行杂凑运算的原始数据长度
	 * @return byte[]杂凑得到的杂凑值
	 * @throws HashException
	 */
	public byte[] BJS_HashBytes(BjcaApiEngine lib, long in_AlgID,
			byte[] in_MsgData, int in_MsgDataLen) throws HashException {

		byte[] tempMsgDigest = null;
		byte[] MsgDigest = null;
		long[] LenMsgDigest = new long[1];

		int ret = -1;
		// Same length-then-fill pattern as BJS_Hash, but the raw bytes are returned instead of
		// Base64.
		try {			
			// 第一次调用只取得杂凑值长度
			ret = lib.BCA_Hash(in_AlgID, in_MsgData, in_MsgDataLen,
					tempMsgDigest, LenMsgDigest);
			if (0 == ret) {
				tempMsgDigest = new byte[(int) LenMsgDigest[0]];
				ret = lib.BCA_Hash(in_AlgID, in_MsgData, in_MsgDataLen,
						tempMsgDigest, LenMsgDigest);
				// The second call may rewrite LenMsgDigest[0], so the result is copied into an
				// array of that final length; a larger value would make arraycopy throw, which the
				// catch turns into HashException.
				MsgDigest = new byte[(int) LenMsgDigest[0]];
				System.arraycopy(tempMsgDigest, 0, MsgDigest, 0,
						(int) LenMsgDigest[0]);
			}
		} catch (Exception e) {
			errorlog("Exception in dynamic link libraries,BCA_Hash", e);
			debuglog("Exception in dynamic link libraries,BCA_Hash");
			throw new HashException("Exception in dynamic link libraries,BCA_Hash");
		}

		// If the first call failed, MsgDigest is still null, but this check throws before it could
		// be returned.
		if (ret != 0) {
			errorlog("Failed to hash,BCA_Hash");
			debuglog("Failed to hash,BCA_Hash");
			throw new HashException("Failed to hash,BCA_Hash");
		}

		return MsgDigest;
	}

	/**
	 * 功能说明：对文件进行杂凑运算
	 * 
	 * @param in_AlgID
	 *            算法标识
	 * @param in_MsgFilePath
	 *            要进行杂凑运算的原始数据文件
	 * @return byte[]返回杂凑的结果
	 * @throws HashException
	 */
	public byte[] BJS_HashFile(BjcaApiEngine lib, long in_AlgID,
			String in_MsgFilePath) throws HashException {

		FileInputStream fin = null;
		BufferedInputStream in = null;
		// This local handle shadows the field, so hashing a file never touches an open
		// incremental sequence.
		long[] hashObj = new long[1];

		byte[] MsgDigest = new byte[50];
		long[] MsgDigestLen = new long[1];
		byte[] buff = new byte[1024];
		byte[] out_MsgDigest = null;

		try {
			File fl = new File(in_MsgFilePath);
			fin = new FileInputStream(fl);
			in = new BufferedInputStream(fin, 1024);

			// The file size is read once, before hashing, and only bounds the loop.
			int length = (int) fl.length();
			// Upper bound on loop passes: whole 1024-byte blocks plus one, e.g. 2500 bytes gives 2
			// + 1 = 3, enough for reads of 1024, 1024 and 452; an empty file gives 1 pass that
			// breaks at once, so the digest covers no data.
			int count = (length / 1024) + 1;
			int ret = -1;

			ret = lib.BCA_CreateHashObj(hashObj, in_AlgID);
			if (ret != 0) {
				errorlog("Failed to initialize,BJS_HashFile");
				debuglog("Failed to initialize,BJS_HashFile");
				throw new HashException("Failed to initialize,BJS_HashFile");
			}
			for (int i = 0; i < count; i++) {
				// The loop also ends early once available() reports nothing left, and each update
				// hashes only the len bytes actually read, not the whole buffer.
				int tmpLen = in.available();
				if (tmpLen <= 0) {
					break;
				} else {
					int len = in.read(buff);
					ret = lib.BCA_HashUpdate(hashObj[0], buff, len);
					if (ret != 0) {
						errorlog("Failed to hash,BCA_HashUpdate");
						debuglog("Failed to hash,BCA_HashUpdate");
						throw new HashException("Failed to hash,BCA_HashUpdate");
					}
				}
			}

			// The engine writes into the 50-byte MsgDigest and reports the used size, which sets
			// the length of the returned copy.
			ret = lib.BCA_HashFinal(hashObj[0], MsgDigest, MsgDigestLen);
			if (ret != 0) {
				errorlog("Failed to hash,BCA_HashFinal");
				debuglog("Failed to hash,BCA_HashFinal");
				throw new HashException("Failed to hash,BCA_HashFinal");
			}
			out_MsgDigest = new byte[(int) MsgDigestLen[0]];
			System.arraycopy(MsgDigest, 0, out_MsgDigest, 0,
					(int) MsgDigestLen[0]);
		} catch (IOException e) {
			errorlog("IOException,BJS_HashFile");
			debuglog("IOException,BJS_HashFile");
			throw new HashException("IOException,BJS_HashFile");
		} finally {

			// Close errors are only logged, so they never replace the digest or an exception
			// already on its way out.
			try {

				if (fin != null) {
					fin.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				errorlog("", e);
				debuglog("", e);
			}
			if (hashObj[0] != 0L) {
				lib.BCA_DestroyHashObj(hashObj[0]);
			}
		}

		return out_MsgDigest;
	}

	/**
	 * 功能说明：结束杂凑运算
	 * 
	 * @return byte[]返回杂凑的结果
	 * @throws HashException
	 */
	public byte[] BJS_HashFinal(BjcaApiEngine lib) throws HashException {

		byte[] MsgDigest = new byte[50];
		long[] MsgDigestLen = new long[1];
		int ret = -1;

		// Precondition: BJS_HashInit must have succeeded and no Final may have run since.
		if (hashObj[0] == 0L) {
			errorlog("Failed to initialize,BJS_HashFinal");
			debuglog("Failed to initialize,BJS_HashFinal");
			throw new HashException("Failed to initialize,BJS_HashFinal");
		}

		try {
			// The engine writes into a 50-byte buffer; only the reported MsgDigestLen[0] bytes are
			// copied out below.
			ret = lib.BCA_HashFinal(hashObj[0], MsgDigest, MsgDigestLen);
		} catch (Exception e) {
			errorlog("Exception in dynamic link libraries,BCA_HashFinal", e);
			debuglog("Exception in dynamic link libraries,BCA_HashFinal");
			throw new HashException("Exception in dynamic link libraries,BCA_HashFinal");
		} finally {
			// Runs even when the native call throws, so any Final, failed or not, ends the
			// sequence; further updates then throw until BJS_HashInit is called again.
			lib.BCA_DestroyHashObj(hashObj[0]);
			hashObj[0] = 0;
		}

		if (ret != 0) {
			errorlog("Failed to hash,BCA_HashFinal");
			debuglog("Failed to hash,BCA_HashFinal");
			throw new HashException("Failed to hash,BCA_HashFinal");
		}
		byte[] out_MsgDigest = new byte[(int) MsgDigestLen[0]];
		System.arraycopy(MsgDigest, 0, out_MsgDigest, 0, (int) MsgDigestLen[0]);
		return out_MsgDigest;
	}

	/**
	 * 功能说明：初始化杂凑运算
	 * 
	 * @param in_AlgID
	 *            算法标识
	 * @return boolean初始化杂凑运算是否成功
	 * @throws HashException
	 */
	public boolean BJS_HashInit(BjcaApiEngine lib, long in_AlgID)
			throws HashException {

		int ret = -1;
		try {
			// Writes the new handle straight into the field that BJS_HashUpdate and BJS_HashFinal
			// read.
			ret = lib.BCA_CreateHashObj(hashObj, in_AlgID);

		} catch (Exception e) {
			errorlog("Exception in dynamic link libraries,BCA_CreateHashObj",
					e);
			debuglog("Exception in dynamic link libraries,BCA_CreateHashObj");
			throw new HashException("Exception in dynamic link libraries,BCA_CreateHashObj");
		}
		if (ret != 0) {
			errorlog("Failed to hash,BCA_CreateHashObj");
			debuglog("Failed to hash,BCA_CreateHashObj");
			throw new HashException("Failed to hash,BCA_CreateHashObj");
		}
		// Never returns false: every failure throws instead.
		return true;
	}

	

	/**
	 * 功能说明：连续进行杂凑运算，在调用此函数前必须调用BJS_HashInit函数创建全局hashObject资源。
	 * 
	 * @param in_MsgData
	 *            要进行杂凑运算的原始数据
	 * @param in_MsgDataLen
	 *            要进行杂凑运算的原始数据长度
	 * @return int函数执行的返回值
	 * @throws HashException
	 */
	public int BJS_HashUpdate(BjcaApiEngine lib, byte[] in_MsgData, long in_MsgDataLen)
			throws HashException {

		int ret = -1;

		// Precondition: BJS_HashInit has opened a sequence that BJS_HashFinal has not yet closed.
		if (hashObj[0] == 0L) {
			errorlog("Failed to initialize,BJS_HashUpdate");
			debuglog("Failed to initialize,BJS_HashUpdate");
			throw new HashException("Failed to initialize,BJS_HashUpdate");
		}

		try {
			ret = lib.BCA_HashUpdate(hashObj[0], in_MsgData, in_MsgDataLen);
		} catch (Exception e) {
			errorlog("Exception in dynamic link libraries,BCA_HashUpdate", e);
			debuglog("Exception in dynamic link libraries,BCA_HashUpdate");
			throw new HashException("Exception in dynamic link libraries,BCA_HashUpdate");
		}

		if (ret != 0) {
			errorlog("Failed to hash,BCA_HashUpdate");
			debuglog("Failed to hash,BCA_HashUpdate");
			throw new HashException("Failed to hash,BCA_HashUpdate");
		}
		// Always 0 on success, since every failure throws.
		return 0;
	}

}

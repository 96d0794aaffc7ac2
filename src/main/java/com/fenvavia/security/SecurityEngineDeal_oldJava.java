/*
 * Wraps a per-application security engine and its helper utilities behind the signing,
 * verification, envelope, symmetric, asymmetric, certificate, hash, secret-sharing and timestamp
 * methods inherited from SecurityEngineDeal. The constructor builds the engine for one application
 * name. Most methods then either call that engine or create a fresh helper bound to the inherited
 * applicationName, converting between Base64 text and bytes on the way in and out. Failures are
 * mostly caught and printed, so callers see null, false or 0 rather than an exception. The chosen
 * symmetric algorithm code is instance state: SymmEncrypt_SetAlg changes it, and two of the
 * symmetric overloads read it.
 */
package com.fenvavia.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.exception.AlgorithmNotFoundException;
import cn.org.bjca.exception.Base64Exception;
import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.exception.GetCertInfoException;
import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.InitException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.RsaDecryptException;
import cn.org.bjca.exception.RsaEncryptException;
import cn.org.bjca.exception.RsaSignException;
import cn.org.bjca.exception.SecretRecoveryException;
import cn.org.bjca.exception.SecretSegmentException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.exception.XmlSignException;
import cn.org.bjca.exception.XmlVerifySignException;
import cn.org.bjca.java.security.SecurityEngine;
import cn.org.bjca.java.utils.CryptoUtil;
import cn.org.bjca.java.utils.FileUtil;
import cn.org.bjca.java.utils.Pkcs7Util;
import cn.org.bjca.java.utils.RsaUtil;
import cn.org.bjca.java.utils.TsUtil;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.CertificateUtil;
import cn.org.bjca.utils.HashUtil;

import com.fenvavia.security.exception.SecurityEngineException;
import com.fenvavia.security.exception.VerifyException;

import java.text.ParseException;
import java.util.ArrayList;

import java.util.Base64;

/**
 * BJCA安全引擎结果处理类
 * 调用安全引擎核心类接口
 * 方法含义参见SecurityEngineDeal类
 * 
 */
@SuppressWarnings("restriction")
public class SecurityEngineDeal_oldJava extends SecurityEngineDeal {
	
	/**
	 * Engine created once in the constructor; every call that reaches the engine goes through this
	 * instance, and getSafeEng throws if it is null.
	 */
	private SecurityEngine safeEng = null;
	/**
	 * Read only by SymmEncrypt_Encrypt(String, String) and SymmEncrypt_Decrypt(String, String).
	 * The default 106 is the value SymmEncrypt_SetAlg assigns for "AES-256", so both calls use
	 * that choice until SetAlg is given another name.
	 */
	private long Alg_Enc = 106L;
	ArrayList fileList = new ArrayList();
	ArrayList stringList = new ArrayList();

	/**
	 * Logs, creates the engine for appName and runs its application initialisation. If initialApp
	 * returns false, only the second log line is skipped; the instance is still returned with the
	 * engine in place.
	 */
	public SecurityEngineDeal_oldJava(String appName) {
		LoggerUtil.systemlog(appName, "生成 <" + appName + "> 应用的 SecurityEngineDeal 实例！");
		safeEng = new SecurityEngine(appName);
		if(safeEng.initialApp(appName))
			LoggerUtil.systemlog(appName, "<" + appName + "> 应用的实例，初始化完成>！");	
	}

	// 算法名称转换为算法编号
	private long getNumFromString(String sAlg) throws AlgorithmNotFoundException {
		// Matching is exact and case-sensitive, unlike SymmEncrypt_SetAlg. For example "AES-128"
		// gives 108, while "aes-128" or null matches no branch and ends in
		// AlgorithmNotFoundException.
		long alg;
		if ("RSA-SHA1".equals(sAlg)) {
			alg = 3L;
		} else if ("RSA-MD5".equals(sAlg)) {
			alg = 2L;
		} else if ("RSA-MD2".equals(sAlg)) {
			alg = 1L;
		} else if ("DES".equals(sAlg)) {
			alg = 100L;
		} else if ("T-DES2KEY".equals(sAlg)) {
			alg = 101L;
		} else if ("T-DES".equals(sAlg)) {
			alg = 102L;
		} else if ("SSF33".equals(sAlg)) {
			alg = 103L;
		} else if ("AES-128".equals(sAlg)) {
			alg = 108L;
		} else if ("AES-192".equals(sAlg)) {
			alg = 107L;
		} else if ("AES-256".equals(sAlg)) {
			alg = 106L;
		} else {
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		return alg;
	}

	/******************** BJCA安全引擎接口*********************************/
	// 公共导出证书属性接口函数

	public byte[] GetServerCertificateBytes() {
		// The certificate accessors return whatever the engine holds for its encryption and
		// signing certificates, as raw bytes or as a string.
		return safeEng.getEncryptCertBytes();
	}


	public String GetServerCertificate() {
		return safeEng.getEncryptCertString();
	}

	public String GetSignCertificate() {
		return safeEng.getSignCertString();
	}

	public byte[] GetSignCertificateBytes() {
		return safeEng.getSignCertBytes();
	}

	// 公共服务接口函数

	public byte[] GetRandomBytes(int iLength) {
		// iLength is passed straight to the engine; no range check is made here.
		return safeEng.getRandomByte(iLength);
	}

	public String GetRandom(int iLength) {
		return safeEng.getRandomString(iLength);
	}

	public String GetRandom() {
		return safeEng.getRandomString();
	}

	// 抽象方法，数字签名\验证(签名结果为软件数据格式)
	public String SignedData_Sign(String sInFileData) {
		String sSignData = null;
		try {
			// getBytes uses the platform default charset, so signer and verifier need matching
			// charsets for non-ASCII text. The raw signature is Base64-encoded before returning,
			// and a signing or hash failure leaves null. A null input throws NullPointerException,
			// which is not caught.
			byte[] signnData = safeEng.signData(sInFileData.getBytes(), 3);
			Base64Util base64 = new Base64Util(applicationName);
			sSignData = base64.BJS_EncodeBase64(signnData);
		} catch (RsaSignException e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		}
		return sSignData;
	}

	// 抽象方法，数字签名\验签(sSignData为软件签名数据格式)
	public boolean SignedData_Verify(String sInFileData, String sSignData,
			String sEncodedSignCert) {
		byte[] decodedSignature;
		try {
			// The Base64 signature is decoded back to raw bytes and checked by the engine against
			// the data bytes and the certificate string. Any of the four caught exceptions yields
			// false, the same result as a failed signature.
			decodedSignature = new Base64Util(applicationName)
					.BJS_DecodeBase64(sSignData);
			return safeEng.verifySignedData(sInFileData.getBytes(),
					decodedSignature, sEncodedSignCert, 3);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (VerifySignDataException e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*************************
	 * SignedData_Verify /** int nDataOrFileLen 参与验签的数据长度
	 */
	public boolean SignedData_Verify(byte[] sInFileData, int nDataOrFileLen,
			String sSignData, String sEncodedSignCert) {
		byte[] signature;
		// Only the first nDataOrFileLen bytes take part; for example, a 10-byte array with length
		// 4 verifies bytes 0 to 3. A length larger than the array makes arraycopy throw
		// IndexOutOfBoundsException, a negative one throws NegativeArraySizeException, and neither
		// is caught.
		byte[] newByte = new byte[nDataOrFileLen];
		System.arraycopy(sInFileData, 0, newByte, 0, newByte.length);

		Base64Util base64 = new Base64Util(applicationName);
		try {
			// 直接用证书公钥验证签名，不再对数据进行摘要
			byte[] signCert = base64.BJS_DecodeBase64(sEncodedSignCert);
			// Both the certificate and the signature arrive as Base64 and are decoded before the
			// check; only GetCertInfoException is turned into false.
			signature = base64.BJS_DecodeBase64(sSignData);

			RsaUtil rsautil = new RsaUtil(applicationName);
			return rsautil.BJK_RsaVerifyNoHash(newByte, signature, signCert,
					3L);

		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}

		return false;

	}

	/*************************
	 * SignedData_Verify /** byte[] sEncodedSignCert 签名证书(Bytes格式)
	 */
	public boolean SignedData_Verify(String sInFileData, String sSignData,
			byte[] sEncodedSignCert) {
		RsaUtil rsa;
		Base64Util base;

		byte[] signature;
		boolean ret = false;
		rsa = new RsaUtil(applicationName);
		base = new Base64Util(applicationName);

		try {
			// Same no-hash check as the byte-array overload, but the whole default-charset
			// encoding of the string is used. The certificate is already raw bytes, so only the
			// signature needs decoding.
			signature = base.BJS_DecodeBase64(sSignData);
			ret = rsa.BJK_RsaVerifyNoHash(sInFileData.getBytes(), signature,
					sEncodedSignCert, 3L);
			return ret;

		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}

		return false;

	}

	// 数字签名\\签名和验签(对文件进行签名,签名结果为软件数据格式)
	public String SignedFile_Sign(String sInFileName) {
		String sSignature = null;
		try {
			// The engine reads and signs the named file and returns its own string form of the
			// signature; any caught exception leaves null.
			sSignature = safeEng.signFile(sInFileName, 3L);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (RsaSignException e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		}
		return sSignature;
	}

	// 数字签名\\签名和验签(对文件进行验签)
	public boolean SignedFile_Verify(String sInFileName, String sSignData,
			String sEncodedSignCert) {
		boolean flag = false;
		RsaUtil rsautil = new RsaUtil(applicationName);
		
	
		try {
			// Verification uses a new RsaUtil rather than the engine, passing the signature and
			// certificate strings unchanged; flag stays false on any caught exception.
			flag = rsautil.BJK_RsaVerify_File(sInFileName, sSignData, sEncodedSignCert, 0x00000003);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}
		return flag;
	}

	// 抽象方法，数字证书验证
	public boolean Certificate_IsValid(String sEncodedSignCert) {
		boolean valid = false;
		try {
			// Only engine result 1 gives true. Results 0, -1, -2 and -3 throw a VerifyException
			// whose message the surrounding catch prints at once, so they also end in false. Any
			// other result returns false without a trace.
			int verify = safeEng.validateCert(sEncodedSignCert);
			if (verify == 1) {
				valid = true;
			} else if (verify == 0) {
				throw new VerifyException("程序出错");
			} else if (verify == -1) {
				throw new VerifyException("证书不被信任");
			} else if (verify == -2) {
				throw new VerifyException("证书已过期！");
			} else if (verify == -3) {
				throw new VerifyException("证书已被吊销！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	// 抽象方法，数字信封加密(加密证书为Bytes格式)
	public String EnvelopedData_Encrypt(String sInPlain, byte[] sEncodedEncCert) {
		Pkcs7Util pkcs7util = new Pkcs7Util(applicationName);
		Base64Util base64 = new Base64Util(applicationName);
		String res = null;
		byte[] resu = null;
		try {
			// The plaintext is wrapped for the raw certificate with the fixed algorithm code 100,
			// and the envelope is returned as Base64. Any exception is printed and null is
			// returned.
			resu = pkcs7util.BJE_Pkcs7EncodeEnvelope(sInPlain.getBytes(),
					sEncodedEncCert, 100L);
			res = base64.BJS_EncodeBase64(resu);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}

	// 抽象方法，数字信封数据加密解密
	public String EnvelopedData_Decrypt(String sInCipher) {
		String sInPlain = null;
		Base64Util base64 = new Base64Util(applicationName);
		byte[] resu = null;
		try {
			// Input is Base64-decoded and opened by the engine. The plaintext bytes become a
			// String in the platform default charset, so text round-trips with
			// EnvelopedData_Encrypt only when both sides share that charset.
			resu = base64.BJS_DecodeBase64(sInCipher);
			byte[] result = safeEng.decodeP7EnvelopedData(resu);
			sInPlain = new String(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sInPlain;
	}

	// 抽象方法，数字信封加密(加密证书为Base64编码字符串)
	public String EnvelopedData_Encrypt(String sInPlain,
			String sEncodedEncCert) {
		Base64Util base64 = new Base64Util(applicationName);
		Pkcs7Util pkcs7util = new Pkcs7Util(applicationName);
		String message = null;
		byte[] encodecert = null;
		byte[] result = null;
		try {
			// Differs from the byte[] overload only in decoding the certificate from Base64 first;
			// failures return null without printing anything.
			encodecert = base64.BJS_DecodeBase64(sEncodedEncCert);

			result = pkcs7util.BJE_Pkcs7EncodeEnvelope(sInPlain.getBytes(),
					encodecert, 100L);
			message = base64.BJS_EncodeBase64(result);
		} catch (Exception e) {
			return null;
		}
		return message;
	}

	/*
	 * 对称密钥加解密函数
	 * 
	 * inString :待加密的数据 sKey : 加密密钥 返回值为加密后得到的数据（已进行base64编码）
	 */
	public String SymmEncrypt_Encrypt(long alg, String sKey, byte[] inString) {
	
		String outString = null;
		// The IV is bytes 2 through 9, that is {2,3,4,5,6,7,8,9}; the other in-memory symmetric
		// methods build the same eight bytes.
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}
		

		outString = null;

		CryptoUtil cryptoutil = new CryptoUtil(applicationName);
		try {
			// Passes the caller's alg, mode code 2, the data, the IV and sKey's default-charset
			// bytes, and returns the helper's string. Base64 or encryption failures leave null.
			outString = cryptoutil
					.encryptData_des_ecb(alg, 2L,
							  inString, iv, sKey.getBytes());
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (EncryptDataException e) {
			e.printStackTrace();
		}

		return outString;

	}

	// 对称密钥加密算法
	public String SymmEncrypt_Encrypt(String inString, String sKey) {
		
		String outString = null;
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		// The MIME decoder ignores line breaks and any other characters outside the Base64
		// alphabet, so wrapped key text decodes without error.
		Base64.Decoder base64 = Base64.getMimeDecoder();

		try {
			byte[] key = base64.decode(sKey);
			// Encrypts with the instance's Alg_Enc and mode code 2, passing the MIME-decoded key
			// and the default-charset plaintext bytes.
			outString = new CryptoUtil(applicationName).encryptData_des_ecb(
					Alg_Enc, 2L, key, iv,
					inString.getBytes());
		} catch (Exception e) {
			// Any failure, including a malformed key, is reported on standard error with the
			// detail of a SecurityEngineException built with code -201, and the method returns
			// null.
			try {
				throw new SecurityEngineException(-201);
			} catch (SecurityEngineException e1) {

				System.err.println("出现错误：" + e1.getExcptionDetail());
				e1.printStackTrace();
			}
		}
		return outString;
	}

	/**
	 * 对称密钥加密算法 3DES算法
	 * 
	 * @param inString
	 *            待加密数据(String格式)
	 * @param sKey
	 *            密钥(byte[]格式)
	 * @return 加密后的数据(Base64编码后的字符串)
	 */
	public String SymmEncrypt_Encrypt(String inString, byte[] sKey) {
		
		Base64Util base64util = new Base64Util(applicationName);
		String outString = null;
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		CryptoUtil cryptoutil = new CryptoUtil(applicationName);
		// No exceptions are caught, so anything thrown by encryptData_3des_cbc or the encoder
		// reaches the caller. The key bytes are used as given, and the cipher is returned as
		// Base64.
		byte[] bcipher = cryptoutil.encryptData_3des_cbc(iv, sKey,
				inString.getBytes());
		outString = base64util.BJS_EncodeBase64(bcipher);

		return outString;

	}

	/**
	 * 对称密钥解密算法，由调用者指定算法
	 * 
	 * @param alg
	 *            密钥算法
	 * @param sKey
	 *            密钥(String格式)
	 * @param cipherByte
	 *            待解密数据(byte[]格式)
	 * @return 解密后的数据(byte[]格式)
	 */
	public byte[] SymmEncrypt_Decrypt(long alg, String sKey, byte[] cipherByte) {
		
		

		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		byte[] outString = null;
		CryptoUtil cryptoutil = new CryptoUtil(applicationName);
		try {
			// The key is passed as a String and the cipher bytes as given, with the caller's alg
			// and mode code 2. Decryption or Base64 failures are printed and null is returned.
			outString = cryptoutil.decryptData_des_ecb(alg,
					2L, cipherByte, iv, sKey);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}

		return outString;

	}

	/**
	 * 对称密钥解密算法
	 * 
	 * @param sKey
	 *            密钥(String格式)
	 * @param inString
	 *            待解密数据(Base64编码后的字符串)
	 * @return 解密后的数据(byte[]格式)
	 */
	public byte[] SymmEncrypt_Decrypt(String sKey, String inString) {
		
		

		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		byte[] outString = null;
		CryptoUtil cryptoutil = new CryptoUtil(applicationName);
		try {
			Base64.Decoder base64 = Base64.getMimeDecoder();
			// Cipher text is MIME Base64-decoded, then decrypted with Alg_Enc. SymmEncrypt_SetAlg
			// must therefore be in the same state as when SymmEncrypt_Encrypt(String, String)
			// produced the text.
			byte[] bcipher = base64.decode(inString);
			outString = cryptoutil.decryptData_des_ecb(Alg_Enc,
					2L, bcipher, iv, sKey);
		} catch (Exception e) {
			try {
				throw new SecurityEngineException(-201);
			} catch (SecurityEngineException e1) {

				System.err.println("出现错误：" + e1.getExcptionDetail());
				e1.printStackTrace();
			}
		}

		return outString;
	}

	/**
	 * 对称密钥解密算法
	 * 
	 * @param sKey
	 *            密钥(String格式)
	 * @param inBytes
	 *            待解密数据(byte[]格式)
	 * @return 解密后的数据(byte[]格式)
	 */
	public byte[] SymmEncrypt_Decrypt(String sKey, byte[] inBytes) {
		Base64Util base64util = new Base64Util(applicationName);
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		byte[] outBytes = null;
		CryptoUtil cryptoutil = new CryptoUtil(applicationName);
		try {
			// Counterpart of SymmEncrypt_Encrypt(String, byte[]). The key arrives as Base64 and is
			// decoded here, while the cipher bytes are taken raw; any exception is printed and
			// null is returned.
			outBytes = cryptoutil.decryptData_3des_cbc(inBytes, iv,
					base64util.BJS_DecodeBase64(sKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outBytes;

	}

	// 非对称密钥加解密算法
	public String EncryptedData_Encrypt(String sInPlain, byte[] bCert) {
	
		String sResult = null;
		

		// Plaintext uses the default charset and is encrypted directly with the public key in
		// bCert. The result is Base64, and any of the three caught exceptions leaves null.
		byte[] bPlain = sInPlain.getBytes();
		byte[] bCipher = null;

		RsaUtil rsaUTil = new RsaUtil(applicationName);
		Base64Util base64 = new Base64Util(applicationName);

		try {
			bCipher = rsaUTil.BJK_RsaEncrypt(bPlain, bCert);
			sResult = base64.BJS_EncodeBase64(bCipher);
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (RsaEncryptException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}

		return sResult;
	}

	/**
	 * 非对称密钥解密算法
	 * 
	 * @param sInCipher
	 *            待解密数据(Base64编码后的字符串)
	 * @return 解密后的数据(String格式)
	 */
	public String EncryptedData_Decrypt(String sInCipher) {
		
		String sResult = null;
		Base64Util base64Util = new Base64Util(applicationName);

		try {
			byte[] bCipher = base64Util.BJS_DecodeBase64(sInCipher);
			// Decryption uses the engine's private key. The bytes become a String in the default
			// charset, and a Base64 or decryption failure returns null.
			byte[] bplain = safeEng.priKeyDecrypt(bCipher);

			sResult = new String(bplain);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (RsaDecryptException e) {
			e.printStackTrace();
		}

		return sResult;
	}

	/**
	 * 非对称密钥加密算法
	 * 
	 * @param sInPlain
	 *            待加密数据(String格式)
	 * @param sEncodedEncCert
	 *            加密证书
	 * @return 加密后的数据(Base64编码后的字符串)
	 */
	public String EncryptedData_Encrypt(String sInPlain, String sEncodedEncCert) {

		
		String sResult = null;

		Base64Util base64 = new Base64Util(applicationName);
		RsaUtil rsaUTil = new RsaUtil(applicationName);
		
		byte[] bCert = null;
		byte[] bPlain = null;

		byte[] bCipher = null;

		try {
			// Same steps as the byte[] overload once the Base64 certificate has been decoded.
			bCert = base64.BJS_DecodeBase64(sEncodedEncCert);
			bPlain = sInPlain.getBytes();
			bCipher = rsaUTil.BJK_RsaEncrypt(bPlain, bCert);

			sResult = base64.BJS_EncodeBase64(bCipher);
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		} catch (RsaEncryptException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		}
		return sResult;
	}

	public String GetPlainInPut(String sPin, String sEncodedCert) {
		return null;
	}

	public String GetPlainInPut2(String sPin, String sEncodedCard) {
		return null;
	}

	public int Certificate_CheckValidaty(String sEncodedCert, String oids) {
		
		// iRet starts at 0 and stays 0 if decoding or the check throws, so that outcome returns
		// the same value as a check result of 0.
		int iRet = 0;
		Base64Util base64Util = new Base64Util(applicationName);
		CertificateUtil cerutil = new CertificateUtil(applicationName);
		
		try {
			byte[] cert = base64Util.BJS_DecodeBase64(sEncodedCert);
			iRet = cerutil.BJC_CheckCertValidity(cert, oids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * 对数据进行Base64解码
	 * 
	 * @param sData
	 *            待解码的数据(String格式)
	 * @return 解码后的数据(byte[]格式)
	 */
	public byte[] EncodedData_DecodeBase64(String sData) {
		
		byte[] retByte = null;
		Base64Util base64Util = new Base64Util(applicationName);

		// Anything the decoder throws is not caught here and reaches the caller.
		retByte = base64Util.BJS_DecodeBase64(sData);

		return retByte;
	}

	public String EncodedData_EncodeBase64(byte[] inData) {
		Base64Util base64Util = new Base64Util(applicationName);
		return base64Util.BJS_EncodeBase64(inData);	
	}

	public boolean finalizeBjapi() {
		return false;
	}

	public boolean ChangePin(String oldPin, String newPin) {
		return false;
	}

	// 证书扩展信息接口函数
	public String Certificate_GetExtInfo(String sEncodedSignCert, String oids) {
		String sExtCertInfo = null;
		try {
			// For this one OID value the engine is first asked for a different OID. The requested
			// OID is read only when that lookup gives null or an empty string. Every other OID,
			// including null, is read directly, and Base64 or lookup errors return null.
			if (oids != null && oids.equals("2.16.840.1.113732.2")) {
				sExtCertInfo = safeEng.getCertInfoByOid(sEncodedSignCert,
						"1.2.86.11.7.1.8");
				if (sExtCertInfo == null || sExtCertInfo.equals(""))
					sExtCertInfo = safeEng.getCertInfoByOid(sEncodedSignCert,
							oids);
			} else {
				sExtCertInfo = safeEng.getCertInfoByOid(sEncodedSignCert, oids);
			}
		} catch (Base64Exception e) {
			e.printStackTrace();
			sExtCertInfo = null;
		} catch (GetCertInfoException e) {
			e.printStackTrace();
			sExtCertInfo = null;
		}
		return sExtCertInfo;
	}

	public String getXMLSignatureInfo(String xml, int value) {
		String sInfo = null;
		try {
			// value is narrowed to short, so values outside -32768 to 32767 wrap; for example
			// 65537 becomes 1. Any exception gives null.
			sInfo = safeEng.getXMLSignatureInfo(xml, (short) value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sInfo;
	}

	public void setDebug(boolean bFlag) {
		// Needs the inherited applicationName. If it is null, an InitException escapes through
		// sneakyThrow even though the method declares no checked exception.
		if (applicationName != null) {
			if (bFlag) {
				LoggerUtil.setDebug(applicationName, "true");
			} else {
				LoggerUtil.setDebug(applicationName, "false");
			}
		} else {
			throw sneakyThrow(new InitException("没有初始化！"));
		}
	}

	public void verifyCRL() {
		try {
			// Failures are written to both the debug and error logs and printed, and never reach
			// the caller.
			safeEng.verifyCRL();
		} catch (Exception e) {
			LoggerUtil.debuglog(applicationName, "Verfy crl error !");
			LoggerUtil.errorlog(applicationName, "Verfy crl error !");
			e.printStackTrace();
		}
	}
	

	
	public String Certificate_GetInfo(String sEncodedCert, long InfoType) {
		
		String retstr = null;
		try {
			// InfoType is narrowed to int, so values beyond int range wrap; Base64 or lookup
			// errors return null.
			retstr = safeEng.getCertInfo(sEncodedCert, (int) InfoType);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (GetCertInfoException e) {
			e.printStackTrace();
		}
		return retstr;	
	}

	public String HashData(long alg, byte[] plain) {
		
		String retStr = null;
		HashUtil hashUtil = new HashUtil(applicationName);
		Base64Util base64Util = new Base64Util(applicationName);
		try {
			// alg goes straight to the hash helper, and the digest comes back as Base64; a hash
			// failure returns null.
			byte[] bHashValue = hashUtil.BJS_HashBytes(alg, plain);
			retStr = base64Util.BJS_EncodeBase64(bHashValue);

		} catch (HashException e) {
			e.printStackTrace();
		} 

		return retStr;
	}

	public String SecertRecovery(String sSegments) {
		String sSecret = null;
		try {
			// The segment string goes straight to the engine; a recovery failure returns null.
			sSecret = safeEng.secretRecovery(sSegments);
		} catch (SecretRecoveryException e) {
			e.printStackTrace();
		}
		return sSecret;
	}

	public String SecertSegment(String sSecret, int nParam1, int nParam2, int nParam3) {
		String sSegments = null;
		try {
			// The three integers are passed unchanged to the engine's splitting call; a split
			// failure returns null.
			sSegments = safeEng.secretSegment(sSecret, nParam1, nParam2, nParam3);
		} catch (SecretSegmentException e) {
			e.printStackTrace();
		}
		return sSegments;
	}

	public String TimeStamp_GetInfo(String tsr, int info) {
		String retStr = null;
		try {
			// info is passed unchanged, and any of the four caught failures returns null.
			retStr =safeEng.getTimeStampInfo(tsr, info);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Pkcs7DecodeException e) {
			e.printStackTrace();
		}
		return retStr;
	}

	// 时间戳验证成功时返回时间戳信息，否则返回null
	public String TimeStamp_Verify(String sData, String tsr) {
		String retStr = null;
		try {
			// Timestamp info type 3 is fetched only after verification passes, with null as the
			// third argument and algorithm code 3. A failed check and every caught exception both
			// return null.
			if (safeEng.verifyTimeStamp(sData, tsr, null, 3L)) {
				retStr = safeEng.getTimeStampInfo(tsr, 3);
			}
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		} catch (Pkcs7DecodeException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retStr;
	}


	public String EnvelopedDataEx_Encrypt(String sInPlain, String sEncodedEncCert) {
		return null;
	}

	public String EnvelopedDataEx_Encrypt(String sInPlain, byte[] sEncodedEncCert) {
		return null;
	}

	public String EnvelopedDataEx_Decrypt(String sInCipher) {
		return null;
	}
	
	public String TimeStamp_Response(String tsr) {
		
		String Tsr = null;


		try {
			// The request string is handed to the engine with the flag true; a Base64 or timestamp
			// failure returns null.
			Tsr = safeEng.createTimeStampResponse(tsr, true);
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (TsException e) {
			e.printStackTrace();
		}

		return Tsr;	
	}
	
	
	
	public String TimeStamp_Request(byte[] data, long alg) {
		
		String ret = null;
		TsUtil tsUtil = new TsUtil(applicationName);
		
		try {
			// data and alg pass straight to the engine; timestamp, Base64 or hash failures return
			// null.
			ret = safeEng.createTimeStampRequest(data, alg);
		} catch (TsException e) {
			e.printStackTrace();
		} catch (Base64Exception e) {
			e.printStackTrace();
		} catch (HashException e) {
			e.printStackTrace();
		}	
		return ret;
	}


	public String Certificate_GetUniqIdOidByCAId(String CaCode) {
		return safeEng.BJC_GetUniqIdOidByCAId(CaCode);
	}

	public boolean SetContainer(String container) {
		return false;
	}

	public boolean SymmDecrypt_File(String inFile, String OutCipherFile,
			String sPlainKey, long alg) {
		
		boolean boolret = false;
		FileUtil fileutil = new FileUtil(applicationName);
		Base64Util base64 = new Base64Util(applicationName);
		
		try {
			// The Base64 key is decoded before the file helper runs with the caller's alg and mode
			// code 2; only DecryptDataException is caught and turned into false.
			boolret = fileutil.BJS_SymmDecFile(inFile, OutCipherFile,
					base64.BJS_DecodeBase64(sPlainKey), alg,
					2L);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		}
		
		return boolret;
	}

	public boolean SymmDecrypt_File(String inFile, String OutCipherFile,
			byte[] sPlainKey, long alg) {
		
		boolean boolret = false;
		FileUtil fileutil = new FileUtil(applicationName);
		
		try {
			// Same as the String-key overload, but the key bytes are used as given.
			boolret = fileutil.BJS_SymmDecFile(inFile, OutCipherFile,
					sPlainKey, alg, 2L);
		} catch (DecryptDataException e) {
			e.printStackTrace();
		}
		
		return boolret;
	}

	public boolean SymmEncrypt_File(String inFile, String outCipherFile,
			String sPlainKey, long alg) {
		
		boolean sRet = false;
		Base64Util base64Util = new Base64Util(applicationName);
		FileUtil fileUtil = new FileUtil(applicationName);
		
		// No exceptions are caught here. The Base64 key is decoded and passed with the caller's
		// alg and mode code 2, and the helper's boolean is returned.
		sRet = fileUtil.BJS_SymmEncFile(inFile, outCipherFile,
				base64Util.BJS_DecodeBase64(sPlainKey), alg,
				2L);
		
		return sRet;
	}

	public boolean SymmEncrypt_File(String inFile, String outCipherFile,
			byte[] sPlainKey, long alg) {
		
		boolean sRet = false;
		FileUtil fileUtil = new FileUtil(applicationName);
		
		// Same as the String-key overload, without decoding the key.
		sRet = fileUtil.BJS_SymmEncFile(inFile, outCipherFile, sPlainKey, alg,
				2L);
		
		return sRet;
	}

	public boolean SymmEncrypt_SetAlg(String sAlg) {
		boolean flag = true;
		try {
			// Names match case-insensitively. An unknown name reports code -7 on standard error,
			// returns false and leaves Alg_Enc unchanged. A null name throws NullPointerException
			// out of the method, since only SecurityEngineException is caught.
			if (sAlg.equalsIgnoreCase("AES-256")) {
				Alg_Enc = 106L;
			} else if (sAlg.equalsIgnoreCase("AES-128")) {
				Alg_Enc = 108L;
			} else if (sAlg.equalsIgnoreCase("AES-192")) {
				Alg_Enc = 107L;
			} else if (sAlg.equalsIgnoreCase("T-DES")) {
				Alg_Enc = 102L;
			} else if (sAlg.equalsIgnoreCase("T-DES2KEY")) {
				Alg_Enc = 101L;
			} else if (sAlg.equalsIgnoreCase("DES")) {
				Alg_Enc = 100L;
			} else {
				throw new SecurityEngineException(-7);
			}
		} catch (SecurityEngineException e) {

			System.err.println("出现错误：" + e.getExcptionDetail());
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public String SignedDataByP7_Sign(String sInFileData) {
		String result = null;
		try { 
			// Signs the string with algorithm code 3 and returns the engine's Base64 PKCS#7
			// result; any exception gives null.
			result = safeEng.signDataPkcs7Base64(sInFileData, 3L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String SignedDataByP7_Verify(String sSrcData, String sSignData) {
		Pkcs7Util peUtil = new Pkcs7Util(applicationName);
		String result = null;
		byte[] outPkcs7Msg;
		Base64Util base64 = new Base64Util(applicationName);
		try {
			// The verifier returns bytes, which are re-encoded as Base64 for the caller; any
			// exception gives null.
			outPkcs7Msg = peUtil.BJE_Pkcs7Verify_reCert(sSrcData.getBytes(), sSignData);
			result = base64.BJS_EncodeBase64(outPkcs7Msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public void initP7Cert() {
		
		// The outcome is only logged, so callers cannot tell whether the refresh succeeded.
		boolean result = safeEng.initP7Cert();
		
		
		if(result){	
			LoggerUtil.systemlog(applicationName,"再次更新根证书成功！");
		}else{
			LoggerUtil.systemlog(applicationName,"再次更新根证书失败！");
		}
	}

	public void initAppValue() {
		// Pushes the inherited applicationName into the engine; the constructor does not call
		// this.
		safeEng.setAppValue(applicationName);
	}

	public String getApplicationName() {
		return applicationName;
	}

	public SecurityEngine getSafeEng() {
		// Logs to both the debug and error logs, then throws InitException through sneakyThrow
		// without a throws clause.
		if (safeEng == null) {
			LoggerUtil.debuglog(applicationName, "初始化未完成！");
			LoggerUtil.errorlog(applicationName, "初始化未完成！");
			throw sneakyThrow(new InitException("初始化未完成！"));
		}
		return safeEng;
	}

	public String SignedDataXML_Sign(String sXMLData) {
		String sXMLSignature = null;
		
		try {
			// Signs the XML with algorithm code 3; an XML signing failure returns null.
			sXMLSignature = safeEng.signDataXML(sXMLData, 3L);
		} catch (XmlSignException e) {
			e.printStackTrace();
		}
		
		return sXMLSignature;
	}

	public boolean SignedDataXML_Verify(String sXMLSignature) {
		
		boolean result = false;
		
		try {
			// An XmlVerifySignException and a false result from the engine both return false.
			result = safeEng.verifySignedDataXML(sXMLSignature, 3L);
		} catch (XmlVerifySignException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	// 抛出异常而无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked, so the checked exception is rethrown without
		// being declared. The RuntimeException return type lets callers write throw
		// sneakyThrow(...), which tells the compiler the path ends there.
		throw (T) thrown;
	}
	
}

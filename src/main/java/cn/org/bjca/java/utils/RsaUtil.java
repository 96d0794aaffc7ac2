/*
 * RSA encryption, decryption, signing and verification helpers that pick a key source from an
 * integer mode. Mode 4, and in most methods mode 6, uses the passed JCA PrivateKey. Mode 5 goes
 * through the P11Interface using key_label and key_index parsed as an int. In the signing methods,
 * mode 6 calls the card's externalSign. Public keys come from X.509 certificate bytes, and
 * Base64Util and HashUtil instances built from the inherited application name handle encoding and
 * file digests. Most methods log failures through the inherited errorlog/debuglog and return null
 * or false, while verifySignHashedData rethrows as VerifySignDataException.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.utils.FileUtil;

import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.HashUtil;

import com.quatetix.device.local.Card;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.RSAPublicKeyStructure;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.crypto.params.RSAKeyParameters;
import org.fenvavia.crypto.params.RSAPrivateCrtKeyParameters;
import org.fenvavia.crypto.signers.BJCASigner;
import org.fenvavia.jce.exception.P11ConnectException;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.util.ByteArrayUtil;

/**
 * RSA非对称加、解密 、签名、验签工具类
 * 
 */
public class RsaUtil extends SuperUtil {

	/**
	 *	RSA类的构造函数
	 *
	 *	@param	applicationName	调用者名称
	 *
	 */

	public RsaUtil(String applicationName){
		// applicationName is stored by SuperUtil and later reused as the name for every Base64Util
		// and HashUtil this class creates, except the HashUtil in the mode 6 branch of
		// BJK_RsaSignNoHash, which gets an empty name.
		super(applicationName);
	}
	
	/**
	 * 非对称解密
	 * 
	 * @param input
	 *            需要解密的数据
	 * @param alg
	 *            密钥容器类型 4、6：使用传入的私钥 , 5：使用pkcs11接口
	 * @param key_index
	 *            密钥索引号
	 * @param key_label
	 *            密钥标示
	 * @param initialVector
	 *            初始向量
	 * 
	 * @return 返回解密后的数据
	 */
	public byte[] BJK_RsaDecrypt(byte[] input, int alg, String key_index,
			String key_label, byte[] initialVector,PrivateKey key, P11Interface p11) {
		// Returns raw plaintext bytes, or null if decryption fails or the mode is not handled.
		byte[] decryptedData = null;
		debuglog("start RSA decrypt ...");
		try {
			decryptedData = null;
			// An alg outside 4, 5 and 6 runs no branch, so decryptedData stays null.
			if (alg == 4 || alg ==6) {
				// 构建RSA cipher并对加密数据进行解密
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				// With PKCS#1 v1.5 padding, key must be the RSA private key matching the
				// encrypting public key, and input must be exactly one modulus-length block, e.g.
				// 256 bytes for a 2048-bit key. Otherwise doFinal throws and the outer catch
				// returns null.
				decryptedData = cipher.doFinal(input);
			} else if (alg == 5) {
				// 使用P11接口
				try {
					// 利用pkcs＃11接口解密
					decryptedData = p11.priKeyDecryptByRsa(key_label, Integer.parseInt(key_index), input);
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
				}
			}
			debuglog("RSA decrypt end...");
			// When decryptedData is still null (a P11 connection failure or an unhandled alg),
			// this length access throws, and the outer catch logs it and returns null.
			debuglog("decrypt result length == " + decryptedData.length);

		} catch (Exception e) {
			errorlog("Exception in asymmetric decryption of RSA",e);
			debuglog("Exception in asymmetric decryption of RSA");
			decryptedData = null;
		}
		return decryptedData;
	}

	/**
	 * 非对称解密,输入为base64编码的密文
	 * 
	 * @param input
	 *            需要解密的数据（base64编码）
	 * @param alg
	 *            密钥容器类型 4、6：使用传入的私钥 , 5：使用pkcs11接口
	 * @param key_index
	 *            密钥索引
	 * @param key_label
	 *            密钥标识
	 * @param initialVector
	 *            初始向量
	 * 
	 * @return 返回解密后的字符串
	 */
	public String BJK_RsaDecrypt_OAEP(String input, int alg, String key_index,
			String key_label, byte[] initialVector,PrivateKey key, P11Interface p11) {
		// 实例化base64转换类
		Base64Util base64Util = new Base64Util(applicationName);
		byte[] decodeinput = null;
		byte[] decryptedData = null;
		// 将base64转换为原始数据进行解密
		String decryptedString = null;
		debuglog("start RSA decrypt ...");
		try {
			// Decodes the Base64 ciphertext before any mode is chosen; any exception here goes to
			// the outer catch and yields null.
			decodeinput = base64Util.BJS_DecodeBase64(input);
			if (alg == 4||alg==6) {
				// 构建RSA cipher进行解密
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				decryptedData = cipher.doFinal(decodeinput);
				// Plaintext bytes are turned into a String with the platform default charset, so
				// binary plaintext or text in another encoding may not survive the conversion.
				decryptedString = new String(decryptedData);
			} else if (alg == 5) {
				// 使用P11接口解密
				try {
					//利用pkcs＃11接口解密
					decryptedData = p11.priKeyDecryptByRsa(key_label, Integer.parseInt(key_index), decodeinput);
					decryptedString = new String(decryptedData);
				
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
					decryptedString = null;
				}
			}
			debuglog("RSA decrypt end...");
			// The null check lets an unhandled alg or a P11 failure return null without going
			// through the exception path.
			debuglog("decrypt result length == " + (decryptedString == null ? 0 : decryptedString.length()));
		} catch (Exception e) {
			errorlog("Exception in asymmetric decryption of RSA",e);
			debuglog("Exception in asymmetric decryption of RSA");
			decryptedString = null;
		}
		return decryptedString;
	}

	/**
	 * 非对称加密
	 * 
	 * @param input
	 *            需要加密的数据
	 * @param publicKey
	 *            加密证书
	 * 
	 * @return 返回加密后的数据
	 */
	public byte[] BJK_RsaEncrypt(byte[] input, byte[] publicKey) {
		byte[] decryptedData = null;
		try {
			// 将加密证书流转换为公钥
			InputStream inStream = new ByteArrayInputStream(publicKey);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			PublicKey key = cert.getPublicKey();

			// 构建RSA cipher，并用加密公钥对明文加密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding uses at least 11 bytes, so a 2048-bit (256-byte) key accepts at
			// most 245 input bytes. Longer input throws, and null is returned.
			decryptedData = cipher.doFinal(input);
		} catch (Exception e) {
			errorlog("Exception in asymmetric encryption of RSA",e);
			debuglog("Exception in asymmetric encryption of RSA");
			decryptedData = null;
		}
		return decryptedData;
	}

	/**
	 * 非对称加密，结果以base64编码返回
	 * 
	 * @param input
	 *            需要加密的数据
	 * @param publicKey
	 *            加密证书
	 * 
	 * @return 返回加密后的数据（base64编码）
	 */
	public String BJK_RsaEncrypt_OAEP(byte[] input, byte[] publicKey) {
		Base64Util base64Util = new Base64Util(applicationName);
		byte[] encryptedData = null;
		String encryptedString = null;
		try {
			// 将证书流转换为公钥
			InputStream inStream = new ByteArrayInputStream(publicKey);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			PublicKey key = cert.getPublicKey();

			// 构建RSA密码，并对数据进行加密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryptedData = cipher.doFinal(input);

			// 将加密数据用base64编码为字符串形式
			encryptedString = base64Util.BJS_EncodeBase64(encryptedData);
		} catch (Exception e) {
			errorlog("Exception in asymmetric encryption of RSA",e);
			debuglog("Exception in asymmetric encryption of RSA");
			encryptedString = null;
		}
		return encryptedString;
	}

	/**
	 * 非对称签名
	 * 
	 * @param inputInitialVector
	 *            需要签名的数据
	 * @param alg
	 *            密钥容器类型 4：使用传入的私钥 , 5：使用pkcs11接口 , 6：外部签名
	 * @param key_index
	 *            签名证书密钥索引号
	 * @param key_label
	 *            签名证书密钥标识
	 * @param reserve1
	 *            外部签名所用的认证数据
	 * @return 返回签名后的数据,非base64编码
	 */
	public byte[] BJK_RsaSignNoHash(byte[] inputInitialVector, long favorcertid, int alg,
			byte[] cachedIv, String key_index, String key_label,PrivateKey key, P11Interface p11,
			byte[] reserve1, byte[] reserve2) {
		// Only case 6 assigns this variable, so any return through it after the switch is null:
		// after a caught exception, or for an alg with no case.
		byte[] signInfoBase64 = null;
		switch (alg) {
		case 4:
			// 本地生成签名

			try {
				// SHA1withRSA hashes the input itself with SHA-1 and applies PKCS#1 v1.5, matching
				// what BJK_RsaVerifyNoHash checks.
				Signature rsaSign = Signature.getInstance("SHA1withRSA");
				rsaSign.initSign(key);
				rsaSign.update(inputInitialVector);
				return rsaSign.sign();
			} catch (Exception e) {
				errorlog("Exception in RsaSignNoHash!", e);
				debuglog("Exception in RsaSignNoHash!");
				signInfoBase64 = null;
			}
			break;
		case 5:
			// p11签名
			try {
				try {
					// 利用Pkcs#11接口签名
					return p11.signByRsaSha1(inputInitialVector, key_label, Integer.parseInt(key_index));
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
					signInfoBase64 = null;
				}
			} catch (Exception e) {
				errorlog("Exception in RsaSignNoHash!", e);
				debuglog("Exception in RsaSignNoHash!");
				signInfoBase64 = null;
			}
			break;
		case 6:
			// 外部签名：先摘要，再调用卡的外部签名接口
			try {
				// The digest uses selector 0L, the same value the file-signing methods pass to
				// HashUtil.BJS_HashFile.
				byte[] dgst = new HashUtil("").BJS_HashBytes(0L, inputInitialVector);
				// reserve1 is handed to the card as its authentication data; reserve2 and cachedIv
				// are not read in this method.
				byte[] signResult = Card.getInstance().externalSign(1, dgst, reserve1);
				// 返回结果前4字节为状态码，其后为签名值
				int rv = ByteArrayUtil.getFirstIntFromByteArray(signResult, 0);
				if (rv != 0) {
					errorlog("external sign failed, rv[0x"+Integer.toHexString(rv)+"]");
					debuglog("external sign failed, rv[0x"+Integer.toHexString(rv)+"]");
					return null;
				}
				// Drops the 4-byte status prefix, e.g. a 260-byte card result leaves a 256-byte
				// signature.
				signInfoBase64 = new byte[signResult.length-4];
				System.arraycopy(signResult, 4, signInfoBase64, 0, signResult.length-4);
				return signInfoBase64;
			} catch (Exception e) {
				errorlog("Exception in RsaSignNoHash!", e);
				debuglog("Exception in RsaSignNoHash!");

			}
			break;
		}
		return signInfoBase64;
	}

	/**
	 * 非对称签名,对指定文件流进行签名
	 * 
	 * @param fis
	 *            需要签名的文件流
	 * @param alg
	 *            密钥容器类型 4、6：使用传入的私钥 , 5：使用pkcs11接口
	 * @param key_index
	 *            签名证书密钥索引号
	 * @param key_label
	 *            签名证书密钥标识
	 * @return 返回签名后的数据,经过base64编码
	 */
	public String BJK_RsaSign_File(InputStream fis, long favorcertid, int alg,
			byte[] cachedIv, String key_index, String key_label,PrivateKey key, P11Interface p11) {
		String sigInfoBase64 = null;
		Base64Util base64Util = new Base64Util(applicationName);
		HashUtil hashUtil = new HashUtil(applicationName);
		byte[] sigInfo = null;
		try {
			// Modes 4 and 6 both stream the data through JCA SHA1withRSA with the passed key.
			if (alg == 4||alg== 6) {
				Signature rsaSign = Signature.getInstance("SHA1withRSA");
				rsaSign.initSign(key);
				byte[] inBuffer = new byte[131072];
				int len = 0 ;
				// read returns -1 at end of stream, and passing len feeds only the bytes actually
				// read. For example, a 300000-byte stream read in full chunks updates with 131072,
				// 131072 and 37856 bytes.
				while((len = fis.read(inBuffer)) != -1){
					rsaSign.update(inBuffer, 0, len);
				}
				sigInfo = rsaSign.sign();
				// This method closes the stream only on this success path; in mode 5 or on an
				// exception the caller still owns it.
				fis.close();
			} else if (alg == 5) {
				// 生成文件摘要
				byte[] dgst = hashUtil.BJS_HashFile(0L, fis);
				// 生成签名
				try {
					// 利用Pkcs#11接口签名摘要数据
					sigInfo = p11.signByRsa(dgst, key_label, Integer.parseInt(key_index));
					
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
					sigInfoBase64 = null;
				}
			}
			// 将签名数据用base64编码为字符串型
			sigInfoBase64 = base64Util.BJS_EncodeBase64(sigInfo);
		} catch (Exception e) {
			errorlog("Exception in BJK_RsaSign_File!", e);
			debuglog("Exception in BJK_RsaSign_File!");
		}

		return sigInfoBase64;
	}

	/**
	 * RSA签名，对指定路径的文件进行摘要并签名
	 * 
	 * @param filename
	 *            文件路径名称
	 * @param favorcertid
	 *            推荐证书集合ID
	 * @param alg
	 *            密钥容器类型 4、6：使用传入的私钥 , 5：使用pkcs11接口
	 * @param key_index
	 *            签名证书密钥索引号
	 * @param key_label
	 *            签名证书密钥标识
	 * @return 签名结果, 经过base64编码
	 */
	public String BJK_RsaSign_File(String filename, long favorcertid, int alg,
			byte[] cachedIv, String key_index, String key_label,PrivateKey key,
			P11Interface p11) {
		Base64Util base64Util = new Base64Util(applicationName);
		HashUtil hashUtil = new HashUtil(applicationName);
		byte[] sigInfo = null;
		try {
			if (alg == 4||alg==6) {
				Signature rsaSign = Signature.getInstance("SHA1withRSA");
				rsaSign.initSign(key);
				// The file is opened only after initSign succeeds, and the finally block closes it
				// even if reading or signing throws.
				InputStream is  = new FileInputStream(filename);
				try {
					byte[] inBuffer = new byte[131072];
					int len = 0 ;
					while((len = is.read(inBuffer)) != -1){
						rsaSign.update(inBuffer, 0, len);
					}
					sigInfo = rsaSign.sign();
				} finally {
					is.close();
				}
			} else if (alg == 5) {
				// 对文件进行摘要，直接传文件路径
				byte[] dgst = hashUtil.BJS_HashFile(0L, filename);
				// 签名摘要数据
				try {
					// 使用Pkcs#11接口
					sigInfo = p11.signByRsa(dgst, key_label, Integer.parseInt(key_index));
					
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
				}
			}
			// 将签名数据用base64进行编码
			String sigInfoBase64 = base64Util.BJS_EncodeBase64(sigInfo);
			return sigInfoBase64;
		} catch (Exception e) {
			errorlog("Exception in BJK_RsaSign_File!", e);
			debuglog("Exception in BJK_RsaSign_File!");
		}

		// Reached only when an exception was caught above.
		return null;
	}

	/**
	 * 非对称公钥验签，使用证书验证签名
	 * 
	 * @param inputInitialVector
	 *            需要验签的数据
	 * @param signedValue
	 *            签名值
	 * @param signerCert
	 *            签名证书
	 * @param favorcertid
	 *            推荐证书集合ID
	 * @return true ：验证成功 false ：验证失败
	 */
	public boolean BJK_RsaVerifyNoHash(byte[] inputInitialVector, byte[] signedValue,
			byte[] signerCert, long favorcertid) {
		// CertificateFactory reads only the first certificate in signerCert. If that certificate's
		// critical key-usage extension excludes digital signatures, initVerify throws and false is
		// returned.
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream inStream = new ByteArrayInputStream(signerCert);
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			// 使用证书对数据进行验签
			Signature rsaSign = Signature.getInstance("SHA1withRSA");
			rsaSign.initVerify(cert);
			rsaSign.update(inputInitialVector);
			// A mismatched signature gives false, and malformed signature bytes throw and also
			// give false, so callers cannot tell the two apart.
			boolean flag = rsaSign.verify(signedValue);
			inStream.close();
			return flag;
		} catch (Exception e) {
			debuglog("Exception in verifying signature,RsaVerifyNoHash");
			errorlog("Exception in verifying signature,RsaVerifyNoHash", e);
			return false;
		}

	}

	/**
	 * 非对称公钥验签，使用公钥验证签名
	 * 
	 * @param inputInitialVector
	 *            需要验签的数据
	 * @param signedValue
	 *            签名值
	 * @param key
	 *            验签公钥
	 * @return true ：验证成功 false ：验证失败
	 */
	public boolean BJK_RsaVerifyNoHash(byte[] inputInitialVector, byte[] signedValue,
			PublicKey key) {
		try {
			// Uses the same algorithm as the mode 4 signing path, so key must be the RSA public
			// key of that signer.
			Signature rsaSign = Signature.getInstance("SHA1withRSA");
			rsaSign.initVerify(key);
			rsaSign.update(inputInitialVector);
			boolean flag = rsaSign.verify(signedValue);
			return flag;
		} catch (Exception e) {
			debuglog("Exception in verifying signature,RsaVerifyNoHash");
			errorlog("Exception in verifying signature,RsaVerifyNoHash", e);
			return false;
		}

	}

	/**
	 * 非对称验签，验证传入的文件流及其签名
	 * 
	 * @param fis
	 *            文件流
	 * @param filesign
	 *            base64字符串 签名值
	 * @param certchain
	 *            签名证书（base64编码）
	 * @param favorcertid
	 *            推荐证书集合ID
	 * @return true ：验证成功 false ：验证失败
	 */
	public boolean BJK_RsaVerify_File(InputStream fis, String filesign,
			String certchain, long favorcertid) {
		// Both the signature and the certificate arrive Base64-encoded and are decoded before
		// parsing.
		try {
			Base64Util base64Util = new Base64Util(applicationName);
			FileUtil fileUtil = new FileUtil(applicationName);
			byte[] filesigncode = null;
			byte[] signerCert = null;
			// 解码签名值
			filesigncode = base64Util.BJS_DecodeBase64(filesign);
			// 解码签名证书
			signerCert = base64Util.BJS_DecodeBase64(certchain);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream inStream = new ByteArrayInputStream(signerCert);
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			
			Signature rsaSign = Signature.getInstance("SHA1withRSA");
			rsaSign.initVerify(cert);
			byte[] inBuffer = new byte[131072];
			int len = 0 ;
			// Uses the same 128 KiB chunked SHA1withRSA stream as the mode 4/6 branch of
			// BJK_RsaSign_File, so signatures from that branch check here.
			while((len = fis.read(inBuffer)) != -1){
				rsaSign.update(inBuffer, 0, len);
			}
			boolean flag = rsaSign.verify(filesigncode);
			// The caller's stream is closed only when verification completes; after an exception
			// it stays open.
			fis.close();
			inStream.close();
			return flag;
		} catch (Exception e) {
			errorlog("Exception in BJK_RsaSign_File!", e);
			debuglog("Exception in BJK_RsaSign_File!");
		}

		// Any exception, including bad Base64, an unparseable certificate or a read error, yields
		// false, the same as a signature mismatch.
		return false;
	}

	/**
	 * RSA非对称算法，对指定路径的文件进行签名值验证
	 * 
	 * @param filename
	 *            传入文件路径名称
	 * @param signValue
	 *            签名值,base64
	 * @param certchain
	 *            签名证书（base64编码）
	 * @param favorcertid
	 *            推荐证书集合ID
	 * @return true ：验证成功 false ：验证失败
	 */
	public boolean BJK_RsaVerify_File(String filename, String signValue,
			String certchain, long favorcertid) {

		try {
			Base64Util base64Util = new Base64Util(applicationName);
			FileUtil fileUtil = new FileUtil(applicationName);
			byte[] filesigncode = null;
			byte[] signerCert = null;
			// 解码签名值
			filesigncode = base64Util.BJS_DecodeBase64(signValue);
			// 解码签名证书
			signerCert = base64Util.BJS_DecodeBase64(certchain);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream inStream = new ByteArrayInputStream(signerCert);
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(inStream);
			Signature rsaSign = Signature.getInstance("SHA1withRSA");
			rsaSign.initVerify(cert);
			// The file is opened only after the certificate parses and the verifier is set up, so
			// a bad certificate never opens it; the finally block closes it on every path.
			InputStream fis = new FileInputStream(filename);
			boolean flag;
			try {
				byte[] inBuffer = new byte[131072];
				int len = 0 ;
				while((len = fis.read(inBuffer)) != -1){
					rsaSign.update(inBuffer, 0, len);
				}
				flag = rsaSign.verify(filesigncode);
			} finally {
				fis.close();
			}
			inStream.close();
			return flag;
		} catch (Exception e) {
			errorlog("Exception in BJK_RsaSign_File!", e);
			debuglog("Exception in BJK_RsaSign_File!");
		}

		return false;
	}

	/**
	 * 使用RSA对摘要数据进行签名
	 * 
	 * @param hash_data
	 *            需要签名的摘要数据
	 * @param opt_type
	 *            密钥容器类型 4：软件 , 5：pkcs11接口 , 6：外部签名
	 * @param key_index
	 *            密钥索引
	 * @param key_label
	 *            密钥标识
	 * @param private_key
	 *            RSA私钥
	 * @param pa
	 *            PKCS11接口
	 * @param sgdCardAuth
	 *            card认证码
	 * @return 签名值，失败返回null
	 */
	public byte[] signHashData(byte[] hash_data, int opt_type, String key_index,
			String key_label, RSAPrivateCrtKeyParameters private_key,
			P11Interface pa, byte[] sgdCardAuth) {
		// hash_data must already be a digest. Mode 4 signs it in software with the CRT private
		// key, mode 5 through signByRsa, and mode 6 on the card using sgdCardAuth. Any other
		// opt_type returns null.
		try {

			byte[] signInfo = null;
			if (opt_type == 4) {// 软件

				BJCASigner signer = null;
				signer = new BJCASigner();
				// true selects signing; verifySignHashedData calls init(false, ...) with public
				// parameters as the counterpart check.
				signer.init(true, private_key);
				signer.update(hash_data, 0, hash_data.length);
				signInfo = signer.generateSignature();
			} else if (opt_type == 5) {// p11，硬件加密机
				try {

					// A P11ConnectException leaves signInfo null, so null is returned below.
					signInfo = pa.signByRsa(hash_data, key_label, Integer.parseInt(key_index));
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					errorlog("Exception in p11 connection !",e);
					debuglog("Exception in p11 connection !");
				}

			}else if(opt_type == 6){//外部签名
				//调用卡的外部签名接口
				try{
					signInfo = Card.getInstance().externalSign(1, hash_data, sgdCardAuth);
					// 返回结果前4字节为状态码，其后为签名值
					int rv = ByteArrayUtil.getFirstIntFromByteArray(signInfo, 0);
					if(rv != 0){
						errorlog("external sign failed, rv[0x"+Integer.toHexString(rv)+"]");
						debuglog("external sign failed, rv[0x"+Integer.toHexString(rv)+"]");
						return null;
					}
					byte[] temp = new byte[signInfo.length-4];
					System.arraycopy(signInfo, 4, temp, 0, signInfo.length-4);
					signInfo = temp;
				}catch(Exception e){
					debuglog("Exception in signature,signHashData",e);
					errorlog("Exception in signature,signHashData", e);
					return null;
				}
			}

			return signInfo;
		} catch (Exception e) {
			debuglog("Exception in signature,signHashData",e);
			errorlog("Exception in signature,signHashData", e);
			return null;
		}

	}

	/**
	 * Counterpart of signHashData mode 4: rebuilds the RSA public key from the certificate
	 * structure and uses BJCASigner to check signedValue over hash_data. A mismatch returns false,
	 * but any parsing or signer exception is logged and rethrown as VerifySignDataException,
	 * unlike the other verify methods, which return false.
	 */
	public boolean verifySignHashedData(byte[] hash_data, byte[] signedValue,
			X509CertificateStructure cs) throws VerifySignDataException {
		try {

			// 获取公钥信息
			byte[] pubKeyPacket = cs.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
			ByteArrayInputStream inStream1 = new ByteArrayInputStream(
					pubKeyPacket);
			ASN1InputStream asn1IS = new ASN1InputStream(inStream1);
			ASN1Sequence aseq = (ASN1Sequence) asn1IS.readObject();
			RSAPublicKeyStructure rsa = new RSAPublicKeyStructure(aseq);
			BigInteger modulus = rsa.getModulus();
			BigInteger publicExponet = rsa.getPublicExponent();

			// false marks these parameters as a public key, as the verify mode of init needs.
			RSAKeyParameters pa = new RSAKeyParameters(false, modulus,
					publicExponet);

			BJCASigner signer = new BJCASigner();
			signer.init(false, pa);
			signer.update(hash_data, 0, hash_data.length);
			boolean bl = signer.verifySignature(signedValue);
			return bl;
		} catch (Exception e) {
			debuglog("Exception in verify signature, verifySignHashedData",e);
			errorlog("Exception in verify signature, verifySignHashedData",e);
			throw new VerifySignDataException("Exception in verify signature, verifySignHashedData");
		}
	}

}

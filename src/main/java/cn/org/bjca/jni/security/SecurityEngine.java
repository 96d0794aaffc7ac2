package cn.org.bjca.jni.security;

import bjca.org.multi.util.LoggerUtil;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.config.ValueProvider;
import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.exception.FinalizeException;
import cn.org.bjca.exception.GetCertInfoException;
import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.Pkcs7DecodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7EncodeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.exception.RandomNumberException;
import cn.org.bjca.exception.RsaDecryptException;
import cn.org.bjca.exception.RsaEncryptException;
import cn.org.bjca.exception.RsaSignException;
import cn.org.bjca.exception.SecretRecoveryException;
import cn.org.bjca.exception.SecretSegmentException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.framework.Log;
import cn.org.bjca.jni.utils.CryptoUtil;
import cn.org.bjca.jni.utils.FileUtil;
import cn.org.bjca.jni.utils.HashUtil;
import cn.org.bjca.jni.utils.NumberUtil;
import cn.org.bjca.jni.utils.Pkcs7Util;
import cn.org.bjca.jni.utils.RsaUtil;
import cn.org.bjca.jni.utils.SecretUtil;
import cn.org.bjca.jni.utils.TsUtil;
import cn.org.bjca.jni.utils.XMLSignUtil;
import cn.org.bjca.security.SecurityUtil;
import cn.org.bjca.security.SuperEngine;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.CertificateUtil;
import cn.org.bjca.utils.GetPathUtil;

import com.fenvavia.security.exception.SecurityEngineException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import cn.org.bjca.sign.util.P7bChain;

import java.util.Base64;

/**
 * 实例化产生调用本地库的对象BjcaApiEngine.<br>
 * 初始化--登录---行操作----注销；
 */
public class SecurityEngine extends Log {

	private static final int logon_mode = 1;

	/**
	 * 信任根p7b内容
	 */
	private String allP7b;

	/**
	 * 信任根证书列表
	 */
	private ArrayList p7List;

	private BjcaApiEngine apiEngine = null;

	/**
	 * 运行环境标识 <br>
	 * m_Iinitmode = 3 disk 证书介质
	 */
	public int m_Iinitmodel = 3;

	/**
	 * 日志开关
	 */
	private String debug = "false";

	/**
	 * 容器名称
	 */
	private String m_container = null;

	/**
	 * 应用名称
	 */
	private String m_appName = null;

	/**
	 * 证书介质类型
	 */
	private String m_devType = null;

	/**
	 * 容器口令
	 */
	private String m_password = null;

	/**
	 * 证书类型，为1时签名证书与加密证书相同
	 */
	private String m_keyType = null;

	/**
	 * 证书厂商编码
	 */
	private String m_provider = null;

	/**
	 * 私有库名称
	 */
	private String m_privateDll = null;

	/**
	 * 证书验证策略
	 */
	private int m_policytype = 2;

	private ArrayList m_catypeList = null;

	private ArrayList trustObjectList = null;

	private Properties m_appProhibitsList = null;

	private String m_verifyTime = null;

	/**
	 * 标识符
	 */
	private String m_uniqidoid = null;

	/**
	 * 签名证书
	 */
	private byte[] m_signCertBytes = null;

	/**
	 * 加密证书
	 */
	private byte[] m_encryptCertBytes = null;

	/**
	 * 加密证书 pfx格式证书
	 */
	private byte[] m_encryptPfx = null;

	/**
	 * 签名证书 pfx格式证书
	 */
	private byte[] m_signPfx = null;

	/**
	 * 本地库实例化
	 * 
	 * @param appName 应用名称
	 */
	public SecurityEngine(String appName) {
		super(appName);
	}

	/**
	 * 初始化容器单证中的证书
	 */
	private boolean initSvrCert() {
		GetPathUtil gp = new GetPathUtil(applicationName);
		FileUtil fu = new FileUtil(applicationName);
		byte[] dwExchCertLen = (byte[]) null;
		long certLen[] = new long[1];
		byte[] dwCertLen = (byte[]) null;
		long signLen[] = new long[1];
		int certType = Integer.parseInt(m_keyType);
		if (m_Iinitmodel == 3) {
			String diskExchPfx = gp.getDiskExchPfx(m_container);
			m_encryptCertBytes = fu.readFile(gp
					.getDiskExchCert(m_container));
			m_encryptPfx = fu.readFile(diskExchPfx);
			if (certType == 1) {
				m_signCertBytes = m_encryptCertBytes;
				m_signPfx = m_encryptPfx;
			} else {
				String diskSignPfx = gp.getDiskSignPfx(m_container);
				m_signCertBytes = fu.readFile(gp
						.getDiskSignCert(m_container));
				m_signPfx = fu.readFile(diskSignPfx);
			}
		} else {
			// init the encipherment certificates
			int retcode = apiEngine.BCA_GetUsrCertificate(m_container
					.getBytes(), m_container.getBytes().length, 0, dwExchCertLen,
					certLen);

			if (retcode == 0) {
				dwExchCertLen = new byte[(int) certLen[0]];
				retcode = apiEngine.BCA_GetUsrCertificate(m_container.getBytes(),
						m_container.getBytes().length, 0, dwExchCertLen,
						certLen);
			}

			if (retcode != 0) {
				errorlog("Failed to initialize the encipherment certificate!");
				debuglog("Failed to initialize the encipherment certificate！");
				return false;
			}

			m_encryptCertBytes = dwExchCertLen;
			if (certType == 1) {
				m_signCertBytes = m_encryptCertBytes;
			} else {
				// init tht signature certificate
				retcode = apiEngine.BCA_GetUsrCertificate(m_container.getBytes(),
						m_container.getBytes().length, 2, dwCertLen, signLen);

				if (retcode == 0) {
					dwCertLen = new byte[(int) signLen[0]];
					retcode = apiEngine
							.BCA_GetUsrCertificate(m_container.getBytes(),
									m_container.getBytes().length, 2, dwCertLen,
									signLen);
				}
				if (retcode != 0) {
					errorlog("Fail to initialize the signature certificate!");
					debuglog("Fail to initialize the signature certificate!");
					return false;
				}

				m_signCertBytes = dwCertLen;
			}
		}
		return true;
	}

	/**
	 * 获取证书有效期
	 * 
	 * @param pCert
	 * @param date
	 * @return
	 */
	public int BJC_CheckCertValidaty(byte[] pCert, String date) {
		int days = 0;

		try {
			if (apiEngine != null) {
				byte[] pCerCertValidBegin = (byte[]) null;
				long len[] = new long[1];
				int retcode = -1;// 返回码
				String fromValue = null;
				String endValue = null;
				// 获取证书有效期起始时间
				retcode = apiEngine.BCA_GetCertificateInfo(pCert, pCert.length,
						11, pCerCertValidBegin, len);

				if (retcode == 0) {
					pCerCertValidBegin = new byte[(int) len[0]];
					retcode = apiEngine.BCA_GetCertificateInfo(pCert, pCert.length,
							11, pCerCertValidBegin, len);
					fromValue = new String(pCerCertValidBegin);
				}

				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
				Date date2 = null;

				if (date != null && !date.equals("")) {
					// 设定时间与证书起始时间比较
					date2 = format.parse(date);
				} else {
					date2 = new Date();
				}
				// 证书起始时间
				Date date1 = format.parse(fromValue.substring(0, 4) + "/"
						+ fromValue.substring(4, 6) + "/" + fromValue.substring(6, 8));
				days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));

				if (days < 0) {
					return days;
				} else {
					byte[] pCerCertValidEnd = (byte[]) null;
					// 获取证书有效期终止时间
					retcode = apiEngine.BCA_GetCertificateInfo(pCert, pCert.length,
							12, pCerCertValidBegin, len);

					if (retcode == 0) {
						pCerCertValidEnd = new byte[(int) len[0]];
						retcode = apiEngine.BCA_GetCertificateInfo(pCert,
								pCert.length, 12, pCerCertValidEnd, len);
						endValue = new String(pCerCertValidEnd);
					}

					date1 = format.parse(endValue.substring(0, 4) + "/"
							+ endValue.substring(4, 6) + "/"
							+ endValue.substring(6, 8));

					days = (int) ((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24));
				}

				if (retcode != 0) {
					errorlog("获取证书有效期时间出错！");
					debuglog("获取证书有效期时间出错！");
					throw new Exception("获取证书有效期时间出错！");
				}
			} else {
				throw new Exception("初始化工作未完成！");
			}
		} catch (Exception e) {
			errorlog("错误原因是：" + e.getMessage());
			debuglog("错误原因是：" + e.getMessage());
			days = 0;
		}
		return days;
	}

	/**
	 * 根据CA获取 证书标识UniqId的OID
	 * 
	 * @param CAId the CA's id
	 * @return 该CA配置的uniqidoid
	 */
	public String BJC_GetUniqIdOidByCAId(String CAId) {
		Properties ps = ValueProvider.getTrustCert(CAId);
		return ps.getProperty("uniqidoid");
	}

	/**
	 * pkcs1解密后，通过密码进一步解密数据
	 * 
	 * @param strPreData 待解密数据
	 * @param strPin 解密密码
	 * @return 解密后的数据
	 */
	public byte[] BJ_GetPlainInPut2(String strPreData, String strPin) {

		byte[] result = null;

		Base64Util b64 = new Base64Util(applicationName);
		// 解码加密文
		byte[] strSrcArray = b64.BJS_DecodeBase64(strPreData);
		if (strSrcArray.length < 264) {
			return null;
		}
		int iTailLen = strSrcArray.length - 257;
		// 取出数据
		byte[] dataBuf = new byte[iTailLen];
		System.arraycopy(strSrcArray, 257, dataBuf, 0, iTailLen);
		// 取出对称密钥的密文
		int symkeyLen = 0;
		symkeyLen = strSrcArray[0] * 64;
		byte[] symkey = new byte[symkeyLen];
		System.arraycopy(strSrcArray, 1, symkey, 0, symkeyLen);

		try {
			byte[] retBuffer = (byte[]) null;
			long retBufferLen[] = new long[1];
			int ret;
			if (m_Iinitmodel == 3) {
				// 硬盘证书解对称密钥密文，得到对称密钥
				byte[] diskEncryPfxBytes = this.m_encryptPfx;
				ret = apiEngine.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(m_password
						.getBytes(), m_password.getBytes().length, diskEncryPfxBytes,
						diskEncryPfxBytes.length, symkey, symkey.length,
						retBuffer, retBufferLen);
				if (ret == 0) {
					retBuffer = new byte[(int) retBufferLen[0]];
					ret = apiEngine.BCA_Pkcs1RsaPrivateKeyDecByPkcs12(m_password
							.getBytes(), m_password.getBytes().length, diskEncryPfxBytes,
							diskEncryPfxBytes.length, symkey, symkey.length,
							retBuffer, retBufferLen);
				}
				if (ret != 0) {
					SecurityEngineException e = new SecurityEngineException(ret);
					throw e;
				}
			} else {
				// 硬件,其他证书解对称密钥密文，得到对称密钥
				ret = apiEngine.BCA_Pkcs1RsaPrivateKeyDec(m_container.getBytes(),
						m_container.length(), 1, m_password.getBytes(), m_password
								.length(), symkey, symkey.length, retBuffer,
						retBufferLen);

				if (ret == 0) {
					retBuffer = new byte[(int) retBufferLen[0]];
					ret = apiEngine.BCA_Pkcs1RsaPrivateKeyDec(m_container.getBytes(),
							m_container.length(), 1, m_password.getBytes(), m_password
									.length(), symkey, symkey.length, retBuffer,
							retBufferLen);
				}
				if (ret != 0) {
					SecurityEngineException e = new SecurityEngineException(ret);
					throw e;
				}
			}
			symkey = null;

			// 用MD5 Hash字符串和对称密钥
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(strPin.getBytes());
			md.update(retBuffer);
			byte md5Result[] = md.digest();
			retBuffer = null;

			// 构造3DES算法数据
			byte KeyBuf[] = new byte[24];
			System.arraycopy(md5Result, 0, KeyBuf, 0, 16);
			System.arraycopy(md5Result, 0, KeyBuf, 16, 8);

			// 初始化3DES密钥
			DESedeKeySpec desKeySpec;
			desKeySpec = new DESedeKeySpec(KeyBuf);

			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DESede");
			SecretKey key = keyFactory.generateSecret(desKeySpec);

			// 初始化3DES算法编码器
			Cipher cipher = Cipher
					.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);

			// 解密数据
			retBuffer = cipher.doFinal(dataBuf);
			dataBuf = null;
			result = retBuffer;
			retBuffer = null;

		} catch (SecurityEngineException e1) {
			System.err.println("底层库出现错误：" + e1.getExcptionDetail());
			errorlog("Exception in BJ_GetPlainInPut2", e1);
			debuglog("Exception in BJ_GetPlainInPut2");
		} catch (Exception ex) {
			
			System.err.println("错误原因是：" + ex.getMessage());
			errorlog("Exception in BJ_GetPlainInPut2", ex);
			debuglog("Exception in BJ_GetPlainInPut2");
		}
		return result;
	}

	/**
	 * 创建时间戳请求
	 * 
	 * @param data 对数据生成时间戳请求
	 * @param hashType hash算法
	 * @return base64编码的时间戳请求
	 * @throws HashException, TsException
	 */
	public String createTimeStampRequest(String data, long hashType)
			throws HashException, TsException {
		// // //util
		HashUtil hu = new HashUtil(applicationName);
		TsUtil tu = new TsUtil(applicationName);

		// // //hash
		byte[] hashResult = hu.BJS_HashBytes(apiEngine, hashType,
				data.getBytes(), data.getBytes().length);

		// // //create time stamp request
		return tu.BJT_TSRequest(apiEngine, hashResult, hashResult.length,
				hashType);
	}

	/**
	 * 生成时间戳响应
	 * 
	 * @param StampRequest base64编码的时间戳请求
	 * @return base64编码的时间戳响应
	 * @throws TsException
	 */
	public String createTimeStampResponse(String StampRequest)
			throws TsException {
		TsUtil tu = new TsUtil(applicationName);

		return tu.BJT_TSResponse(apiEngine, StampRequest, m_Iinitmodel,
				m_password, m_signPfx, m_keyType, m_container);
	}

	/**
	 * 解密p7数字信封
	 * 
	 * @param p7DataEnveloped base64编码的p7数字信封
	 * @return 数字信封解密结果
	 * @throws Pkcs7DecodeEnvelopeException, Pkcs7DecodeException
	 */
	public String decodeP7EnvelopedData(String p7DataEnveloped)
			throws Pkcs7DecodeEnvelopeException, Pkcs7DecodeException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);

		return pu.BJE_Pkcs7DecodeEnvelope(apiEngine, p7DataEnveloped,
				m_Iinitmodel, m_password, m_encryptPfx, m_container);
	}

	/**
	 * 解密p7数字信封，返回对于含有使用对称密钥加密的数字信封的解密信息
	 * 
	 * @param p7DataEnveloped base64编码的p7数字信封
	 * @return 解密结果
	 */
	public String decodeP7EnvelopedExData(String p7DataEnveloped) {
		Pkcs7Util pu = new Pkcs7Util(applicationName);

		return pu.BJE_Pkcs7DecodeEnvelopeEx(apiEngine, p7DataEnveloped,
				m_Iinitmodel, m_password, m_container, m_encryptPfx);
	}

	/**
	 * 对带签名的数字信封解密
	 * 
	 * @param p7Data base64的带签名的数字信封信息
	 * @return 数据信封解密结果
	 */
	public String decodeSignAndEnvelopeData(String p7Data) {
		Pkcs7Util pu = new Pkcs7Util(applicationName);

		return pu.BJE_Pkcs7DecodeSignAndEnvelope(apiEngine, p7Data,
				m_Iinitmodel, m_password, m_container, m_encryptPfx);
	}

	/**
	 * 对称密钥解密
	 * 
	 * @param data base64编码的密文
	 * @param groupKey 对称密钥信息
	 * @param algorithm 加密算法
	 * @return 解密结果
	 */
	public String decryptData(String data, String groupKey, long algorithm) {
		CryptoUtil cu = new CryptoUtil(applicationName);
		// initialize symmetric key encryption initialization information
		byte[] initializationInformation = new byte[8];
		for (int i = 0; i < initializationInformation.length; i++) {
			initializationInformation[i] = (byte) (i + 2);
		}

		// Decode the cipher text data base64
		Base64.Decoder base64de = Base64.getMimeDecoder();
		byte[] cipherdata;
		try {
			cipherdata = base64de.decode(data);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e);
		}

		// calling encryption interface to decrypt data
		
		byte[] decryToData = cu.BJS_SymmDecrypt(apiEngine, algorithm,
				1L, // data format
				cipherdata, // cipher text //待解密数据
				cipherdata.length, // length of cipher text/待解密数据的长度
				initializationInformation, // initialization information/初始化向量值
				groupKey // set value

				);

		
		return new String(decryToData);
	}

	/**
	 * 文件解密
	 * 
	 * @param groupKey base64编码的对称密钥
	 * @param filePath 待解密文件路径
	 * @param outFilePath 解密后文件路径
	 * @param algorithm 加密算法
	 * @return 是否解密成功
	 * @throws DecryptDataException
	 */
	public boolean decryptFile(String groupKey, String filePath,
			String outFilePath, long algorithm) throws DecryptDataException {
		boolean res = false;

		// // //util
		Base64Util b64 = new Base64Util(applicationName);
		FileUtil fu = new FileUtil(applicationName);
		byte[] keyValue;
		// decoding by base64
		keyValue = b64.BJS_DecodeBase64(groupKey);

		res = fu.BJS_SymmDecFile(apiEngine, filePath, outFilePath, keyValue,
				algorithm, 1L);

		return res;
	}

	/**
	 * 生成p7数字信封
	 * 
	 * @param certs base64编码的证书
	 * @param data 数字信封数据
	 * @param parameter 算法参数
	 * @return base64编码的数字信封
	 * @throws Pkcs7EncodeEnvelopeException, Pkcs7EncodeException
	 */
	public String encodeP7EnvelopedData(String certs, String data,
			long parameter) throws Pkcs7EncodeEnvelopeException,
			Pkcs7EncodeException {
		// //util
		Pkcs7Util pu = new Pkcs7Util(applicationName);
		Base64Util bu = new Base64Util(applicationName);

		byte[] certinfo = bu.BJS_DecodeBase64(certs);

		return pu.BJE_Pkcs7EncodeEnvelope(apiEngine, data, certinfo, parameter);
	}

	/**
	 * 签名后再加密
	 * 
	 * @param data base64编码的待加密的数据
	 * @param certs 证书
	 * @return 结果
	 */
	public String encodeSignAndEnvelopeData(String data, String certs) {
		// //util
		Pkcs7Util pu = new Pkcs7Util(applicationName);
		Base64Util bu = new Base64Util(applicationName);

		byte[] userData = bu.BJS_DecodeBase64(data);

		return pu.BJE_Pkcs7EncodeSignAndEnvelope(apiEngine, certs, userData,
				m_Iinitmodel, m_password, m_signPfx, m_signCertBytes, m_keyType, m_container);
	}

	/**
	 * 对称密钥加密
	 * 
	 * @param encodeKey base64编码的对称密钥值
	 * @param dataValue 待加密数据
	 * @param algorithm 加密算法
	 * @return 加密结果
	 */
	public String encryptData(String encodeKey, String dataValue,
			long algorithm) {
		CryptoUtil cu = new CryptoUtil(applicationName);
		// Create symmetric key initialization information
		byte[] initializationInformation = new byte[8];
		for (int i = 0; i < initializationInformation.length; i++) {
			initializationInformation[i] = (byte) (i + 2);
		}

		// Decode base64 symmetric key
		Base64.Decoder base64de = Base64.getMimeDecoder();
		byte[] keyValue;
		try {
			keyValue = base64de.decode(encodeKey);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e);
		}

		// calling symmetric encryption

		return cu.BJS_SymmEncrypt(apiEngine, algorithm,
				1L, // data format
				keyValue, // set value
				keyValue.length, // length of symmetric key value/对称密钥长度
				initializationInformation, // initialization information/初始化向量值
				dataValue.getBytes() // data of ciphertext/原文数据

				);
	}

	/**
	 * 文件加密
	 * 
	 * @param groupKey base64编码的对称密钥
	 * @param filePath 待加密文件地址
	 * @param outFilePath 加密后文件地址
	 * @param algorithm 加密算法
	 * @return 是否加密成功
	 * @throws EncryptDataException
	 */
	public boolean encryptFile(String groupKey, String filePath,
			String outFilePath, long algorithm) throws EncryptDataException {
		boolean res = false;

		// ////util
		Base64Util b64 = new Base64Util(applicationName);
		FileUtil fu = new FileUtil(applicationName);
		byte[] keyValue;

		keyValue = b64.BJS_DecodeBase64(groupKey);
		res = fu.BJS_SymmEncFile(apiEngine, filePath, outFilePath, keyValue,
				algorithm, 1L);

		return res;
	}

	/**
	 * 本地库注销
	 * 
	 * @return 是否成功
	 */
	public boolean finalizeApp() {
		boolean flag = true;
		try {

			if (apiEngine != null) {
				int ret = apiEngine.BCA_Finalize();
				if (0 != ret) {
					throw new FinalizeException("本地库释放环境失败");
				} else {
					this.apiEngine = null;
				}
			}
		} catch (FinalizeException e) {
			errorlog("底层库出现错误：" + e.getMessage(), e);
			debuglog("底层库出现错误：" + e.getMessage());
			flag = false;
		} catch (Exception e) {
			errorlog("错误原因是：" + e.getMessage(), e);
			debuglog("错误原因是：" + e.getMessage());
			flag = false;
		}

		return flag;
	}

	/**
	 * 获得信任根p7b内容
	 * 
	 * @return 解密后的信任根p7b内容
	 */
	public String getAllP7b() {
		return this.allP7b;
	}

	/**
	 * 获得证书基本信息
	 * 
	 * @param base64Cert base64编码的证书二进制
	 * @param paraeterName 证书规定域名
	 * @return 证书相应域的信息
	 */
	public String getCertInfo(String base64Cert, int paraeterName) {
		// /// base64 class
		Base64Util b64 = new Base64Util(applicationName);

		
		// /// certificate class
		CertificateUtil ce = new CertificateUtil(applicationName);

		// /// Convert the certificate from base64 to byte format.
		byte[] realData = b64.BJS_DecodeBase64(base64Cert);

		// /// Get certificate information

		return ce.BJC_GetBasicCertInfo(realData, paraeterName);
	}

	/**
	 * 获取证书扩展域值
	 * 
	 * @param base64Cert base64编码的证书二进制
	 * @param oid oid值
	 * @return oid对应的值
	 */
	public String getCertInfoByOid(String base64Cert, String oid) {
		// /// base64 class
		Base64Util b64 = new Base64Util(applicationName);

		// /// certificate class
		CertificateUtil ce = new CertificateUtil(applicationName);

		// /// Convert the certificate from base64 to byte format.
		byte[] realData = b64.BJS_DecodeBase64(base64Cert);

		// /// Get certificate information
		return ce.BJC_GetExtCertInfo(realData, oid);
	}

	/**
	 * @return m_container
	 */
	public String getContainer() {
		return m_container;
	}

	/**
	 * @return m_encryptCertBytes
	 */
	public byte[] getEncryptCertBytes() {
		return this.m_encryptCertBytes;
	}

	/**
	 * 获得base64编码的加密证书
	 * 
	 * @return base64编码的加密证书
	 */
	public String getEncryptCertString() {
		Base64Util b64 = new Base64Util(applicationName);
		return b64.BJS_EncodeBase64(m_encryptCertBytes);
	}

	/**
	 * get pfx certificate bytes
	 * 
	 * @return 加密证书的pfx数据
	 */
	public byte[] getEncryptPfx() {
		return m_encryptPfx;
	}

	/**
	 * @return the m_Iinitmodel
	 */
	public int getIinitmodel() {
		return m_Iinitmodel;
	}

	/**
	 * @return the m_keyType
	 */
	public String getKeyType() {
		return m_keyType;
	}

	/**
	 * 获得 签名信息
	 * 
	 * @param p7Data base64签名信息
	 * @param parameter 数据的域，从1开始
	 * @return 指定域的数据
	 * @throws Pkcs7DecodeException
	 */
	public String getP7SignDataInfo(String p7Data, int parameter)
			throws Pkcs7DecodeException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);

		ArrayList list = pu.BJE_getP7SignDataInfo(apiEngine, p7Data);

		return parameter >= 1 ? (String) list.get(parameter - 1) : null;
	}

	/**
	 * @return String
	 */
	public String getPassword() {
		return m_password;
	}

	/**
	 * @return String
	 */
	public String getPrivateDll() {
		return m_privateDll;
	}

	/**
	 * @return String
	 */
	public String getProvider() {
		return m_provider;
	}

	/**
	 * 生成随机的字节流
	 * 
	 * @return 随机字节流
	 * @throws RandomNumberException
	 */
	public byte[] getRandomByte() throws RandomNumberException {
		NumberUtil nu = new NumberUtil(applicationName);
		// call onedo SDK RandomNumber
		return nu.BJK_GenRandomBytes(apiEngine, 10);
	}

	/**
	 * 生成长度为randomLength的随机字节流
	 * 
	 * @param randomLength 随机字节流的长度
	 * @return 随机字节流
	 * @throws RandomNumberException
	 */
	public byte[] getRandomByte(int randomLength) throws RandomNumberException {
		NumberUtil nu = new NumberUtil(applicationName);
		// call onedo SDK RandomNumber
		return nu.BJK_GenRandomBytes(apiEngine, randomLength);
	}

	/**
	 * 获取随机字符串
	 * 
	 * @return base64编码的字符串
	 * @throws RandomNumberException
	 */
	public String getRandomString() throws RandomNumberException {
		Base64Util bu = new Base64Util(applicationName);
		NumberUtil nu = new NumberUtil(applicationName);
		return bu.BJS_EncodeBase64(nu.BJK_GenRandomBytes(apiEngine, 10));
	}

	/**
	 * 获取长度为randomLength的随机字符串
	 * 
	 * @param randomLength 随机字符串的长度
	 * @return base64编码的字符串
	 * @throws RandomNumberException
	 */
	public String getRandomString(int randomLength) throws RandomNumberException {
		NumberUtil nu = new NumberUtil(applicationName);
		Base64Util bu = new Base64Util(applicationName);
		return bu.BJS_EncodeBase64(nu.BJK_GenRandomBytes(apiEngine,
				randomLength));
	}

	/**
	 * @return the m_signCertBytes
	 */
	public byte[] getSignCertBytes() {
		return this.m_signCertBytes;
	}

	/**
	 * 获得base64编码的签名证书
	 * 
	 * @return base64编码的签名证书
	 */
	public String getSignCertString() {
		Base64Util b64 = new Base64Util(applicationName);
		return b64.BJS_EncodeBase64(m_signCertBytes);
	}

	/**
	 * get pfx certificate bytes
	 * 
	 * @return 签名证书的pfx数据
	 */
	public byte[] getSignPfx() {
		return m_signPfx;
	}

	/**
	 * 获得时间戳信息
	 * 
	 * @param timeStamp base64编码的时间戳
	 * @param parameter 时间戳的域
	 * @return 时间戳指定域的值
	 * @throws TsException, ParseException
	 */
	public String getTimeStampInfo(String timeStamp, int parameter)
			throws TsException, ParseException {
		// // util
		Base64Util bu = new Base64Util(applicationName);
		TsUtil tu = new TsUtil(applicationName);

		// // decode
		byte[] timeStampData = bu.BJS_DecodeBase64(timeStamp);

		// // get information from time stamp///
		return tu.BJT_TS_GetInfo(apiEngine, timeStampData, parameter);
	}

	/**
	 * 对待签名数据生成时间戳请求
	 * 
	 * @param fileList 需要签名的文件路径
	 * @param textList 需要签名的数据
	 * @param algorithmHash 作摘要运算时使用的算法
	 * @return base64编码的时间戳请求
	 * @throws TsException
	 */
	public String getTotalTsReq(ArrayList fileList, ArrayList textList,
			long algorithmHash) throws TsException {
		// UTIL
		TsUtil tu = new TsUtil(applicationName);

		// hash
		byte[] hashResult = hashAll(fileList, textList, algorithmHash);
		if (hashResult == null) {
			throw new TsException("Exception in hashAll");
		}

		// create time stamp request
		return tu.BJT_TSRequest(apiEngine, hashResult, hashResult.length,
				algorithmHash);
	}

	/**
	 * 获取XML签名结果中的信息
	 * 
	 * @param xmlSigned xml的签名值
	 * @param parameter 数据的域
	 * @return 制定域的数据
	 */
	public String getXMLSignatureInfo(String xmlSigned, int parameter) {
		XMLSignUtil xu = new XMLSignUtil(applicationName);
		return xu.BJX_getXMLSignatureInfo(xmlSigned, parameter);
	}

	/**
	 * 对文件与数据进行hash
	 * 
	 * @param fileList 文件路径列表
	 * @param textList 文本信息列表
	 * @param algorithmHash hash算法
	 * @return hash值
	 */
	public byte[] hashAll(ArrayList fileList, ArrayList textList,
			long algorithmHash) {
		byte[] hashResult = null;
		// ***UTIL***//
		FileUtil fu = new FileUtil(applicationName);
		HashUtil hu = new HashUtil(applicationName);
		try {
			hu.BJS_HashInit(apiEngine, algorithmHash);

			for (int n = 0; n < fileList.size(); n++) { // while there has some
				// file

				byte[] fileData = fu.readFile(fileList.get(n).toString());

				hu.BJS_HashUpdate(apiEngine, fileData, fileData.length);
			}

			for (int j = 0; j < textList.size(); j++) { // while there has some
				// text

				String strText = textList.get(j).toString();

				hu.BJS_HashUpdate(apiEngine, strText.getBytes(), strText
						.getBytes().length);
			}

			hashResult = hu.BJS_HashFinal(apiEngine);

			return hashResult;

		} catch (Exception ex) {
			errorlog("Exception in hashAll", ex);
			debuglog("Exception in hashAll");
		}
		return hashResult;
	}

	/**
	 * 对文件做hash
	 * 
	 * @param path 文件的路径
	 * @param algorithmHash hash算法
	 * @return hash后的数据
	 * @throws HashException
	 */
	public String hashFile(String path, long algorithmHash)
			throws HashException {
		HashUtil hu = new HashUtil(applicationName);
		Base64Util bu = new Base64Util(applicationName);
		byte[] temp;
		temp = hu.BJS_HashFile(apiEngine, algorithmHash, path);

		return bu.BJS_EncodeBase64(temp);
	}

	/**
	 * 初始化信任根证书
	 * 
	 * @return 是否初始化成功
	 */
	public boolean initP7Cert() {
		boolean flag = true;
		try {

			FileUtil fu = new FileUtil(applicationName);
			Base64Util bu = new Base64Util(applicationName);
			String configPath = GetPathUtil.getConfigPath();
			byte[] p7b = fu.readFile(configPath + "/Trust/p7b/"
					+ applicationName);
			String strP7b = new String(p7b);
			String testRevoke = strP7b.substring(0, 1);
			ArrayList list = new ArrayList();

			// 本段代码的结果未被使用，对p7b内容没有影响
			if (testRevoke.equals("1")) {
				String strTemp = strP7b.substring(4);
				String key = "LjkyMDU2MjA2Ni42MDE3Mjk2NTkwODEy";
				SecurityUtil su = SecurityUtil.getInstance();
				su.encryptData(key, strTemp);
			} else {
				this.decodeP7EnvelopedData(strP7b);
			}

			String strP7cert = this.decodeP7EnvelopedData(strP7b);
			StringTokenizer st = new StringTokenizer(strP7cert, "###");
			while (st.hasMoreElements()) {
				int i = 0;

				String strTempCert = st.nextElement().toString();
				byte[] temp = bu.BJS_DecodeBase64(strTempCert);
				X509CertificateStructure[] certChain = P7bChain
						.getCertChain(temp);
				int count = certChain.length;
				// 验证所有信任根证书的有效性
				for (i = 0; i < count; i++) {

					if (certChain[i] == null) {
						fu.writeFile((strTempCert + "###").getBytes(),
								GetPathUtil.getConfigPath() + "/Trust/errorp7");
						System.out
								.println("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
						debuglog("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
						errorlog("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
						break;
					}
				}
				if (certChain[0] != null) {
					list.add(certChain[0]);
				}
			} // end while

			allP7b = strP7cert;
			this.p7List = list;
			return flag;
		} catch (Exception ex) {
			errorlog("Exception in initializing P7 certificate", ex);
			debuglog("Exception in initializing P7 certificate");
			flag = false;
		}
		return flag;
	}

	/**
	 * jni初始化
	 * 
	 * @param applicationName 应用id
	 * @return jni库本地对象初始化
	 */
	public BjcaApiEngine initialApp(String applicationName) {
		// 读取配置文件
		if (XmlConfig.version == null) {
			XmlConfig.loadConfig();
		}

		setAppValue(applicationName);
		debuglog("初始化JNI函数参数 == ");
		debuglog("m_Iinitmodel == " + m_Iinitmodel);
		debuglog("m_provider == " + m_provider);
		debuglog("logon_mode == " + logon_mode);
		debuglog("m_privateDll == " + m_privateDll);
		// 初始化
		apiEngine = new BjcaApiEngine();
		long retcode = apiEngine.BCA_Initialize(m_Iinitmodel, m_provider,
				logon_mode, m_privateDll);

		if (retcode != 0) {
			errorlog("Fail to initialize dynamic link libraries");
			debuglog("Fail to initialize dynamic link libraries");
			return null;
		}

		boolean flag1 = true;
		boolean flag2 = true;

		if (m_encryptCertBytes == null) {
			flag1 = initSvrCert();
		}

		// initialize the site certificate
		flag2 = initP7Cert();

		if (flag1 == false || flag2 == false) {
			return null;
		}

		return apiEngine;
	}

	/**
	 * 登录
	 * 
	 * @return 是否成功登录
	 */
	public boolean loginApp() {
		boolean result = false;
		if (apiEngine == null) {
			errorlog("Failed to initialize,apiEngine is null !");
			debuglog("Failed to initialize,apiEngine is null !");
		} else {

			// Determine whether the certificate media type is a disk certificate
			if (m_Iinitmodel == 3) {
				result = true;
			} else {
				// To determine whether it is a hardware certificate debugging
				byte[] bUserPin = m_password.getBytes();

				int retcode = apiEngine.BCA_Login(bUserPin, bUserPin.length);

				if (retcode != 0) {
					errorlog("Failed to initialize,Login error");
					debuglog("Failed to initialize,Login error");
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * rsa私钥解密
	 * 
	 * @param cipherData base64编码的密文
	 * @return 解密结果
	 * @throws RsaDecryptException
	 */
	public String priKeyDecrypt(String cipherData) throws RsaDecryptException {
		RsaUtil ru = new RsaUtil(applicationName);
		return ru.BJK_RsaDecrypt(apiEngine, cipherData, m_Iinitmodel,
				m_password, m_container, m_encryptPfx);
	}

	/**
	 * rsa公钥加密
	 * 
	 * @param certData base64编码的证书二进制
	 * @param plainData 待加密数据
	 * @return base64编码的加密结果
	 * @throws GetCertInfoException, RsaEncryptException
	 */
	public String pubKeyEncrypt(String certData, String plainData)
			throws GetCertInfoException, RsaEncryptException {
		Base64Util bu = new Base64Util(applicationName);
		RsaUtil ru = new RsaUtil(applicationName);

		byte[] cert = bu.BJS_DecodeBase64(certData);

		return bu.BJS_EncodeBase64(ru.BJK_RsaEncrypt(apiEngine,
				plainData.getBytes(), cert));
	}

	/**
	 * rsa公钥加密
	 * 
	 * @param certData base64编码的证书二进制
	 * @param plainData 待加密数据
	 * @return 加密结果
	 * @throws GetCertInfoException, RsaEncryptException
	 */
	public byte[] pubKeyEncrypt(String certData, byte[] plainData)
			throws GetCertInfoException, RsaEncryptException {
		Base64Util bu = new Base64Util(applicationName);
		RsaUtil ru = new RsaUtil(applicationName);

		byte[] cert = bu.BJS_DecodeBase64(certData);

		return ru.BJK_RsaEncrypt(apiEngine, plainData, cert);
	}

	/**
	 * 秘密恢复
	 * 
	 * @param secretsList 分割后的秘密
	 * @return 秘密
	 * @throws SecretRecoveryException
	 */
	public String secretRecovery(String secretsList)
			throws SecretRecoveryException {
		SecretUtil su = new SecretUtil(applicationName);

		return su.BJ_SecertRecovery(apiEngine, secretsList);
	}

	/**
	 * 秘密分割
	 * 
	 * @param secret 秘密
	 * @param max 最大分割份数
	 * @param min 最小分割份数
	 * @param algorithm 算法id
	 * @return 分割后的秘密
	 * @throws SecretSegmentException
	 */
	public String secretSegment(String secret, int max, int min, int algorithm)
			throws SecretSegmentException {
		SecretUtil su = new SecretUtil(applicationName);
		return su.BJ_SecertSegment(apiEngine, secret, max, min, algorithm);
	}

	/**
	 * 初始化app参数
	 * 
	 * @param appName 应用id
	 */
	public void setAppValue(String appName) {
		// 应用id
		Properties ps = (Properties) XmlConfig.getListWebapps().get(appName);
		// 应用名称
		m_appName = appName;
		// 日志开关
		debug = ps.getProperty("debug");
		// 设置日志开关
		if ("false".equals(this.debug)) {
			LoggerUtil.setDebug(m_appName, "false");
			debuglog("Debug log closed!");
		} else if ("true".equals(this.debug)) {
			LoggerUtil.setDebug(m_appName, "true");
			debuglog("Debug log opened!");
		}
		// 应用id在config文件中对应的cert-id
		m_container = ps.getProperty("container");
		// 在Certs中根据cert-id获取口令
		m_password = ((Properties) XmlConfig.getListCerts().get(m_container))
				.getProperty("password");
		// 在Certs中根据cert-id获取keytype
		m_keyType = ((Properties) XmlConfig.getListCerts().get(m_container))
				.getProperty("keytype");
		// 在Certs中根据cert-id获取devicename----deviceName
		String deviceName = ((Properties) XmlConfig.getListCerts().get(
				m_container)).getProperty("devicename");
		// 在Devices中根据devicename获取providertype
		m_devType = ((Properties) XmlConfig.getListDevices().get(deviceName))
				.getProperty("providertype");
		m_Iinitmodel = Integer.parseInt(m_devType);
		// 在Devices中根据deviceName获取provider
		m_provider = ((Properties) XmlConfig.getListDevices().get(deviceName))
				.getProperty("provider");
		// 在Devices中根据deviceName获取privatedll
		m_privateDll = ((Properties) XmlConfig.getListDevices().get(deviceName))
				.getProperty("privatedll");
		// 根据名称取verifytime值
		m_verifyTime = ps.getProperty("verifytime");
		String policytype = ps.getProperty("policytype");
		if (policytype != null) {
			m_policytype = Integer.parseInt(policytype);
		}
		// AllTrustName
		m_catypeList = ValueProvider.getAllTrustName(appName);
		// AllTrust
		trustObjectList = ValueProvider.getAllTrust(appName);
		// 在WebAppsProhibits中获取
		m_appProhibitsList = (Properties) XmlConfig.getListWebappsProhibits()
				.get(appName);
		// 获取证书UniqId-OID
		m_uniqidoid = ps.getProperty("uniqidoid");
	}

	/**
	 * 对文件和文本信息做hash后再进行数字签名
	 * 
	 * @param fileList 需要签名的文件路径
	 * @param textList 需要签名的数据
	 * @param algorithmHash 作摘要运算时使用的算法
	 * @return base64编码的签名结果
	 * @throws RsaSignException
	 */
	public String signAll(ArrayList fileList, ArrayList textList,
			long algorithmHash) throws RsaSignException {
		RsaUtil ru = new RsaUtil(applicationName);
		Base64Util bu = new Base64Util(applicationName);

		byte[] hashData = hashAll(fileList, textList, algorithmHash);
		if (hashData == null) {
			throw new RsaSignException("Exception in hashAll");
		}
		byte[] signature;

		signature = ru.BJK_RsaSignNoHash(apiEngine, hashData, algorithmHash,
				m_Iinitmodel, m_password, m_signPfx, m_keyType, m_container);

		return bu.BJS_EncodeBase64(signature);
	}

	/**
	 * 对数据做hash后再进行数字签名
	 * 
	 * @param data 需要签名的数据
	 * @param algorithm 作hash运算时使用的算法
	 * @return base64编码的签名结果
	 * @throws HashException, RsaSignException
	 */
	public String signDataPkcs1(String data, long algorithm)
			throws HashException, RsaSignException {
		RsaUtil ru = new RsaUtil(applicationName);
		return ru.BJK_RsaSign(apiEngine, data.getBytes(), algorithm,
				m_Iinitmodel, m_password, m_signPfx, m_keyType, m_container);
	}

	/**
	 * 对数据做hash后再进行数字签名
	 * 
	 * @param data 需要签名的数据
	 * @param algorithm 作hash运算时使用的算法
	 * @return base64编码的签名结果
	 * @throws HashException, RsaSignException
	 */
	public String signDataPkcs1(byte[] data, long algorithm)
			throws HashException, RsaSignException {
		RsaUtil ru = new RsaUtil(applicationName);

		return ru.BJK_RsaSign(apiEngine, data, algorithm, m_Iinitmodel,
				m_password, m_signPfx, m_keyType, m_container);
	}

	/**
	 * pkcs7签名
	 * 
	 * @param data 需要签名的数据
	 * @param algorithm 算法id
	 * @return base64编码的签名结果
	 * @throws Pkcs7EncodeException, Pkcs7SignException
	 */
	public String signDataPkcs7(String data, long algorithm)
			throws Pkcs7EncodeException, Pkcs7SignException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);

		byte[] dataToSign = data.getBytes();
		return pu.BJE_Pkcs7Sign(apiEngine, dataToSign, dataToSign.length,
				algorithm, m_Iinitmodel, m_password, m_signPfx,
				m_signCertBytes, m_keyType, m_container);
	}

	/**
	 * pkcs7签名
	 * 
	 * @param data base64编码的需要签名原文
	 * @param algorithm 算法id
	 * @return base64编码的签名结果
	 * @throws Pkcs7EncodeException, Pkcs7SignException
	 */
	public String signDataPkcs7Base64(String data, long algorithm)
			throws Pkcs7EncodeException, Pkcs7SignException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);
		Base64Util bu = new Base64Util(applicationName);
		byte[] dataToSign = bu.BJS_DecodeBase64(data);
		return pu.BJE_Pkcs7Sign(apiEngine, dataToSign, dataToSign.length,
				algorithm, m_Iinitmodel, m_password, m_signPfx,
				m_signCertBytes, m_keyType, m_container);
	}

	/**
	 * 对xml签名
	 * 
	 * @param xmlSource 需要签名的xml
	 * @param algorithmIn 算法id
	 * @return base64编码的签名后xml
	 */
	public String signDataXML(String xmlSource, long algorithmIn) {
		// call the XML sign interface
		XMLSignUtil xu = new XMLSignUtil(applicationName);
		return xu.BJX_SignedDataXML_Sign(apiEngine, this, xmlSource,
				algorithmIn, m_Iinitmodel, m_password, m_signPfx, m_keyType,
				m_container);
	}

	/**
	 * 对文件进行pkcs1签名
	 * 
	 * @param path 需要签名的文件路径
	 * @param algorithm 算法id
	 * @return base64编码的签名结果
	 * @throws HashException, RsaSignException
	 */
	public String signFile(String path, long algorithm)
			throws HashException, RsaSignException {
		RsaUtil ru = new RsaUtil(applicationName);
		return ru.BJK_RsaSign_File(apiEngine, path, algorithm, m_Iinitmodel,
				m_password, m_signPfx, m_keyType, m_container);
	}

	/**
	 * @param base64Cert 证书base64编码
	 * @return 始终返回0
	 */
	public int validateCert(String base64Cert) {
		Base64Util b64 = new Base64Util(applicationName);
		CertificateUtil ce = new CertificateUtil(applicationName);

		byte[] realData = b64.BJS_DecodeBase64(base64Cert);
		return 0;
	}

	public void verifyCRL() {
		ArrayList p7 = (ArrayList) p7List.clone();
		Hashtable hashTable = (Hashtable) SuperEngine.listCrl.clone();
		X509CRL x509crl = null;
		boolean isValid = false;
		for (int i = 0; i < m_catypeList.size(); i++) {
			String s = (String) m_catypeList.get(i);
			try {
				x509crl = (X509CRL) hashTable.get(s);
			} catch (Exception ex) {
				x509crl = null;
				errorlog("Exception in getting crl object from list", ex);
				debuglog("Exception in getting crl object from list");
			}
			if (x509crl != null) {
				int p7size = p7.size();
				for (int j = 0; j < p7size; j++) {
					Certificate p7cert = (Certificate) p7.get(j);
					debuglog("P7 content in verifying CRL == "
							+ p7cert.hashCode());
					PublicKey pk = p7cert.getPublicKey();
					try {
						x509crl.verify(pk);
						isValid = true;
						break;
					} catch (Exception ex) {
						isValid = false;
					}
				}
			} else {
				debuglog(s + " CRL in memory is null !!!");
				System.out.println(s + " CRL IS NULL !");
				isValid = true;
			}
			debuglog(s + " CRL verification result == " + isValid);
			if (!isValid) {
				errorlog(s
						+ " crl is invalid !!!, need to update crl again!!!");
				System.out
						.println(s
								+ " CRL IS NOT VERIFIED!!! MUST UPDATE THE CRL AGAIN!!!");
			}
		}
	}

	/**
	 * 将文件和文本信息做hash,并验证签名
	 * 
	 * @param fileList 待签名文件路径列表
	 * @param textList 待签名文本数据列表
	 * @param algorithmHash 使用的摘要算法
	 * @param signature 数字签名值
	 * @param certificate 签名证书
	 * @return boolean 签名是否正确。
	 * @throws GetCertInfoException, VerifySignDataException
	 */
	public boolean verifySignAll(ArrayList fileList, ArrayList textList,
			String signature, String certificate, long algorithmHash)
			throws GetCertInfoException, VerifySignDataException {
		Base64Util b64 = new Base64Util(applicationName);
		RsaUtil rs = new RsaUtil(applicationName);
		byte[] hashData = hashAll(fileList, textList, algorithmHash);
		if (hashData == null)
			return false;
		byte[] signatureBytes;

		signatureBytes = b64.BJS_DecodeBase64(signature);
		byte[] certificateBytes = b64.BJS_DecodeBase64(certificate);

		if (rs.BJK_RsaVerifyNoHash(apiEngine, hashData, certificateBytes,
				signatureBytes, algorithmHash))
			return true;
		else
			return false;
	}

	/**
	 * 对原文进行哈希运算并使用公钥证书对其解密后，验证其是否与签名后的哈希值（摘要）是否相同
	 * 
	 * @param data 需要签名的数据
	 * @param cert 签名证书
	 * @param signature 数字签名值
	 * @param algorithm 摘要算法
	 * @return 验证结果
	 * @throws GetCertInfoException, HashException, VerifySignDataException
	 */
	public boolean verifySignedDataPkcs1(String data, String cert,
			String signature, long algorithm) throws GetCertInfoException,
			HashException, VerifySignDataException {
		RsaUtil rs = new RsaUtil(applicationName);
		Base64Util b64 = new Base64Util(applicationName);
		byte[] signatureBytes;
		signatureBytes = b64.BJS_DecodeBase64(signature);
		return rs.BJK_RsaVerify(apiEngine, data.getBytes(), cert,
				signatureBytes, algorithm);
	}

	/**
	 * 对原文进行哈希运算并使用公钥证书对其解密后，验证其是否与签名后的哈希值（摘要）是否相同
	 * 
	 * @param data 需要签名的数据
	 * @param cert 签名证书
	 * @param signature 数字签名值
	 * @param algorithm 摘要算法
	 * @return 验证结果
	 * @throws GetCertInfoException, HashException, VerifySignDataException
	 */
	public boolean verifySignedDataPkcs1(byte[] data, String cert,
			String signature, long algorithm) throws GetCertInfoException,
			HashException, VerifySignDataException {
		RsaUtil rs = new RsaUtil(applicationName);
		Base64Util b64 = new Base64Util(applicationName);
		byte[] signatureBytes;
		signatureBytes = b64.BJS_DecodeBase64(signature);
		return rs.BJK_RsaVerify(apiEngine, data, cert, signatureBytes,
				algorithm);
	}

	/**
	 * 验证pkcs7签名
	 * 
	 * @param p7Data base64编码的签名结果
	 * @return 验证结果
	 * @throws Pkcs7VerifySignException
	 */
	public boolean verifySignedDataPkcs7(String p7Data)
			throws Pkcs7VerifySignException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);
		return pu.BJE_Pkcs7Verify(apiEngine, p7Data);
	}

	/**
	 * 获取pkcs7中的签名证书
	 * 
	 * @param p7Data base64编码的签名结果
	 * @return 签名证书
	 * @throws Pkcs7VerifySignException
	 */
	public String verifySignedDataPkcs7_cert(String p7Data)
			throws Pkcs7VerifySignException {
		Pkcs7Util pu = new Pkcs7Util(applicationName);
		return pu.BJE_Pkcs7Verify_Cert(apiEngine, p7Data);
	}

	/**
	 * 验证xml的签名结果
	 * 
	 * @param xmlSigned xml的签名值
	 * @param flag 保留参数
	 * @return 验证结果
	 */
	public boolean verifySignedDataXML(String xmlSigned, long flag) {
		XMLSignUtil xu = new XMLSignUtil(applicationName);

		return xu.BJX_SignedDataXML_Verify(apiEngine, xmlSigned, flag);
	}

	/**
	 * 验证文件的签名结果
	 * 
	 * @param signature pkcs1签名结果值
	 * @param path 文件路径
	 * @param cert base64编码的证书
	 * @param algorithmHash hash算法
	 * @return 验证结果
	 * @throws GetCertInfoException, HashException, VerifySignDataException
	 */
	public boolean verifySignedFile(String signature, String path, String cert,
			long algorithmHash) throws GetCertInfoException, HashException,
			VerifySignDataException {
		boolean bResult = false;

		// // //util
		RsaUtil ru = new RsaUtil(applicationName);

		bResult = ru.BJK_RsaVerify_File(apiEngine, path, cert, signature,
				algorithmHash);

		return bResult;
	}

	/**
	 * 验证时间戳
	 * 
	 * @param timeStampData base64编码的时间戳数据
	 * @param data 摘要源文
	 * @param algorithmHash hash算法
	 * @return 验证结果
	 * @throws HashException, TsException
	 */
	public boolean verifyTimeStamp(String timeStampData, String data,
			long algorithmHash) throws HashException, TsException {
		// // utils
		TsUtil tu = new TsUtil(applicationName);
		// // verify
		return tu.BJT_TSVerify(apiEngine, timeStampData, data, algorithmHash);
	}
}

package com.fenvavia.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.exception.AppNotfoundException;
import cn.org.bjca.exception.RandomNumberException;
import cn.org.bjca.security.SuperEngine;
import cn.org.bjca.utils.CRLThread;
import cn.org.bjca.utils.GetPathUtil;
import cn.org.bjca.utils.P7Thread;
import cn.org.bjca.utils.XmlThread;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Base for the per-application engines. getInstance() picks the Java or JNI subclass from the
 * configured device type and caches one object per application name in listApp.
 */
public abstract class SecurityEngineDeal  implements SuperEngine{
	
	/**
	 * Public and mutable. getInstance() reads it on every call, so changing it before a call
	 * selects a different application's engine.
	 */
	public static String applicationName = "BJCASecXV2Default";
	
	/**
	 * 获取实例对象。
	 * 
	 * 本函数为单实例方法，保证每个应用程序APPNAME只产生一个实例对象，
	 * 加载证书资源的初始化工作也只在第一次生成实例对象时进行。
	 * 
	 * @return 生成的单例引擎
	 */
	public static synchronized SecurityEngineDeal getInstance()
	{

		// Resolves the root path only once. Later calls reuse the path already set.
		if(GetPathUtil.getBJCAROOT_Path()==null){
		    GetPathUtil.setConfigPath();
		}
		
		// A null version means the config has not been loaded yet. In that case the load runs and
		// the three watcher threads start. Once version is set, later calls skip this block, so
		// each thread starts once per load.
		if(XmlConfig.version==null){
			System.out.println("Secx Version:2.6.1_M1 build201311211100");
			LoggerUtil.systemlog("all","Secx Version:2.6.1_M1 build201311211100");
		    // Must run before getWebappsDeviceType below, which reads the loaded config.
		    XmlConfig.loadConfig();
		    new XmlThread().start();
		    new P7Thread().start();
		    new CRLThread().start();
		}
		
		// Zero means the name is absent from the config. 4 and 5 select the Java path, and any
		// other non-zero value selects the JNI path.
		int iDeviceType=XmlConfig.getWebappsDeviceType(applicationName);//获取设备类型
		
		SecurityEngineDeal obj = null;
		
		// Checked before the cache. An application removed from the config therefore throws even
		// if an engine for it is still cached.
		if (0 == iDeviceType)
		{
	    	LoggerUtil.errorlog(SecurityEngineDeal.applicationName, "Not found that application name !");
	    	LoggerUtil.debuglog(SecurityEngineDeal.applicationName, "Not found that application name !");
	    	throw new AppNotfoundException("Not found that application name !");
		}
		else if(listApp.containsKey(applicationName))
		{
			obj = (SecurityEngineDeal) listApp.get(applicationName);
		}
		// 判断是纯java入口还是JNI入口
		else if(iDeviceType==4 || iDeviceType==5) {
			LoggerUtil.systemlog("all",applicationName+" 应用进入old纯java入口！");
		    Security.addProvider(new BouncyCastleProvider());  
		    
		    // Security.addProvider returns -1 when a provider with the same name is already
		    // installed, and otherwise returns the position it was added at.
		    int ret=Security.addProvider(new BouncyCastleProvider());
			if (ret != -1)
			{
		    	System.out.println(SecurityEngineDeal.applicationName+" Add provider failed when old application initialization !");
		    	LoggerUtil.errorlog(SecurityEngineDeal.applicationName,SecurityEngineDeal.applicationName+" Add provider failed when old application initialization !");
		    	// On this branch nothing is cached and null is returned to the caller.
		    	obj = null;
			}
			else
			{
				obj = new SecurityEngineDeal_oldJava(applicationName);
				// Cached before verifyCRL, so the engine is already registered if that call
				// throws.
				listApp.put(applicationName, obj);
				obj.verifyCRL();
			}
			
		}else{
			LoggerUtil.systemlog("all",applicationName+" 应用进入old JNI入口！");
	    	// Every non-zero type other than 4 and 5 goes to the JNI engine.
	    	obj = new SecurityEngineDeal_oldJni(applicationName);
			listApp.put(applicationName, obj);
			obj.verifyCRL();
		}
		
		// May be null when the provider branch declines to build an engine.
		return obj;
	}
	
	/**
	 * RSA Decrypt
	 * @param encryptedString
	 * @return
	 */
	public abstract String EncryptedData_Decrypt(String encryptedString);

	/**
	 * RSA Encrypt
	 * 
	 *  @param plainTextString   待加密数据
	 *  @param encCertificateString 加密证书（Base64数据）
	 */	
	public abstract String EncryptedData_Encrypt(String plainTextString, String encCertificateString);

	/**
	 * RSA Encrypt
	 * 
	 * @param plainTextString   待加密数据
	 * @param encCertificateByte 加密证书（二进制数据）
	 * @return
	 */	
	public abstract String EncryptedData_Encrypt(String plainTextString, byte[] encCertificateByte);

	/**
	 * RSA Decrypt Extension
	 * @param encryptedString
	 * @return
	 */
	public abstract String EnvelopedDataEx_Decrypt(String encryptedString);

	/**
	 * RSA Encrypt Extension
	 * @param plainTextString   待加密数据
	 * @param encCertificateString 加密证书（Base64数据）
	 */	
	public abstract String EnvelopedDataEx_Encrypt(String plainTextString, String encCertificateString);

	/**
	 * RSA Encrypt Extension
	 * @param plainTextString   待加密数据
	 * @param encCertificateByte 加密证书（二进制数据）
	 * @return
	 */	
	public abstract String EnvelopedDataEx_Encrypt(String plainTextString, byte[] encCertificateByte);

	/**
	 * 数字信封解密
	 * @param encryptedString
	 * @return
	 */
	public abstract String EnvelopedData_Decrypt(String encryptedString);

	/**
	 * 数字信封加密
	 * @param plainTextString   待加密数据
	 * @param encCertificateString 加密证书（Base64数据）
	 * @return
	 */	
	public abstract String EnvelopedData_Encrypt(String plainTextString, String encCertificateString);

	/**
	 * 数字信封加密
	 * @param plainTextString   待加密数据
	 * @param encCertificateByte 加密证书（二进制数据）
	 */	
	public abstract String EnvelopedData_Encrypt(String plainTextString, byte[] encCertificateByte);

	/**
	 * 获得系统随机数(一次的返回值)
	 * 
	 * @return String
	 */
	public abstract String GetRandom() throws RandomNumberException;

	/**
	 * 获得系统随机数
	 * 
	 * @param size 获得一次随机字节总长的大小
	 * @return String
	 */
	public abstract String GetRandom(int size) throws RandomNumberException;

	/**
	 * 获得系统随机字节对象
	 * 
	 * @param size 获得一次随机字节总长的大小
	 * @return byte[]
	 */
	public abstract byte[] GetRandomBytes(int size) throws RandomNumberException;

	/**
	 * 获得服务器证书
	 * 
	 * @return String GetServerCertificate
	 */
	public abstract  String GetServerCertificate();
	
	/**
	 * Binary form of GetServerCertificate.
	 */
	public abstract byte[] GetServerCertificateBytes();
	
	/**
	 * 获得用户签名证书
	 * 
	 * @return String GetSignCertificate
	 */
	public abstract  String GetSignCertificate();
	
	/**
	 * Binary form of GetSignCertificate.
	 */
	public abstract  byte[] GetSignCertificateBytes();

	/**
	 * 摘要算法
	 * 
	 *  @param  algo  摘要算法
     * @param  data  原始数据
     * @return 摘要结果
	 */
	public abstract String HashData(long algo, byte[] data);

	
	/**
	 * 更改protect容器的pin密码。
	 * 
	 * @param oldPin
	 *            旧的保护容器PIN
	 * @param newPin
	 *            新的保护容器PIN
	 * @return 布尔 ，成功OK,抛出异常为false。
	 */
	public abstract boolean ChangePin(String oldPin, String newPin);
	
	/**
	 * Base64解码操作
	 * @param strBase64
	 * @return
	 */
	public abstract byte[] EncodedData_DecodeBase64(String strBase64);
	
	/**
	 * Base64编码操作
	 * @param strMsg
	 * @return
	 */
	public abstract String EncodedData_EncodeBase64(byte[] strMsg);

	/**
	 * 密钥恢复
	 */
	public abstract String SecertRecovery(String encPriKeyStr);

	/**
	 * 将RSA私钥分割成n等分
	 * 
	 * 可理解的目的是说,为了把RSA私钥恢复出来,需要dealNum个等分中的thresholdNum个等分的组合
	 * 
	 * @param PEMStr
	 *            待切割的私钥PEM字符串
	 * @param thresholdNum
	 *            切割系数
	 * @param dealNum
	 *            分割总数
	 * @param destIndex
	 *            想要其中一份的数字索引
	 * @return
	 */
	public abstract String SecertSegment(String PEMStr, int thresholdNum, int dealNum,
			int destIndex);

	/**
	 * 设置证书容器
	 */
	public abstract boolean SetContainer(String containerName);

	/**
	 * Pkcs7签名数据一
	 * 
	 * @param strPlainText
	 *            : 待签名的原文数据。
	 * @return Pkcs7格式的签名结果
	 */
	public abstract String SignedDataByP7_Sign(String strPlainText);

	/**
	 * Pkcs7签名数据验证。
	 * 
	 * <p>
	 * 
	 * @param hashPlainText
	 *            :Hash前的待验证的原文数据。
	 * @param strSignedText
	 *            : 待验证的签名数据Base64字串。
	 * @return 验证结果字符串
	 */
	public abstract String SignedDataByP7_Verify(String hashPlainText,
			String strSignedText);

	/**
	 * 原文签名
	 * 
	 * @param hashData
	 * @return 签名结果
	 */
	public abstract String SignedData_Sign(String hashData);

	/**
	 * 验证签名
	 * 
	 * @param data
	 *            、base64字符串 原始数据
	 * @param signedDataByP7Str
	 *            、base64字符串
	 * @param cert
	 *            、base64字符串证书
	 * @return
	 */
	public abstract boolean SignedData_Verify(String data, String signedDataByP7Str,
			String cert);

	/**
	 * 验证签名
	 * 
	 * @param data
	 *            、base64字符串 原始数据
	 * @param signedDataByP7Str
	 *            、base64字符串
	 * @param cert
	 *            、byte[]证书
	 * @return
	 */
	public abstract boolean SignedData_Verify(String data, String signedDataByP7Str,
			byte[] cert);
	
	/**
	 * dataLength is passed separately from data. How it relates to data.length is left to the
	 * implementation.
	 */
	public abstract boolean SignedData_Verify(byte[] data, int dataLength, String signedDataByP7Str,
			String cert);
	
	/**
	 * 生成签名xml
	 * @param srcXML 原始待签名字符串
	 * @return
	 */
	public abstract String SignedDataXML_Sign(String srcXML);

	/**
	 * 验证签名xml
	 * @param signedXml 签名结果字符串
	 * @return
	 */
	public abstract boolean SignedDataXML_Verify(String signedXml);

	/**
	 * 获得签名
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 签名字段
	 */
	public abstract String SignedFile_Sign(String filePath);

	/**
	 * 验证签名
	 * 
	 * @param inputPath
	 *            文件路径
	 * @param signedDataByP7Str
	 *            签名数据
	 * @param cert
	 *            证书
	 * @return 验证结果
	 */
	public abstract boolean SignedFile_Verify(String inputPath,
			String signedDataByP7Str, String cert);

	/**
	 * 文件解密
	 * 
	 * @param inputPath
	 * @param outputPath
	 * @param symKey
	 * @param algType
	 * @return boolean
	 */
	public abstract boolean SymmDecrypt_File(String inputPath, String outputPath, String symKey,
			long algType);

	/**
	 * 文件解密
	 * 
	 * @param inputPath
	 * @param outputPath
	 * @param symKey
	 * @param algType
	 * @return boolean
	 */
	public abstract boolean SymmDecrypt_File(String inputPath, String outputPath, byte[] symKey,
			long algType);

	/**
	 * Symm 解密
	 * 
	 * @param symAlg
	 *            long
	 * @param symKey
	 *            String
	 * @param srcBytes
	 *            byte[]
	 * @return byte[]
	 */
	public abstract byte[] SymmEncrypt_Decrypt(long symAlg, String symKey, byte[] srcBytes);

	/**
	 * Symm 解密
	 * 
	 * @param symKey
	 *            String
	 * @param srcString
	 *            String
	 * @return byte[]
	 */
	public abstract byte[] SymmEncrypt_Decrypt(String symKey, String srcString);

	/**
	 * Symm 解密
	 * 
	 * @param symKey
	 *            String
	 * @param srcBytes
	 *            byte[]
	 * @return byte[]
	 */
	public abstract byte[] SymmEncrypt_Decrypt(String symKey, byte[] srcBytes);

	/**
	 * Symm 加密
	 * 
	 * @param symAlg
	 *            long
	 * @param symKey
	 *            String
	 * @param srcString
	 *            byte[]
	 * @return String
	 */
	public abstract String SymmEncrypt_Encrypt(long symAlg, String symKey, byte[] srcString);

	/**
	 * Symm 加密
	 * 
	 * @param symKey
	 *            String
	 * @param srcString
	 *            String
	 * @return String
	 */
	public abstract String SymmEncrypt_Encrypt(String symKey, String srcString);

	/**
	 * Symm 加密
	 * 
	 * @param symKey
	 *            String
	 * @param srcByte
	 *            byte[]
	 * @return 加密结果
	 */
	public abstract String SymmEncrypt_Encrypt(String symKey, byte[] srcByte);

	/**
	 * 文件加密
	 * 
	 * @param srcFilePath
	 * @param desFilePath
	 * @param key
	 * @param machineName
	 * @return boolean
	 */
	public abstract boolean SymmEncrypt_File(String srcFilePath, String desFilePath, String key,
			long machineName);

	/**
	 * 文件加密
	 * 
	 * @param srcFilePath
	 * @param desFilePath
	 * @param key
	 * @param machineName
	 * @return boolean
	 */
	public abstract boolean SymmEncrypt_File(String srcFilePath, String desFilePath, byte[] key,
			long machineName);

	/**
	 * 证书有效性鉴定
	 * 
	 * @param base64Cert
	 * @return boolean
	 */
	public abstract boolean Certificate_IsValid(String base64Cert);
	
	/**
	 * 证书签名验签服务
	 * 证书的合法性验证 主要验证证书的有效期、主体名称与CA名称、所有证书链上的证书签名值的合法性
	 * 验证是否是由该CA签发的此证书 
	 * @param base64Cert
	 * @param caCert
	 * @return
	 */
	public abstract int Certificate_CheckValidaty(String base64Cert, String caCert);

	
	/**
	 * attribute selects which certificate field is returned.
	 */
	public abstract String Certificate_GetInfo(String base64Cert, long attribute);
	/**
	 * 
	 * @param CAName
	 * @return
	 */
	public abstract String Certificate_GetUniqIdOidByCAId(String CAName);
	
	/**
	 * Returns the certificate extension identified by oid.
	 */
	public abstract String Certificate_GetExtInfo(String base64Cert, String oid);


	public abstract boolean SymmEncrypt_SetAlg(String algorithm);

	public abstract String TimeStamp_GetInfo(String input, int timeStampObjTag);
	
	public abstract String TimeStamp_Request(byte[] mes, long digestAlg);
	
	public abstract String TimeStamp_Response(String tSRequestString);
	
	public abstract String TimeStamp_Verify(String tsResponseStr, String origin);
	
	public abstract String GetPlainInPut(String defString, String type);
	
	public abstract String GetPlainInPut2(String defString, String type);


	public abstract String getXMLSignatureInfo(String digestRsaSignString, int digestinfoTag);

	@Override
	public abstract void setDebug(boolean val);

	/**
	 * 初始化APPNAME对应的应用程序设备对象。
	 */
	@Override
	public abstract void initAppValue();

	@Override
	public abstract void initP7Cert();

	/**
	 * 关闭初始化时打开的资源
	 */
	public abstract boolean finalizeBjapi() ;

	@Override
	public abstract String getApplicationName();
}

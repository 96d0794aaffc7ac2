/*
 * Hands out one signing, encryption, timestamp and certificate engine per application, and
 * declares the abstract operations every engine must implement. getInstance first makes sure a
 * root path is set. It then runs one-time global setup: loading the XML configuration, starting
 * the three reload threads and registering the Bouncy Castle provider. Next it reads the
 * application's device type and builds either a SecurityEngineDeal_java or a
 * SecurityEngineDeal_jni engine. Each new engine checks its CRL, then is stored in listApp under
 * its application name, so later calls reuse it. release stops the shared
 * reload threads, and sneakyThrow lets getInstance rethrow any failure without declaring it.
 */
package cn.org.bjca.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.exception.AlgorithmNotFoundException;
import cn.org.bjca.exception.AppNotfoundException;
import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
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
import cn.org.bjca.exception.ValidateCertException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.java.security.SecurityEngineDeal_java;
import cn.org.bjca.jni.security.SecurityEngineDeal_jni;
import cn.org.bjca.utils.GetPathUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.text.ParseException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Engines handed out by getInstance are SecurityEngineDeal_java or SecurityEngineDeal_jni
 * instances, so each abstract call below runs in whichever subclass the application's configured
 * device type selected.
 */
public abstract class SecurityEngineDeal implements SuperEngine {
	

	/**
	 * 获取实例
	 * 每个appName只创建一次实例并缓存，再次获取时直接返回已缓存的实例
	 * @param appName 应用标识
	 * @return 实例，添加provider失败时为null
	 */
	public static SecurityEngineDeal getInstance(String appName ){
		// Every failure in the setup below, checked or not, is caught at the end and rethrown
		// unchanged through sneakyThrow, so callers see the original exception even though this
		// method declares none.
		try {
			// Double-checked: the unlocked test skips locking once a root path exists, and the
			// repeat test inside the lock stops two threads that both saw null from both calling
			// setConfigPath.
			if ( GetPathUtil.getBJCAROOT_Path() == null ){//未设置根目录时自动设置
				synchronized (SecurityEngineDeal.class) {
					if ( GetPathUtil.getBJCAROOT_Path() == null ){
						GetPathUtil.setConfigPath();
					}
				}
			}
			
			// Same double-checked pattern for global setup, keyed on XmlConfig.version: while it
			// reads null, the block runs under the class lock, and the re-check stops a thread
			// that was waiting for the lock from repeating the setup.
			if ( XmlConfig.version == null ){//初始化参数变量，包括config.xml配置参数
				synchronized (SecurityEngineDeal.class) {
					if( XmlConfig.version == null ){
						// The version banner goes both to standard output and to the system log,
						// once per run of this setup block.
						System.out.println("Secx Version:2.6.1_M1 build201311211100");
						LoggerUtil.systemlog("all", "Secx Version:2.6.1_M1 build201311211100");
						// Configuration is loaded before the reload threads start and before the
						// XmlConfig device type lookup below.
						XmlConfig.loadConfig();//加载xml配置参数
						
						//启动重新加载多证书配置信息文件线程
						xmlThread.start();
						
						//启动重新加载信任链P7线程
						p7Thread.start();
						
						//启动重新加载crl线程
						crlThread.start();
						
						Security.addProvider(new BouncyCastleProvider());
					}
				}	
			}
			
			// deviceType picks the implementation: 0 means the name is unknown, values above 3
			// choose the Java engine, and any other value, including negatives, chooses the JNI
			// engine.
			int deviceType = XmlConfig.getWebappsDeviceType(appName);
			
			// The device type check runs before the cache lookup, so a name whose configured type
			// reads 0 is rejected even if an engine for it was cached earlier.
			if( deviceType == 0 ){
				LoggerUtil.errorlog(appName, "Not found that application name !");
							
				LoggerUtil.debuglog(appName, "Not found that application name !");
				// This exception is caught by the handler below and rethrown as-is, so the caller
				// receives AppNotfoundException rather than a null result.
				throw new AppNotfoundException("Not found that application name !");
			}
			
			SecurityEngineDeal securityEngineDeal = null;
			// Fast path: an engine already cached for this name is returned without taking the
			// lock and without another CRL check.
			if ( listApp.containsKey(appName) ){
				securityEngineDeal =  listApp.get(appName);
			}else{
				synchronized (SecurityEngineDeal.class) {
					// Re-checked under the lock so that two threads asking for the same new name
					// create only one engine and run its CRL check once.
					if( listApp.containsKey(appName) ){
						securityEngineDeal =  listApp.get(appName);
					}else{
						// Example: a configured type of 4 or 5 builds SecurityEngineDeal_java,
						// while 1, 2 or 3 builds SecurityEngineDeal_jni.
						if ( deviceType > 3 ){
							LoggerUtil.systemlog("all", appName+" application enter java entrance!" );
							
							// Security.addProvider returns -1 when a provider of the same name is
							// already installed, as the one-time setup above arranges. Any other
							// return value means the provider was newly inserted at that position,
							// and it leads to the logged message and a null result.
							if ( Security.addProvider(new BouncyCastleProvider()) != -1){
								System.out.println(appName+" Add provider failed when application initialization !");
								LoggerUtil.errorlog(appName, appName+" Add provider failed when application initialization !" );
								
								// A null result is not cached, so the next getInstance call for
								// this name comes through this branch again.
								securityEngineDeal = null;
							}else{
								// The engine is put into listApp only after verifyCRL passes. If
								// the CRL check throws, this caller gets the exception and the
								// next call for this name builds and checks a new engine.
								securityEngineDeal = new SecurityEngineDeal_java(appName);
								//校验CRL
								securityEngineDeal.verifyCRL();
								listApp.put(appName, securityEngineDeal);
							}
						}else{
							LoggerUtil.systemlog("all", appName+" application enter jni entrance!" );
							// Same order as the Java branch: construct, verify the CRL, then
							// cache.
							securityEngineDeal = new SecurityEngineDeal_jni(appName);
							//校验CRL
							securityEngineDeal.verifyCRL();
							listApp.put(appName, securityEngineDeal);
						}
					}
				}
			}
			// The result is the cached or newly built engine; it is null only when the provider
			// step in the Java branch took the failure path.
			return securityEngineDeal;
		} catch (Throwable e) {
			// sneakyThrow never returns; the throw in front of it only satisfies the compiler's
			// rule that this path must end.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * 设置根目录 包括配置文件目录和日志目录
	 * 如不手动设置，getInstance时会自动设置
	 * @param bJCAROOT_Path 根目录
	 */
	public synchronized  static void setRootPath( String bJCAROOT_Path ){
		// As a static synchronized method, this holds the same class lock as the locked sections
		// of getInstance, so it cannot interleave with the root path setup there.
		GetPathUtil.setBJCAROOT_Path(bJCAROOT_Path);
		// The log directory is the root plus "/logs/": a root of /opt/bjca gives /opt/bjca/logs/,
		// and a root that ends in a slash yields a doubled separator.
		LoggerUtil.setLogPath(bJCAROOT_Path+"/logs/");
	}

	
	/**
	 * 设置重要参数调试模式
	 * @param debug
	 */
	public abstract void setDebug(boolean debug);

	/**
	 * 初始化已配置的参数
	 */
	public abstract void initAppValue();

	public abstract void initP7Cert();

	public abstract void setSignMethod( String hashMethod )throws AlgorithmNotFoundException;

	public abstract void setEncryptMethod( String encryptMethod )throws AlgorithmNotFoundException;

	public abstract void setApplicationName( String applicationName );

	public abstract String getApplicationName();

	public abstract String getSignMethod();

	public abstract String getEncryptMethod();

	public abstract String hash_file( String filePath ) throws HashException;

	public abstract String signFile( String filePath ) throws HashException, RsaSignException;

	public abstract String signData( String data ) throws HashException, RsaSignException;
	
	public abstract String signData( byte[] data  )  throws HashException, RsaSignException;

	public abstract String signData(InputStream data);

	public abstract byte[] signDataReByte( byte[] data );

	public abstract String signDataXML( String data );

	public abstract String hash_string( String data );

	public abstract boolean addSignString( String data );

	public abstract String signAll() throws RsaSignException, NoSuchAlgorithmException;

	public abstract boolean verifySignAll( String cert, String signedData ) throws GetCertInfoException,
			VerifySignDataException, NoSuchAlgorithmException;

	public abstract boolean addSignFile( String filePath );

	public abstract void clearAllSignData();

	public abstract String encryptData( String data, String cert );

	public abstract byte[] encryptData( byte[] data, byte[] cert );

	public abstract boolean encryptData( String cert, InputStream in, OutputStream out );

	public abstract String decryptData( String encData, String priKey );

	public abstract byte[] decryptData( byte[] encData, byte[] priKey );

	public abstract byte[] priKeyDecrypt( byte[] encData );

	public abstract boolean decryptData( String priKey, InputStream in, OutputStream out );

	public abstract boolean encryptFile( String inputFileName, String outputFileName, String cert )throws EncryptDataException;

	public abstract boolean decryptFile( String inputFileName, String outputFileName, String priKey )throws DecryptDataException;

	public abstract String pubKeyEncrypt( String cert, String data ) throws GetCertInfoException, RsaEncryptException;

	public abstract byte[] pubKeyEncrypt( String cert, byte[] orginData ) throws GetCertInfoException, RsaEncryptException;

	public abstract String priKeyDecrypt( String encData ) throws RsaDecryptException;

	public abstract boolean verifySignedData( String cert, String orginData, String signedData ) throws GetCertInfoException ,
			HashException, VerifySignDataException;

	public abstract boolean verifySignedData( String cert, InputStream inputStream, String base64Signdata );

	public abstract boolean verifySignedData( String cert, byte[] orginData, byte[] signedData ) throws VerifySignDataException;

	public abstract boolean verifySignedData( String cert, byte[] orginData, String signatureAlgorithm ) throws GetCertInfoException ,
			HashException, VerifySignDataException;

	public abstract boolean verifySignedData( byte[] cert, byte[] orginData, byte[] signedData ) throws VerifySignDataException;

	public abstract boolean verifySignedFile( String cert, String filePath, String signedData ) throws GetCertInfoException ,
			HashException, VerifySignDataException;

	public abstract boolean verifySignedDataXML( String signdata );

	public abstract byte[] hash_byte( byte[] data);

	public abstract byte[] signHashedData( byte[] hash);

	public abstract boolean verifySignatureByHashedData( String algo, byte[] hash, byte[] signature ) throws VerifySignDataException;

	public abstract String pubKeyEncrypt_OAEP( String cert, String indata );

	public abstract String pubKeyEncrypt_OAEP( String cert, byte[] indata );

	public abstract String priKeyDecrypt_OAEP( String encData );

	public abstract byte[] base64Decode( String val );

	public abstract String base64Encode( byte[] data );

	public abstract int validateCert( String certB64 ) throws ValidateCertException;
	
	public abstract String getServerCertificate();
	
	public abstract String getServerCertificate( int type );

	public abstract String getCertInfo( String certBase64, int type );
	
	public abstract String getCertInfoByOid( String certBase64, String oid );

	/**
	 * 获取原文的时间戳
	 * @param stringData
	 * @throws TsException
	 */
	public abstract String createTSByOriginalData( String stringData )throws TsException;
	
	/**
	 * 获取原文的时间戳
	 * @param byteData
	 * @throws TsException
	 */
	public abstract String createTSByOriginalData( byte[] byteData )throws TsException;
	
	/**
	 * 数字签名Pkcs7格式 
	 * @param originData
	 */
	public abstract String signDataPkcs7( String originData ) throws Pkcs7EncodeException, Pkcs7SignException;
	
	public abstract String signDataPkcs7( byte[] originData ) throws Pkcs7SignException;
	
	public abstract String signDataPkcs7_detach( byte[] originData ) throws Pkcs7SignException;
	
	public abstract String signDataPkcs7_file_detach( String fileName ) throws Pkcs7SignException;

	public abstract byte[] signHashedDataPkcs7_detach( byte[] hashData ) throws Pkcs7SignException;

	/**
	 * 验证数字签名Pkcs7格式
	 * @param p7Data
	 */
	public abstract boolean verifySignedDataPkcs7( String p7Data ) throws Pkcs7VerifySignException;
	
	/**
	 * 验证分离数字签名
	 * @param p7Data
	 * @param cert
	 */
	public abstract String verifySignedDataPkcs7_detach( byte[] p7Data ,String cert );
	
	/**
	 * 验证分离数字签名
	 * @param hashData 哈希过的数据
	 * @param p7Data 签名值
	 */
	public abstract String verifySignedDataPkcs7_detach_hash( byte[] hashData ,String p7Data ) throws Pkcs7VerifySignException;
	
	/**
	 * 验证分离数字签名
	 * @param filePath 文件路径
	 * @param p7Data
	 */
	public abstract boolean verifySignedDataPkcs7_file_detach(String filePath, String p7Data ) throws Pkcs7VerifySignException;
	
	/**
	 * 获取Pkcs7格式的数字签名信息
	 * @param p7Data
	 * @param type
	 * @throws Pkcs7DecodeException
	 */
	public abstract String getP7SignDataInfo( String p7Data, int type ) throws Pkcs7DecodeException;

	/**
	 * 获取Pkcs7格式的数字信封加密信息
	 * @param p7Data
	 * @throws Pkcs7DecodeEnvelopeException
	 * @throws Pkcs7DecodeException
	 */
	public abstract String decodeP7EnvelopedData(String p7Data) throws
			Pkcs7DecodeEnvelopeException, Pkcs7DecodeException;
	
	/**
	 * 获取Pkcs7格式的数字信封加密信息
	 * @param p7Data
	 * @throws Pkcs7DecodeEnvelopeException
	 */
	public abstract byte[] decodeP7EnvelopedData(byte[] p7Data) throws Pkcs7DecodeEnvelopeException ;

	/**
	 * 解码数字信封和Pkcs7的签名
	 * @param p7Data
	 */
	public abstract String decodeP7SignAndEnvelopData( String p7Data )
			throws Pkcs7DecodeException;

	/**
	 * 数字信封加密
	 * @param cert
	 * @param data
	 * @throws Pkcs7EncodeEnvelopeException
	 */
	public abstract String encodeP7EnvelopedData(String cert, String data) throws
			Pkcs7EncodeEnvelopeException, Pkcs7EncodeException;
	
	/**
	 * 数字信封加密
	 * @param cert
	 * @param data
	 * @throws Pkcs7EncodeEnvelopeException
	 */
	public abstract byte[] encodeP7EnvelopedData(String cert, byte[] data) throws Pkcs7EncodeEnvelopeException ;

	/**
	 * 数字信封+数字签名
	 * @param cert
	 * @param data
	 */
	public abstract String encodeP7SignAndEnvelopData(String cert, String data) throws
			Pkcs7EncodeException;

	/**
	 * 验证原文的时间戳
	 * @param certBase64
	 * @param stringData
	 * @throws TsException
	 * @throws HashException
	 */
	public abstract boolean verifyTimeStamp(String certBase64, String stringData)
			throws TsException, HashException;

	/**
	 * 验证时间戳
	 * @param stringData
	 */
	public abstract boolean verifyTimeStamp(byte[] stringData);
	
	/**
	 * 验证原文的时间戳
	 * @param certSIter
	 * @param stringData
	 */
	public abstract boolean verifyTimeStampByCert(byte[] certSIter, byte[] stringData);

	/**
	 * 验证原文的时间戳
	 * @param certBase64
	 * @param stringData
	 * @throws TsException
	 */
	public abstract boolean verifyTimeStampByCert(String certBase64, byte[] stringData)
			throws TsException;

	/**
	 * 获取时间戳信息
	 * @param stringData
	 * @param type
	 * @throws Pkcs7DecodeException
	 * @throws TsException
	 * @throws ParseException
	 */
	public abstract String getTimeStampInfo( String stringData, int type ) throws Pkcs7DecodeException, TsException, ParseException;

	/**
	 * 生成时间戳请求
	 * @param data 需要打时间戳的原始数据
	 * @throws HashException
	 * @throws TsException
	 */
	public abstract String createTimeStampRequest(String data) throws
			HashException, TsException;

	/**
	 * 生成时戳响应包
	 * @param data
	 * @throws TsException
	 */
	public abstract String createTimeStamp( String data ) throws TsException;

	/**
	 * 生成不带证书的时戳响应包
	 * @param data
	 * @throws TsException
	 */
	public abstract String createTimeStampNoCert( String data ) throws TsException;
	
	/**
	 * 生成时间戳请求
	 * @param data 需要打时间戳的原始数据
	 * @param nonce
	 */
	public abstract byte[] createTimeStampRequest( byte[] data, boolean nonce );
	
	/**
	 * 生成时间戳请求
	 * @param data 需要打时间戳的原始数据
	 */
	public abstract String createTimeStampRequest( byte[] data);
	
	/**
	 * 生成时戳响应包
	 * @param stringData
	 */
	public abstract byte[] createTimeStamp( byte[] stringData );
	
	/**
	 * 生成带时间戳的Pkcs7分离签名
	 * @param signature 签名
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws SignatureException
	 * @throws CertificateException
	 */
	public abstract byte[] createP7DetachedAndTimeStampedData( byte[] signature )
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, SignatureException, CertificateException;
	
	/**
	 * 验证带时间戳的Pkcs7分离签名
	 * @param p7detachAndTstData
	 */
	public abstract int verifyP7DetachedAndTimeStampedData(byte[] p7detachAndTstData )
			;
	
	/**
	 * 获取Pkcs7格式的数字签名信息
	 * @param stringData
	 * @param type
	 */
	public abstract byte[] getP7SignDataInfo( byte[] stringData, int type );

	/**
	 * 获取时戳信息
	 * @param stringData
	 * @param type
	 */
	public abstract String getTimeStampInfo( byte[] stringData, int type );
	
	/**
	 * 获取DetachedAndTimeStampedData信息
	 * @param stringData
	 * @param type
	 */
	public abstract String getP7DetachedAndTimeStampedDataInfo( byte[] stringData, int type );
	
	/**
	 * 获得XML数据签名信息
	 * @param stringData
	 * @param type 信息类型
	 */
	public abstract String getXMLSignatureInfo( String stringData, int type );

	/**
	 * 生成随机数
	 */
	public abstract String genRandom() throws RandomNumberException;
	
	/**
	 * 生成固定长度的随机数
	 */
	public abstract String genRandom(int length) throws RandomNumberException;
	
	/**
	 * 生成固定长度的随机数，返回byte[]
	 */
	public abstract byte[] genRandomByte(int length );

	/**
	 * 秘钥分割
	 * @param priKeyB64 私钥base64编码
	 * @param nn 总分块数
	 * @param mm 基本秘密数
	 * @param tt 安全参数
	 * @return 以英文逗号分隔的字符串
	 */
	public abstract String secretSegment( String priKeyB64, int nn, int mm, int tt ) throws SecretSegmentException;

	/**
	 * 秘钥恢复
	 * @param shamirPt 包含key和share，格式为key,share1,share2…shar_m,注意以英文逗号分隔
	 * @return 恢复出的私钥
	 */
	public abstract String secretRecovery( String shamirPt ) throws SecretRecoveryException;
	
	/**
	 * 生成秘钥对
	 * @param type
	 * @param algorithmType
	 */
	public abstract Object[] generatorKeyPair(int type, int algorithmType );

	/**
	 * 获取当前时间戳响应包的时戳请求串
	 * @throws NoSuchAlgorithmException 
	 * @throws TsException 
	 */
	public abstract String getTotalTsReq() throws TsException, NoSuchAlgorithmException;
	
	/**
	 * 停止配置、信任链P7和crl的重新加载线程
	 */
	public void release(){
		// getInstance uses these threads from a static context, so they are shared by all engines:
		// calling release on any one engine stops reloading for every cached application. Their
		// start calls sit only inside the one-time setup block, so a later getInstance does not
		// restart them while that block is skipped.
		xmlThread.stop();
		p7Thread.stop();
		crlThread.stop();
	}
     
	/**
	 * 获取全部P7b
	 */
	public abstract String getAllP7b();
	
	/**
	 * 不经声明直接重新抛出异常（包括受检异常）
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// The cast to T is unchecked and erased at runtime, so no check occurs. At the call site T
		// is inferred as RuntimeException, which lets checked exceptions leave getInstance without
		// being declared.
		throw (T) thrown;
	}

}

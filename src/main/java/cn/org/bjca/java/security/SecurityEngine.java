/*
 * Gives one application a single object for signing, verifying, envelope encryption, symmetric
 * encryption, timestamping, hashing and certificate checks, and hands the cryptography to the util
 * classes and WrapCard. initialApp must run first. It calls setAppValue to copy the application,
 * certificate and device settings from XmlConfig, then initSvrCert to load keys in the form set by
 * the device mode in m_Iinitmodel, then initP7Cert to fill p7Map with trusted CA certificates from
 * an encrypted bundle. verifyCRL then combines p7Map with the shared CRL tables in SuperEngine to
 * build crlTable, which validateCert passes to CertificateUtil along with the policy settings.
 * Most operations pass the mode and every key field, because each mode fills only some of those
 * fields; modes 7 and 8 go to SM2 calls and the others to the RSA or PKCS#7 utilities.
 */
package cn.org.bjca.java.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.config.ValueProvider;
import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.exception.InitException;
import cn.org.bjca.exception.Pkcs7DecodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7EncodeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.exception.TsException;
import cn.org.bjca.exception.ValidateCertException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.framework.Log;
import cn.org.bjca.java.utils.CryptoUtil;
import cn.org.bjca.java.utils.FileUtil;
import cn.org.bjca.java.utils.KeyPairUtil;
import cn.org.bjca.java.utils.KeyUtil;
import cn.org.bjca.java.utils.NumberUtil;
import cn.org.bjca.java.utils.Pkcs7Util;
import cn.org.bjca.java.utils.RsaUtil;
import cn.org.bjca.java.utils.SecretUtil;
import cn.org.bjca.java.utils.TimeStampUtil;
import cn.org.bjca.java.utils.TsUtil;
import cn.org.bjca.java.utils.XMLSignUtil;
import cn.org.bjca.security.SecurityUtil;
import cn.org.bjca.security.SuperEngine;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.CertificateUtil;
import cn.org.bjca.utils.GetPathUtil;
import cn.org.bjca.utils.HashUtil;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import lombok.SneakyThrows;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.CertificateList;
import org.fenvavia.asn1.x509.RSAPublicKeyStructure;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.crypto.params.RSAPrivateCrtKeyParameters;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.util.MathUtil;
import cn.org.bjca.sign.util.P7bChain;

import java.util.Base64;

/**
 * Each instance is bound to the name given to its constructor, and the inherited applicationName
 * is handed to every util object it creates. All other state is filled by initialApp and then read
 * by the operations below.
 */
public class SecurityEngine extends Log {

	/**
	 * Device mode that decides how keys are loaded and which algorithm family is used: 3 reads
	 * certificate and PFX files, 4 and 6 a JKS keystore, 5 a P11Interface provider class, 7 and 8
	 * SM2 key files. setAppValue replaces the default 3 with the device's providertype. For any
	 * other value initSvrCert loads no certificate or key.
	 */
	public int m_Iinitmodel = 3;

	// 是否输出log信息，正式上线后设置为false
	private String debug = "false";

	// 应用程序对应的密钥容器
	private String m_container = null;
	
	// 应用程序名称
	private String m_appName = null;
	
	// 应用程序对应的设备类型
	private String m_devType = null;
	
	// 应用程序容器的证书和私钥对应的密码值
	private String m_password = null;

	// 应用程序容器包含的密钥类型
	private String m_keyType = null;

	// 应用程序对应的厂商密钥Provider
	private String m_provider = null;

	// 应用程序对应的p11操作DLL
	private String m_privateDll = null;

	// 应用程序后台对证书类型的验证策略,
	// 1--只验证是否包含在CA配置列表中的证书
	// 2--验证除了在配置黑名单中的所用证书
	private int m_policytype = 2;

	// 应用程序后台可信证书列表
	private ArrayList m_catypeList = null;

	// 可信证书的对象标识信息
	private ArrayList trustObjectList = null;

	// 应用程序不可信证书列表,可不配置
	private Properties m_appProhibitsList = null;

	// 验证时间配置，可不配置
	private String m_verifyTime = null;

	// 应用程序配置的uniqidoid
	private String m_uniqidoid = null;

	// 应用程序对应的签名证书
	private byte[] m_signCertBytes = null;

	// 根据signcertBytes转化来的X509证书对象！
	private X509CertificateStructure strcSignCert = null;

	// 应用程序对应的加密证书
	private byte[] m_encryptCertBytes = null;

	// 私钥模式应用程序加密Pfx文件
	private byte[] m_encryptPfx = null;

	// 私钥模式应用程序签名Pfx文件
	private byte[] m_signPfx = null;

	/**
	 * Trusted CA certificates filled by initP7Cert, keyed by subject X509Name. A later chain with
	 * the same subject replaces the earlier entry. verifyCRL walks this map to pick CRLs, and
	 * validateCert passes it to CertificateUtil.
	 */
	private HashMap p7Map = new HashMap();
	
	/**
	 * Maps a CA subject name to the TreeSet of revoked serial numbers whose CRL passed isCRLValid
	 * in verifyCRL. It starts empty, so validateCert has no revocation data until verifyCRL has
	 * run.
	 */
	private Hashtable crlTable = new Hashtable();

	/**
	 * CRT form of the JKS private key. Only modes 4 and 6 set it; signHashDataPkcs1 and
	 * signHashedDataPkcs7_detach use it.
	 */
	private RSAPrivateCrtKeyParameters privateCrtKey;
	/**
	 * JCA private key read from the JKS keystore. Only modes 4 and 6 assign it, so in every other
	 * mode the utils receive null here and must use another key field.
	 */
	private PrivateKey privateKey;
	
	/**
	 * Provider created by reflection in mode 5; it stays null in all other modes.
	 */
	private P11Interface p11Impl;
	/**
	 * Raw private key bytes: the getEncoded() form of the JKS key in modes 4 and 6, or the
	 * contents of the SM2 key file in modes 7 and 8.
	 */
	private byte[] privateKeyByte;
	private byte[] purePrivateKey;
	/**
	 * Keystore opened in modes 4 and 6 and kept after the key has been read from it.
	 */
	private KeyStore keyStore;
    
	/**
	 * Decrypted text of the trusted CA bundle, a series of Base64 entries separated by '###'.
	 * initP7Cert stores it only after every entry has been processed.
	 */
	private String allP7b;
	
	/**
	 * Only passes the name to the superclass. No configuration or key is loaded until initialApp
	 * is called.
	 */
	public SecurityEngine(String applicationName) {
		super(applicationName);
	}
	
	@SneakyThrows
	private boolean initSvrCert(){
		
		GetPathUtil getPathUtil = new GetPathUtil(applicationName);
		FileUtil fileUtil = new FileUtil(applicationName);
		
		KeyUtil keyUtil = new KeyUtil(applicationName);

		// Key type 1 means one certificate serves both signing and encryption; key type 2 means
		// separate signing and encryption certificates.
		int tmpKeyType = Integer.parseInt(m_keyType);
		
		// FileMode---mode = 3
		if (m_Iinitmodel == 3) {
			
			// Mode 3 always reads the encryption certificate and PFX. Key type 1 reuses them as
			// the signing pair, and key type 2 reads a second certificate and PFX from the
			// container's sign paths.
			String tempencpfxpath = getPathUtil.getDiskExchPfx(m_container);
			
			m_encryptCertBytes = fileUtil.readFile(
					getPathUtil.getDiskExchCert(m_container));
			
			m_encryptPfx = fileUtil.readFile(tempencpfxpath);
						
			if (tmpKeyType == 1) {
				// SSL键值对模式，
				// 插件中密钥容器包含的唯一证书即作为签名证书又作为加密证书！
				m_signCertBytes = m_encryptCertBytes;
				m_signPfx = m_encryptPfx;
			} else if (tmpKeyType == 2) {
				// 签名加密模式，
				// 插件中密钥容器包含的两张证书，一张作为签名证书，另一张作为加密证书！
				String tempsignpfxpath = getPathUtil.getDiskSignPfx(m_container);				
				m_signCertBytes = fileUtil.readFile(
						getPathUtil.getDiskSignCert(m_container));				
				m_signPfx = fileUtil.readFile(tempsignpfxpath);
			}
			
		} else {

			// Modes 4 and 6 share one branch: the encryption certificate comes from a file and the
			// private key from a JKS keystore.
			if (m_Iinitmodel == 4 || m_Iinitmodel == 6 ) {
				// java软证书---jks
				
				m_encryptCertBytes = fileUtil.readFile(
						getPathUtil.getDiskExchCert(m_container));
				
				if (tmpKeyType == 1) {
					m_signCertBytes = m_encryptCertBytes;
				}
				try {
					
					// The keystore and the key are both unlocked with the container's configured
					// password, and the key alias is the container name, so the keystore entry
					// must be named after m_container.
					keyStore = KeyStore.getInstance("JKS");
					String tempPath = getPathUtil.getEnciphermentJksPath(m_container);					
					FileInputStream fis = new FileInputStream(tempPath);					
					try {
						// Closing in finally releases the file handle even when load fails, for
						// example on a wrong password.
						keyStore.load(fis, this.m_password.toCharArray());
					} finally {
						fis.close();
					}
					
					// KeyStore.getKey returns null for an unknown alias, and getEncoded on the
					// next line then throws. The catch below turns that into InitException.
					privateKey = (PrivateKey) keyStore.getKey(this.m_container, this.m_password.toCharArray());
					
					// The encoded bytes feed the timestamp and PKCS#7 signing calls, and the CRT
					// parameters feed signHashDataPkcs1 and signHashedDataPkcs7_detach, so both
					// forms are derived here.
					privateKeyByte = privateKey.getEncoded();
					
					privateCrtKey = keyUtil.getPrivateKey(privateKey);

				} catch (Exception e) {
					// Any keystore failure is logged and rethrown as InitException carrying only
					// the message, not the cause.
					String errormsg = "Exception in initialized server certificate!";
					errorlog(errormsg,e);
					debuglog(errormsg);
					throw new InitException(errormsg);
				} 
			}else if (this.m_Iinitmodel == 5){
				// java：p11
				
				// 初始化应用程序对应的p11Impl
				try {
					if(this.m_provider != null){
						
						debuglog("The p11 Class == " + m_provider);

						// The provider setting must name a class that implements P11Interface and
						// has a public no-argument constructor. A null provider is only logged and
						// leaves p11Impl null, so the certificate export below then fails with
						// InitException.
						Object obb = Class.forName(m_provider).newInstance();
						
						this.p11Impl = (P11Interface) obb;
						
						// The provider is given the root configuration path before any certificate
						// is exported from it.
						String bjcaPath = GetPathUtil.getBJCAROOT_Path();
						this.p11Impl.setProfilePath(bjcaPath);
						
					}else{
						debuglog("The p11 Class is null !!!");
					}
					
				} catch (Exception e) {
					String errorstr = "Exception in initialized p11 interface by java!";
					errorlog(errorstr, e);
					debuglog(errorstr);
					throw new InitException(errorstr);
				} 
					
				// 获取应用程序对应的证书
				try {	
					
					// The key type is passed to the provider, and the returned certificate becomes
					// the encryption certificate. For key type 1 it is also the signing
					// certificate.
					this.m_encryptCertBytes = p11Impl.exportUserCertificate(this.m_container, tmpKeyType);
					
					if (tmpKeyType == 1) {
						// SSL键值对模式，
						// 插件中密钥容器包含的唯一证书即作为签名证书又作为加密证书！
						m_signCertBytes = m_encryptCertBytes;
					}
					
				} catch (Exception e) {
					String errorstr = "Exception in initialized server certificate by p11!";
					errorlog(errorstr, e);
					debuglog(errorstr);
					throw new InitException(errorstr);
				}
				
			}else if (this.m_Iinitmodel == 7 || this.m_Iinitmodel == 8){
				// sm2
				
				m_encryptCertBytes = fileUtil.readFile(
						getPathUtil.getDiskExchCert(m_container));
				
				if (tmpKeyType == 1) {
					m_signCertBytes = m_encryptCertBytes;
				}
				
				// 从文件读取sm2私钥
				privateKeyByte = fileUtil.readFile(
						getPathUtil.getEnciphermentSm2Path(m_container));
			}
			
		}

		// 根据签名证书的Bytes初始化签名证书的X509对象！
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		// Every mode reaches this line, so strcSignCert is rebuilt from whatever m_signCertBytes
		// now holds. The timestamp and SM2 signing calls read it later.
		strcSignCert = certificateUtil.getX509CertStrc(m_signCertBytes);
		
		return true;
		
	}

	/**
	 * @param applicationName
	 * @return {@link String} uniqiding 可信证书对应的uniqidoid
	 */
	public String BJC_GetUniqIdOidByCAId(String applicationName) {
		
        // Reads the trust entry named by the parameter, not by this engine's applicationName. The
        // entry must be a Properties object, and a missing uniqidoid key gives null.
        Properties p = (Properties) ValueProvider.getTrustCert(applicationName);
        String result = p.getProperty("uniqidoid");
        
        return result;
	}

	/**
	 * @param toSign
	 * @return {@link byte[]} p7signedData
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 * @throws CertificateException
	 * 
	 * 带原文带时间戳证书等长编码
	 */
	public byte[] createP7DetachedAndTimeStampedData(byte[] toSign)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, SignatureException, CertificateException {
		
		Pkcs7Util util = new Pkcs7Util(this.applicationName);
		
		// Passes only the signing certificate and privateKey, which only modes 4 and 6 set. This
		// path uses neither p11Impl nor privateKeyByte.
		return util.createP7DetachedAndTimeStampedData(toSign,this.m_signCertBytes,this.privateKey);
	}

	/**
	 * @param m_TsReq
	 * @return {@link byte[]} m_TsRsp
	 * 
	 * 时间戳请求创建时间戳响应
	 */
	public byte[] createTimeStamp(byte[] m_TsReq) {
		
		TimeStampUtil timeStampUtil = new TimeStampUtil(this.applicationName);
		// Signs the response with strcSignCert and whichever of privateKey or privateKeyByte the
		// current mode filled. Unlike createTimeStampResponse, it does not pass p11Impl.
		return timeStampUtil.timeStampResponseByRequest(m_TsReq, 
				   										m_Iinitmodel, 
				   										this.strcSignCert, 
				   										this.privateKey, 
				   										privateKeyByte);
	}

	/**
	 * @param input
	 * @param type
	 * @return {@link String} result64
	 * 
	 * 原文创建时间戳请求，返回base64编码
	 */
	public String createTimeStampRequest(byte[] input,long type) {
		
		TimeStampUtil util = new TimeStampUtil(this.applicationName);
		// Builds the request for the current mode and returns it Base64 encoded through
		// Base64Util.
		byte[] request = util.createTimeStampRequest(input, this.m_Iinitmodel);
		
		Base64Util base64 = new Base64Util(this.applicationName);
		String result64 = base64.BJS_EncodeBase64(request);
		
		return result64;
	}

	/**
	 * @param input
	 * @param nonce
	 * @return {@link byte[]} 	   tsrequest
	 * 
	 * 原文创建时间戳请求
	 * 不编码request
	 */
	public byte[] createTimeStampRequest(byte[] input, boolean nonce) {
		
		TimeStampUtil util = new TimeStampUtil(this.applicationName);
		// Same request building as the Base64 variant, but it forwards the nonce flag and returns
		// the raw bytes.
		byte[] tsrequest = util.createTimeStampRequest(input, this.m_Iinitmodel, nonce);
			
		return tsrequest;
	}

	/**
	 * @param request64
	 * @param atn
	 * @return {@link String} result64
	 * @throws TsException
	 * 
	 * 字符串类型编码请求创建时间戳响应
	 */
	public String createTimeStampResponse(String request64, boolean atn)
			throws TsException {
		
		TimeStampUtil util = new TimeStampUtil(this.applicationName);
		Base64Util base64Util = new Base64Util(this.applicationName);
		// Decodes the Base64 request, signs the response with every key field so that any mode can
		// answer, and returns the response Base64 encoded. The atn flag is forwarded unchanged.
		byte[] request = base64Util.BJS_DecodeBase64(request64);
		
		byte[] bytetsrsp = util.timeStampResponseByRequest(request, 
				   										   atn, 
				   										   this.m_Iinitmodel, 
				   										   this.strcSignCert, 
				   										   this.privateKey, 
				   										   this.privateKeyByte, 
				   										   this.p11Impl);

		String result64 = base64Util.BJS_EncodeBase64(bytetsrsp);
		return result64;
	}

	/**
	 * @param original
	 * @param notaryPosition
	 * @return {@link String} tsRsp
	 * @throws TsException
	 * 
	 * 原文创建时间戳响应
	 */
	public String createTsRespByOriginalData(byte[] original,boolean notaryPosition)throws TsException {
		
		TimeStampUtil util = new TimeStampUtil(this.applicationName);
		
		// The third argument is fixed at 0. Both the PFX and the key fields are passed so the util
		// can pick the one the mode uses.
		String tsRsp = util.timeStampResponse(original, 
											  notaryPosition, 
											  0,
											  this.m_Iinitmodel, 
											  this.strcSignCert, 
											  this.m_signPfx, 
											  this.m_signCertBytes, 
											  this.m_keyType, 
											  this.m_container, 
											  this.privateKey, 
											  this.privateKeyByte, 
											  this.p11Impl);
		
		return tsRsp;
	}

	/**
	 * @param pkcs7
	 * @return {@link byte[]} original
	 * @throws Pkcs7DecodeEnvelopeException
	 * 
	 * P7数字信封解密
	 */
	public byte[] decodeP7EnvelopedData(byte[] pkcs7)
			throws Pkcs7DecodeEnvelopeException {
		
		Pkcs7Util util = new Pkcs7Util(this.applicationName);
		
		byte[] original ;
		
		// Modes 7 and 8 decrypt with the raw SM2 key and the encryption certificate. All other
		// modes pass every RSA key form to BJE_Pkcs7DecodeEnvelope. initP7Cert uses this method to
		// open the CA bundle, so initSvrCert must run before it.
		if(this.m_Iinitmodel == 7 || this.m_Iinitmodel ==8){
			
			original = util.pkcs7DecodeEnvelope_sm2(pkcs7,this.privateKeyByte,this.m_encryptCertBytes);
			
		}else{
			
			original = util.BJE_Pkcs7DecodeEnvelope(pkcs7, 
													this.m_Iinitmodel, 
													this.m_encryptPfx, 
													this.m_keyType, 
													this.m_container, 
													this.privateKey, 
													this.p11Impl,
													this.m_encryptCertBytes);			
		}		
		
		return original;
	}

	/**
	 * @param p7signenvel
	 * @return {@link String} original
	 * @throws Pkcs7DecodeException
	 * 
	 * 带签名带原文P7解密
	 */
	public String decodeP7SignAndEnvelopeData(String p7signenvel)throws Pkcs7DecodeException {
		
		Pkcs7Util util = new Pkcs7Util(this.applicationName);
		
		// Opens the envelope with this engine's key and the mode-specific fields; unlike
		// decodeP7EnvelopedData, no PFX is passed.
		String original = util.BJE_Pkcs7DecodeSignAndEnvelope(p7signenvel, 
															  this.m_Iinitmodel, 
															  this.m_keyType, 
															  this.m_container, 
															  this.privateKey, 
															  this.p11Impl, 
															  this.m_encryptCertBytes);
		return original;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link String} resulBase64
	 * 
	 * 第二个参数为base64编码字符串
	 */
	@SneakyThrows
	public String decryptData(String enc64, String conbase64, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// The JDK MIME decoder skips line breaks and other characters outside the Base64 alphabet.
		// It is used here for both the key and the ciphertext, while the file methods use
		// Base64Util.
		byte[] enckey = Base64.getMimeDecoder().decode(enc64);
		byte[] con_base64 = Base64.getMimeDecoder().decode(conbase64);			

		byte[] tmp_out = util.decryptData_3des_ecb(enckey,con_base64);
		
		// The plaintext becomes a String using the platform default charset, so binary plaintext
		// may not come back intact.
		String resulBase64 = new String(tmp_out);

		return resulBase64;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param out
	 * @param type
	 * @return {@link boolean} result
	 * 
	 * 第2，3参数为流
	 */
	@SneakyThrows
	public boolean decryptData(String enc64, InputStream conbase64,
			OutputStream out, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// Streaming variant: only the key is decoded here. decryptData_3des_ecb reads the input
		// stream and writes to out.
		byte[] enckey = Base64.getMimeDecoder().decode(enc64);
		
		boolean result =util.decryptData_3des_ecb(enckey, conbase64, out);
						
		return result;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link byte[]} tmp_out
	 * 
	 * 对称解密字节数组返回字节数组
	 */
	public byte[] decryptData(byte[] enc64, byte[] conbase64, long type) {
		
	    CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
	
		// Byte variant: the key and ciphertext are used exactly as given, with no Base64 step.
		byte[] tmp_out = util.decryptData_3des_ecb(enc64,conbase64);			

		return tmp_out;
	}

	/**
	 * @param encryptkey64
	 * @param fileIn
	 * @param fileOut
	 * @param algid
	 * @return {@link boolean} result
	 * 
	 * 第一个参数为enc64字符串，第二三个参数为文件路径，第四个参数为对称算法EnumValue值。
	 */
	public boolean decryptFile(String encryptkey64, String fileIn, String fileOut, long algid) {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		// Decodes the key with Base64Util. algid is forwarded, and the fixed lalgid of 1 is passed
		// as the last argument.
		byte[] symmEncKey = base64Util.BJS_DecodeBase64(encryptkey64);

		FileUtil fileUtil = new FileUtil(this.applicationName);
		
		long lalgid = 1;
	
		boolean result = fileUtil.BJS_SymmDecFile(fileIn,fileOut, symmEncKey,algid, lalgid);			

		return result;
	}

	/**
	 * @param cert
	 * @param content
	 * @param algorithm
	 * @return {@link byte[]} data
	 * @throws Pkcs7EncodeEnvelopeException
	 * 
	 * 带原文证书P7不等长编码
	 */
	public byte[] encodeP7EnvelopedData(String cert, byte[] content,
			long algorithm) throws Pkcs7EncodeEnvelopeException {
		
		Pkcs7Util util = new Pkcs7Util(this.applicationName);
		
		byte[] data;
		
		Base64Util base64 = new Base64Util(this.applicationName);
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		byte[] certByte = base64.BJS_DecodeBase64(cert);
		
		// Field 31 of the recipient certificate's basic info selects the envelope type. When the
		// value is a suffix of "ECC", such as "ECC" itself, an SM2 envelope is built and algorithm
		// is not used. Any other value goes to BJE_Pkcs7EncodeEnvelope with the caller's
		// algorithm.
		String result = certificateUtil.BJC_GetBasicCertInfo(certByte, 31);
		
		if( "ECC".endsWith(result)){
			
			data = util.pkcs7EncodeEnvelope_sm2(content, certByte);
			
		}else{
			
			data = util.BJE_Pkcs7EncodeEnvelope(content, certByte, algorithm);
			
		}
				
		return data;
	}

	/**
	 * @param cert
	 * @param content
	 * @return {@link String} result
	 * @throws Pkcs7EncodeException
	 * 
	 * 带签名带原文证书P7不等长编码
	 */
	public String encodeP7SignAndEnvelopData(String cert, String content)
			throws Pkcs7EncodeException {
		
		Pkcs7Util util = new Pkcs7Util(this.applicationName);
		
		Base64Util base64 = new Base64Util(this.applicationName);
		
		byte[] certByte = base64.BJS_DecodeBase64(cert);
		
		// Signs with this engine's key according to its mode and envelopes the result to the
		// recipient certificate decoded from Base64. The content stays a String.
		String result = util.BJE_Pkcs7EncodeSignAndEnvelope(content, 
															this.m_Iinitmodel, 
															this.m_signCertBytes, 
															this.m_keyType, 
															this.m_container, 
															this.privateKey, 
															this.p11Impl, 
															certByte);
		return result;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link String} result64
	 * 
	 * 第一个参数为密钥，第二个参数为原文。
	 */
	public String encryptDataByteKey(byte[] enc64, String conbase64, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		Base64Util base64Util = new Base64Util(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// The key bytes are used as given, the plaintext is converted with String.getBytes in the
		// platform default charset, and the ciphertext is returned Base64 encoded by Base64Util.
		byte[] result = util.encryptData_3des_ecb(enc64, conbase64.getBytes());			
		
		String result64 = base64Util.BJS_EncodeBase64(result);
		
		return result64;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link byte[]} tmp_out
	 * 
	 * 第一个参数为base64编码，第二个参数为原文
	 */
	@SneakyThrows
	public byte[] encryptDataReByte(String enc64, String conbase64, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// The key is decoded with the JDK MIME decoder, and the raw ciphertext is returned without
		// any encoding.
		byte[] innerBytes = Base64.getMimeDecoder().decode(enc64);
		
		byte[] tmp_out = util.encryptData_3des_ecb(innerBytes,conbase64.getBytes());			
		
		return tmp_out;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link byte[]} tmp_out
	 * 
	 * 对称加密，字节数组入字节数组出
	 */
	public byte[] encryptDataReByte(byte[] enc64, byte[] conbase64, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// Raw key, raw plaintext and raw ciphertext, with no encoding on either side.
		byte[] tmp_out = util.encryptData_3des_ecb(enc64,conbase64);			
		
		return tmp_out;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param type
	 * @return {@link String} result64
	 * 
	 * 返回编码64.
	 */
	@SneakyThrows
	public String encryptDataStringKey(String enc64, String conbase64, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		Base64Util base64Util = new Base64Util(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// The key is decoded with the JDK MIME decoder, the plaintext is encoded in the platform
		// default charset, and the ciphertext is returned through Base64Util.
		byte[] enckey = Base64.getMimeDecoder().decode(enc64);
		byte[] result = util.encryptData_3des_ecb(enckey,conbase64.getBytes());			

		String result64 = base64Util.BJS_EncodeBase64(result);
		
		return result64;
	}

	/**
	 * @param enc64
	 * @param conbase64
	 * @param out
	 * @param type
	 * @return {@link boolean} result
	 * 
	 * 一个流入参和一个流出参
	 */
	@SneakyThrows
	public boolean encryptDataStringKey(String enc64, InputStream conbase64,
			OutputStream out, long type) {
		
		CryptoUtil util = new CryptoUtil(this.applicationName);
		
		byte[] iv = new byte[8];
		for (int i = 0; i < iv.length; i++) {
			 iv[i] =(byte) (i+2);
		}
		
		// Streaming counterpart: only the key is decoded here. The util reads the input stream and
		// writes the ciphertext to out.
		byte[] enckey = Base64.getMimeDecoder().decode(enc64);
		
		boolean result = util.encryptData_3des_ecb(enckey,conbase64, out);			
		
		return result;
	}

	/**
	 * @param key
	 * @param in
	 * @param out
	 * @param algid
	 * @return {@link boolean} result
	 * 
	 * 文件加密
	 */
	public boolean encryptFile(String key, String in, String out, long algid) {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		byte[] symmEncKey = base64Util.BJS_DecodeBase64(key);

		FileUtil fileUtil = new FileUtil(this.applicationName);
		
		// Same key handling as decryptFile, with lalgid again fixed at 1.
		long lalgid = 1;
		
		boolean result = fileUtil.BJS_SymmEncFile(in, out , symmEncKey, algid, lalgid);			

		return result;
	}

	/**
	 * @param Alg 0 RSA 1 SM2
	 * @param KeySize
	 * @return {@link Object} Keypair
	 */
	public Object[] generatorKeyPair(int Alg, int KeySize) {
		
		// Alg 0 returns a two-element array of public key then private key. Alg 1 returns a
		// one-element array holding whatever generatorKeyPair_sm2 produces. Any other Alg returns
		// null, so callers must check both for null and for length.
		Object[] Keypair = (Object[]) null;
		
		KeyPairUtil keyPairUtil = new KeyPairUtil(this.applicationName);
		
		if(Alg == 0){
			// KeySize applies only to RSA. Both keys are read back from the same KeyPairUtil after
			// generation, so those reads must come after this call.
			keyPairUtil.generatorKeyPair(KeySize);
			Keypair = new Object[]{keyPairUtil.getPublicKey(), keyPairUtil.getPrivateKey()};
		}else if(Alg == 1){
			Keypair = new Object[]{keyPairUtil.generatorKeyPair_sm2()};
		}
		
		return Keypair;
	}
	
	/**
	 * Null until initP7Cert has completed successfully.
	 */
	public String getAllP7b() {
		return this.allP7b;
	}
	
	/**
	 * Decodes the Base64 certificate and lets CertificateUtil check it against p7Map, crlTable,
	 * the optional verify time, the policy type, the trusted CA names, the prohibited list and
	 * uniqidoid. The int result is CertificateUtil's status code. Call verifyCRL first if
	 * revocation should count, since crlTable starts empty.
	 */
	public int validateCert(String cert) throws ValidateCertException{

		Base64Util base64Util = new Base64Util(this.applicationName);
		byte[] certBytes = base64Util.BJS_DecodeBase64(cert);

		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
				
		int certInfo = certificateUtil.verifyCertificate(certBytes, 
																this.m_Iinitmodel, 
																this.p7Map, 
																this.crlTable, 
																this.m_verifyTime, 
																this.m_policytype, 
																this.m_catypeList, 
																this.m_appProhibitsList,
																this.m_uniqidoid);
		
		return certInfo;
		
	}

	/**
	 * 获取证书基本信息
	 * @param cert 证书base64编码
	 * @param type 需要获取的信息项
	 * @return {@link String} resinfo
	 */
	public String getCertInfo(String cert, int type) {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		byte[] certBytes = base64Util.BJS_DecodeBase64(cert);
		
		// type selects the field. This class itself uses 30 to derive the bundle key and 31 to
		// choose between SM2 and RSA handling.
		String resinfo = new CertificateUtil(this.applicationName).BJC_GetBasicCertInfo(certBytes, type);
		
		return resinfo;
	}

	/**
	 * 获取证书指定的扩展域
	 * @param cert
	 * @param oidName 需要获取证书的扩展域OID
	 * @return {@link String} resinfo
	 */
	public String getCertInfoByOid(String cert, String oidName) {
		
		String resinfo = null;
		
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		byte[] certbyteCert = base64Util.BJS_DecodeBase64(cert);
		
		// Returns the extension for the given OID in whatever form CertificateUtil produces.
		resinfo = certificateUtil.BJC_GetExtCertInfo(certbyteCert,oidName);		
		
		return resinfo;
	}

	/**
	 * @return the m_container
	 */
	public String getContainer() {
		return m_container;
	}

	/**
	 * @return the encryptCertBytes
	 */
	public byte[] getEncryptCertBytes() {
		return m_encryptCertBytes;
	}

	/**
	 * @return the m_encryptCertBytes
	 */
	public String getEncryptCertString() {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		String result = base64Util.BJS_EncodeBase64(m_encryptCertBytes);
		
		return result;
	}

	/**
	 * @return the m_encryptPfx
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
	 * @param type
	 *            取值1-4
	 * @return {@link String} resinfo
	 */
	
	public String getP7DetachedAndTimeStampedDataInfo(byte[] p7Data, int type) {
		
		String resinfo = null;
				
		// Pkcs7Util parses p7Data even when type is out of range. Only types 1 to 4 index the list
		// (for example, type 3 reads element 2); any other type returns null.
		ArrayList m_ret_arr = new Pkcs7Util(this.applicationName).getP7DetachedAndTimeStampedDataInfo(p7Data,type);		
		if (type >= 1 && type < 5) {
			resinfo = (String) m_ret_arr.get(type - 1);
		}
		
		return resinfo;
	}

	/**
	 * @param p7SignData：签名数据64编码 
	 * @param type取值1-3对应以下解析值：
	 *             1-原文，2-所有信息（保持原编码），3-证书
	 * @return {@link String} resinfo
	 * 请使用64位编码
	 */
	public String getP7SignDataInfo(String p7SignData, int type) {

		Base64Util base64Util = new Base64Util(this.applicationName);
		byte[] p7bytes = base64Util.BJS_DecodeBase64(p7SignData);

		String resinfo = null;

		// The list holds byte arrays: element 0 is the original data, element 1 the whole
		// structure, element 2 the certificate, matching types 1 to 3.
		ArrayList m_ret_arr = new Pkcs7Util(this.applicationName).getP7SignDataInfo(p7bytes);
		
		if (type == 1) {
			byte[] data = (byte[]) m_ret_arr.get(type-1);
			// Type 1 converts the content with the platform default charset, so binary content is
			// not preserved. Types 2 and 3 are Base64 encoded instead, and any other type returns
			// null.
			resinfo = new String(data);
		}else if(type == 2) {
			resinfo = base64Util.BJS_EncodeBase64((byte[]) m_ret_arr.get(type-1));
		}else if (type == 3) {
			resinfo = base64Util.BJS_EncodeBase64((byte[]) m_ret_arr.get(type-1));
		}
		
		return resinfo;
	}

	/**
	 * @param p7data
	 *            带原文的签名数据的二进制字节
	 * @param type
	 *            取值1-3
	 * @return {@link byte[]} resinfo
	 */
	public byte[] getP7SignDataInfo(byte[] p7data, int type) {
		byte[] resinfo = null;
		ArrayList arrRet = new Pkcs7Util(this.applicationName).getP7SignDataInfo(p7data);
		// Raw-bytes variant: types 1 to 3 return the list entry without encoding; any other type
		// returns null.
		if (type >= 1 && type < 4) {
			resinfo = (byte[]) arrRet.get(type - 1);
		}
		return resinfo;
	}

	/**
	 * @return the m_password
	 */
	public String getPassword() {
		return m_password;
	}

	/**
	 * @return the m_privateDll
	 */
	public String getPrivateDll() {
		return m_privateDll;
	}

	/**
	 * @return the m_provider
	 */
	public String getProvider() {
		return m_provider;
	}

	public byte[] getRandomByte() {
		
		NumberUtil number = new NumberUtil(this.applicationName);
		// Fixed length of 10 bytes; getRandomByte(int) gives any other length.
		byte[] num = number.BJK_GenRandomBytes(10);
		
		return num;
	}

	/**
	 * 获取随机数
	 * @param len
	 *            指定生成随机数长度
	 */
	public byte[] getRandomByte(int len) {
		
		NumberUtil number = new NumberUtil(this.applicationName);
		byte[] num = number.BJK_GenRandomBytes(len);
		
		return num;
	}
	
	public String getRandomString(){
		
		Base64Util base64 = new Base64Util(this.applicationName);
		NumberUtil number = new NumberUtil(this.applicationName);

		// Ten random bytes, Base64 encoded, so the resulting string is longer than ten characters.
		byte[] buf = number.BJK_GenRandomBytes(10);
		String result = base64.BJS_EncodeBase64(buf);

		return result;
	}
	
	public String getRandomString(int len){
		
		NumberUtil number = new NumberUtil(this.applicationName);
		Base64Util base64 = new Base64Util(this.applicationName);
		
		// len counts random bytes before encoding, not characters of the result.
		byte[] buf = number.BJK_GenRandomBytes(len);
		String resultNumber = base64.BJS_EncodeBase64(buf);

		return resultNumber;
	}
	
	/**
	 * @return the signCertBytes
	 */
	public byte[] getSignCertBytes() {
		return m_signCertBytes;
	}

	/**
	 * @return the m_signCertBytes
	 */
	public String getSignCertString() {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		String result = base64Util.BJS_EncodeBase64(m_signCertBytes);
		return result;
	}

	/**
	 * @return the m_signPfx
	 */
	public byte[] getSignPfx() {
		return m_signPfx;
	}

	/**
	 * @param m_TS
	 *            时间戳64位编码
	 * @param type
	 *            1-本地时间 / 2-NTP时间 / 3-TSA名称 / 4-本地时间（精确到毫秒）
	 */
	public String getTimeStampInfo(String m_TS, int type) throws Pkcs7DecodeException {
		
		String resinfo = null;
		
		ArrayList arrRet = new TimeStampUtil(this.applicationName).getTimeStampInfo(m_TS,this.m_Iinitmodel);
		
		// Types 1 to 4 map to list positions 0 to 3 as documented above. Any other value returns
		// null, but only after the token has been parsed.
		if (type >= 1 && type < 5) {
			resinfo = (String) arrRet.get(type - 1);
		}
		
		return resinfo;
	}

	/**
	 * @param m_TS
	 *            时间戳二进制编码
	 * @param type
	 *            1-本地时间 / 2-NTP时间 / 3-TSA名称 / 4-本地时间（精确到毫秒）
	 */
	public String getTimeStampInfo(byte[] m_TS, int type) {
		
		String resinfo = null;
		
		// Same mapping for a binary token; this variant declares no checked exception.
		ArrayList arrRet = new TimeStampUtil(this.applicationName).getTimeStampInfo(m_TS,this.m_Iinitmodel);
		
		if (type >= 1 && type < 5) {
			resinfo = (String) arrRet.get(type - 1);
		}
		
		return resinfo;

	}

	/**
	 * 由哈希列表创建hash总串的时间戳请求
	 * @param hashlist
	 *            文件列表
	 * @param list
	 *            字符串列表
	 * @param alg
	 *            哈希算法
	 */
	
	public String getTotalTsReq(ArrayList hashlist, ArrayList list, long alg) throws NoSuchAlgorithmException {
		
		TsUtil tsUtil = new TsUtil(this.applicationName);
		
		// The combined hash of both lists is what gets stamped, and its own length is passed along
		// with alg.
		byte[] hashall = hashAll(hashlist, list, alg);
		
		int hashLength = hashall.length;
		String tsrequest = tsUtil.BJT_TSRequest(hashall, hashLength, alg);
		
		return tsrequest;
	}

	public String getXMLSignatureInfo(String xmldata, int type) {
		
		XMLSignUtil xmlUtil = new XMLSignUtil(this.applicationName);
		// Delegates directly, forwarding type unchanged.
		String info = xmlUtil.BJX_getXMLSignatureInfo(xmldata, type);
		
		return info;
	}
	
	// sm2模式下使用SM3哈希
	public byte[] hash_byte(byte[] input) {

		byte[] resinfo = null;

		// Modes 7 and 8 compute SM3 through WrapCard, and on failure they log and return null. All
		// other modes call BJS_HashBytes with algorithm code 0.
		if(this.m_Iinitmodel == 7 || this.m_Iinitmodel == 8){
			
			try {
				resinfo = new WrapCard().sm3(input, null, null);
				
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 signature with hashed Data!";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
			}

		}else{
			
			HashUtil hashUtil = new HashUtil(this.applicationName);
			resinfo = hashUtil.BJS_HashBytes(0, input);

		}
		
		return resinfo;

		
	}
	
	/**
	 * @param filelist
	 *            文件列表
	 * @param strlist
	 *            字符串列表
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 6-MD2 0-SM3
	 * @return {@link byte[]}
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] hashAll(ArrayList filelist, ArrayList strlist,long alg) throws NoSuchAlgorithmException {
		
		HashUtil hashUtil = new HashUtil(this.applicationName);
		
		// alg uses the codes listed above. signAll and verifySignAll both go through here, so they
		// must be given the same lists and the same alg to produce the same hash.
		byte[] hashlist = hashUtil.hashAll(filelist, strlist, alg);
		
		return hashlist;
	}

	/**
	 * @param input
	 *            文件路径
	 * @param alg
	 *            1-SHA1 , 2-SHA256 , 4-MD5 , 6-MD2 , 0-SM3
	 */
	public String hashFile(String input, long alg) {
		String base64String = null;
		byte[] result = null;
		
		HashUtil hashUtil = new HashUtil(this.applicationName);
		
		// Returns the file digest Base64 encoded.
		result = hashUtil.BJS_HashFile(alg, input);
		
		base64String = new Base64Util(this.applicationName).BJS_EncodeBase64(result);
		return base64String;
	}
	
	/**
	 * Loads this application's trusted CA bundle, decrypts it, and adds the first certificate of
	 * every valid chain to p7Map, keyed by subject. The prefixed format needs m_signCertBytes and
	 * the enveloped format needs the engine's decryption key, so initSvrCert must run first. Any
	 * exception is printed, logged and turned into false, and entries already added to p7Map stay
	 * there.
	 */
	public boolean initP7Cert() {

		boolean result = true;

		try{
			
			FileUtil fileUtil = new FileUtil(this.applicationName);
			
			Base64Util base64 = new Base64Util(this.applicationName);
			
			CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
			
			String BJCAROOT_Path = GetPathUtil.getConfigPath();
			// The bundle path is the configuration root, then Trust/p7b/, then the application
			// name.
			String m_p7bsPkcs7Path = BJCAROOT_Path +"/Trust/p7b/"+ this.applicationName;

			byte[] bytesP7Msg = fileUtil.readFile(m_p7bsPkcs7Path);
			
			String p7bsPkcs7 = new String(bytesP7Msg);

			String strTotal = "";
			// A leading "1###" marks the prefixed format, so "1###<data>" leaves <data> as Base64
			// ciphertext. Content starting with "1" but shorter than four characters makes
			// substring throw, and the method returns false.
			if (p7bsPkcs7.substring(0, 1).equals("1") && p7bsPkcs7.substring(1, 4).equals("###")) {

				String strTmp = p7bsPkcs7.substring(4);
				// The decryption key is derived by MathUtil.conversionKey from a fixed Base64
				// value and field 30 of the server signing certificate, so the key depends on that
				// certificate.
				String strcerangle = certificateUtil.BJC_GetBasicCertInfo(
						this.m_signCertBytes, 30);
				byte[] a01 = base64.BJS_DecodeBase64("LjkyMDU2MjA2Ni42MDE3Mjk2NTkwODEy");
				byte[] a02 = strcerangle.getBytes();

				byte[] a001 = MathUtil.conversionKey(a01, a02);

				byte[] b01 = base64.BJS_DecodeBase64(strTmp);

				byte[] c01 = SecurityUtil.getInstance().decryptData(a001, b01);

				strTotal = new String(c01);
				
			} else {

				// Any other content is treated as a Base64 PKCS#7 envelope and opened with this
				// engine's own encryption key through decodeP7EnvelopedData.
				byte[] bs = new Base64Util(
						this.applicationName).BJS_DecodeBase64(p7bsPkcs7);
				byte[] decodeP7EnvelopedData = this.decodeP7EnvelopedData(bs);
				strTotal = new String(decodeP7EnvelopedData);
				
			}

			String totalCertStr = strTotal;

			String substr = "###";

			// StringTokenizer treats each '#' as a separate delimiter and skips empty tokens. So
			// "A###B" yields A and B, and a '#' inside an entry would split that entry.
			StringTokenizer certs = new StringTokenizer(totalCertStr, substr);

			while (certs.hasMoreElements()) {
				
				String eachCert = certs.nextElement().toString();

				byte[] eachCertByte = base64.BJS_DecodeBase64(eachCert);
				
				// Each entry is one certificate chain. Chains that fail validateCertChain are
				// skipped without any log.
				X509CertificateStructure[] certChain = P7bChain.getCertChain(eachCertByte);
				
				if(certificateUtil.validateCertChain(certChain, this.m_Iinitmodel)){
					
					// On a null element, the entry plus a trailing ### is written to
					// Trust/errorp7, logged, and scanning of that chain stops. Non-null elements
					// are simply passed over.
					for(int i = 0; i < certChain.length; i++){
						

						if(certChain[i] != null){
							continue;
						}
						else{
							
							String errorcert = eachCert + "###";
							byte[] errorperBytes = errorcert.getBytes();
							fileUtil.writeFile(errorperBytes, (GetPathUtil.getConfigPath()+"/Trust/errorp7"));
							System.out.println("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
							debuglog("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
							errorlog("FIND ONE P7 CERT IS NULL!!!, MAYBE THE P7 CERT IS ERROR!!!");
							break;
						}

					}
					
					// Only the first certificate of each chain is stored, keyed by its subject. An
					// empty chain array throws here, and the whole load returns false.
					if(certChain[0] != null){
						X509Name name = certChain[0].getSubject();
						p7Map.put(name, certChain[0]);
					}
					
				}					

			}
			
			// Assigned only after the loop completes, so a failure leaves the previous value in
			// place.
			this.allP7b = strTotal;
			
			return result;
			
		}catch (Exception e) {
			
			e.printStackTrace();
			
			String errormsg = "Exception in initializing P7 certificate";
			
			errorlog(errormsg, e);
			debuglog(errormsg);
				
			return false;
		}
		
	}

	// 初始化应用程序配置信息
	// 返回TRUE：初始化成功；FALSE：初始化失败
	public boolean initialApp(String applicationName) {
		
		// Runs setup in the required order: load the shared config if needed, copy this
		// application's settings, load server keys, then load the CA bundle. Returns true only
		// when both loading steps succeed. initSvrCert reports failure by throwing, not by
		// returning false.
		boolean b1 = true;
		
		// A null XmlConfig.version means the shared configuration has not been loaded yet in this
		// process.
		if (XmlConfig.version == null) {
			XmlConfig.loadConfig();
		}
		
		String application = applicationName;
		this.setAppValue(application);

		// Skipped when a certificate is already loaded, for example on a second initialApp call.
		// In that case the keys from the first load remain even though setAppValue has just reread
		// the settings.
		if (m_encryptCertBytes == null)
			b1 = this.initSvrCert();

		boolean b2 = this.initP7Cert();

		if (b1 && b2) {
			return true;
		}
		
		return false;
				
	}
	/**
	 * @param encryptKey
	 * @return {@link String} recoverysecret
	 */
	public String secretRecovery(String encryptKey) {
		
		String recoverysecret = null;
		
		SecretUtil secretUtil = new SecretUtil(this.applicationName);
		// Hands the value to SecretUtil unchanged and returns its result.
		recoverysecret = secretUtil.BJ_SecertRecovery(encryptKey);
		
		return recoverysecret;
	}

	/**
	 * @param toSplict
	 * @param Alg 1 rsa 2 sm2
	 * @param restoreN share value
	 * @param fault fault value
	 * @return {@link String} Splict
	 */
	public String secretSegment(String toSplict, int Alg, int restoreN, int fault) {

		String Splict = null;
		SecretUtil secretUtil = new SecretUtil(this.applicationName);
		// Splits toSplict with SecretUtil. Alg 1 is RSA and 2 is SM2 per the notes above; restoreN
		// and fault are forwarded unchanged.
		Splict =secretUtil.BJ_SecertSegment(toSplict, Alg, restoreN, fault);
	
		return Splict;
	}
	
	// 根据应用程序名称读取其配置信息
	public void setAppValue(String appName){

		// An unknown application name makes p null, and the first getProperty throws
		// NullPointerException. Every later lookup likewise needs its certificate, device and
		// prohibit entries to exist.
		Properties p = (Properties) XmlConfig.getListWebapps().get(appName);
		
		this.m_appName = appName;
		this.debug = p.getProperty("debug");
		
		// Only the exact strings "false" and "true" change the logger. Any other value, or a
		// missing one, leaves the logger as it was.
		if ("false".equals(this.debug)) {
			LoggerUtil.setDebug(this.m_appName, "false");
			debuglog("debug log closed!");
		} else if ("true".equals(this.debug)) {
			LoggerUtil.setDebug(this.m_appName, "true");
			debuglog("debug log opened!");
		}
		
		// The container name links two tables. It selects the certificate entry (password,
		// keytype, devicename), and devicename then selects the device entry (providertype,
		// provider, privatedll).
		this.m_container = p.getProperty("container");
		
		this.m_password = ((Properties) XmlConfig.getListCerts().get(this.m_container))
				.getProperty("password");
		
		this.m_keyType = ((Properties) XmlConfig.getListCerts().get(this.m_container))
				.getProperty("keytype");
		
		String devicename = ((Properties) XmlConfig.getListCerts().get(this.m_container))
				.getProperty("devicename");
		
		this.m_devType = ((Properties) XmlConfig.getListDevices().get(devicename))
				.getProperty("providertype");
		
		// providertype must be numeric. It becomes the device mode that every later call branches
		// on, replacing the default 3.
		this.m_Iinitmodel = Integer.parseInt(this.m_devType);		
		
		this.m_provider = ((Properties) XmlConfig.getListDevices().get(devicename))
				.getProperty("provider");
		
		this.m_privateDll = ((Properties) XmlConfig.getListDevices().get(devicename))
				.getProperty("privatedll");
		
		this.m_verifyTime = p.getProperty("verifytime");
		
		String policytype = p.getProperty("policytype");
		// policytype is optional; when it is absent the current value is kept, which is 2 on a new
		// instance.
		if (policytype != null) {
			this.m_policytype = Integer.parseInt(policytype);
		}
		
		this.m_catypeList = ValueProvider.getAllTrustName(m_appName);
		
		this.trustObjectList = ValueProvider.getAllTrust(m_appName); 
		
		// Properties.clone makes a shallow copy, so entries added to or removed from the shared
		// prohibit table later do not reach this engine.
		this.m_appProhibitsList = (Properties) ((Properties) 
				XmlConfig.getListWebappsProhibits().get(this.m_appName)).clone();

		this.m_uniqidoid = p.getProperty("uniqidoid");
		
		return;
		
	}

	/**
	 * @param filelist
	 *            文件列表
	 * @param strlist
	 *            字符串列表
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 6-MD2 0-SM3
	 * @return {@link String} signData
	 * @throws NoSuchAlgorithmException
	 */
	public String signAll(ArrayList filelist, ArrayList strlist,long alg) throws NoSuchAlgorithmException {
		
		Base64Util base64Util = new Base64Util(this.applicationName);
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		// The lists are hashed first and the digest is signed with BJK_RsaSignNoHash, so the
		// signature covers the combined hash and not the raw data. verifySignAll repeats the same
		// hashing to check it.
		byte[] hashall = this.hashAll(filelist, strlist, alg);
		byte[] signData = rsaUtil.BJK_RsaSignNoHash(hashall, alg,
												this.m_Iinitmodel,
												this.m_signPfx,				
												this.m_keyType,									
												this.m_container,
												this.privateKey,
												this.p11Impl,
												this.privateKeyByte,
												this.purePrivateKey);	
		
		String result = base64Util.BJS_EncodeBase64(signData);
		
		return result;
	}

	/**
	 * @param dataToSign
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 6-MD2 0-SM3
	 * @return {@link byte[]}
	 */
	
	public byte[] signData(byte[] dataToSign,long alg) {
				
		byte[] result = null;
		
		// Modes 7 and 8 sign with SM3 and SM2 through WrapCard using strcSignCert and the raw key,
		// without using alg, and return null on failure. All other modes use BJK_RsaSignNoHash
		// with every key field.
		if(this.m_Iinitmodel == 7 || this.m_Iinitmodel ==8){
			
			try {
				result = new WrapCard().sm3WithSM2Sign(dataToSign, this.strcSignCert, this.privateKeyByte);
				
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 signature !";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
			}

		}else{
			
			RsaUtil rsaUtil = new RsaUtil(this.applicationName);
			
			result = rsaUtil.BJK_RsaSignNoHash(dataToSign, alg,
												this.m_Iinitmodel,
												this.m_signPfx,				
												this.m_keyType,				
												this.m_container,
												this.privateKey,
												this.p11Impl,
												this.privateKeyByte,
												this.purePrivateKey);	
		}
		
		return result;
	}

	/**
	 * @param toSign
	 *            待签名的源数据
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 5-RIPEMD128 6-MD2 7-RIPEMD160
	 * @return {@link String} p7signedData 
	 */
	public String signDataPkcs7(byte[] toSign, long alg) throws Pkcs7SignException {
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		
		Base64Util base64Util = new Base64Util(this.applicationName);

		// The final true is the only difference from signDataPkcs7_detach, which passes false. The
		// result is Base64 encoded.
		byte[] p7bytes = pkcs7Util.BJE_Pkcs7Sign(
				toSign, 
				alg, 
				this.m_Iinitmodel, 
				this.m_signPfx,
				this.m_signCertBytes,
				this.m_keyType, 
				this.m_container, 
				this.privateKey, 
				this.p11Impl,
				this.privateKeyByte,
				true);	
		
		String p7data = base64Util.BJS_EncodeBase64(p7bytes);

		return p7data;
	}

	public String signDataPkcs7Base64(String data, long type) throws Pkcs7SignException {
		
		Pkcs7Util pkcs7 = new Pkcs7Util(this.applicationName);
		
		Base64Util base64 = new Base64Util(this.applicationName);
		
		// The input is Base64 decoded first, then signed exactly as in signDataPkcs7.
		byte[] toSign = base64.BJS_DecodeBase64(data);
		
		byte[] p7bytes = pkcs7.BJE_Pkcs7Sign(
				toSign, 
				type, 
				this.m_Iinitmodel, 
				this.m_signPfx,
				this.m_signCertBytes,
				this.m_keyType, 
				this.m_container, 
				this.privateKey, 
				this.p11Impl,
				this.privateKeyByte,
				true);
		
		String p7data = base64.BJS_EncodeBase64(p7bytes);

		return p7data;
	}

	/**
	 * @param toSign 待签名的源数据
	 * @param alg    1-SHA1 2-SHA256 4-MD5 5-RIPEMD128 6-MD2 7-RIPEMD160
	 * @return {@link String} p7signedData
	 */
	public String signDataPkcs7_detach(byte[] toSign, long alg) throws Pkcs7SignException{
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		Base64Util base64Util = new Base64Util(this.applicationName);
		
		// Passes false as the last flag. Otherwise identical to signDataPkcs7, including the
		// Base64 encoding of the result.
		byte[] p7bytes = pkcs7Util.BJE_Pkcs7Sign(
				toSign, 
				alg, 
				this.m_Iinitmodel, 
				this.m_signPfx,
				this.m_signCertBytes,
				this.m_keyType, 
				this.m_container, 
				this.privateKey, 
				this.p11Impl,
				this.privateKeyByte,
				false);
		
		String p7data = base64Util.BJS_EncodeBase64(p7bytes);

		return p7data;
	}

	/**
	 * @param filePath 待签名的源数据文件绝对路径
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 5-RIPEMD 128 6-MD2 7-RIPEMD
	 * @return {@link String} p7signedData
	 * @throws Pkcs7SignException
	 */
	public String signDataPkcs7_file_detach(String filePath, long alg) throws Pkcs7SignException {
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		
		// The util reads the file from filePath, and the PKCS#7 result comes back already as a
		// String.
		String p7 = pkcs7Util.BJE_Pkcs7Sign_file_detach(
								filePath, 
								alg,
								this.m_Iinitmodel, 
								this.m_signPfx,
								this.m_signCertBytes,
								this.m_keyType, 
								this.m_container, 
								this.privateKey, 
								this.p11Impl,
								this.privateKeyByte);

		return p7;
	}

	/**
	 * @param dataXML
	 *            请传入base64编码的完整xml串
	 * @param type
	 *            签名算法 1-SHA1＋RSA 2-SHA256＋RSA 4-MD5＋RSA 6-SM3＋RSA
	 * @return payload + signature
	 */
	public String signDataXML(String dataXML, long type) {
		
		XMLSignUtil util = new XMLSignUtil(this.applicationName);
		
		// Passes this engine itself as well as the key fields, so the XML util receives the whole
		// engine. dataXML must be Base64 encoded.
		String result = util.BJX_SignedDataXML_Sign(this,
				dataXML,
				type,
				this.m_Iinitmodel,
				this.m_signPfx, 
				this.m_keyType,
				this.m_container,
				this.privateKey,
				this.p11Impl,
				this.privateKeyByte,
				this.purePrivateKey);	
		
		return result;
	}

	/**
	 * @param fileIn
	 *            文件输入流
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 6-MD2 0-SM3
	 * @return {@link String} signData
	 */
	public String signFile(InputStream fileIn, long alg) {
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);

		// The util reads the stream and returns the signature string. Unlike signData, modes 7 and
		// 8 get no separate branch here.
		String result = rsaUtil.BJK_RsaSign_File(
							fileIn, 
							alg, 
							this.m_Iinitmodel, 
							this.m_signPfx, 
							this.m_keyType, 
							this.m_container, 
							this.privateKey, 
							this.p11Impl);

		return result;		
	}

	/**
	 * @param filePath
	 *            文件地址
	 * @param alg
	 *            1-SHA1, 2-SHA256, 4-MD5, 6-MD2, 0-SM3,
	 * @return {@link String} result
	 */
	public String signFile(String filePath, long alg) {
		
		RsaUtil util = new RsaUtil(this.applicationName);
		
		// Path variant of the same file signing, with the same key fields.
		String result = util.BJK_RsaSign_File(
								filePath, 
								alg, 
								this.m_Iinitmodel, 
								this.m_signPfx, 
								this.m_keyType, 
								this.m_container, 
								this.privateKey, 
								this.p11Impl);

		return result;
	}

	/**
	 * @param hash
	 *            待签名的hash值
	 * @return {@link byte[]}
	 */
	public byte[] signHashDataPkcs1(byte[] hash){
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		byte[] signData = null;
		
		// Modes 7 and 8 sign the given hash with the raw SM2 key and return null on failure. Other
		// modes use privateCrtKey, which only modes 4 and 6 set, together with p11Impl and
		// privateKeyByte.
		if(this.m_Iinitmodel == 7 || this.m_Iinitmodel ==8 ){
			
			try {
				signData = new WrapCard().sm2SignWithHashedData(hash, this.privateKeyByte);
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 signature with hashed Data!";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
			}
			
		}else{
			
			signData = rsaUtil.signHashData(
					hash, 
					this.m_Iinitmodel, 
					this.m_keyType, 
					this.m_container, 
					this.privateCrtKey,
					this.p11Impl,
					this.privateKeyByte);
		}				
		
		return signData;
	}

	/**
	 * @param toSign
	 *            待签名的hash值
	 * @param alg
	 *            1-SHA1 2-SHA256 4-MD5 5-RIPEMD 128 6-MD2 7-RIPEMD 160
	 * @return {@link byte[]} P7signedData
	 */
	public byte[] signHashedDataPkcs7_detach(byte[] toSign,long alg) throws Pkcs7SignException {
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		
		// Signs the precomputed hash using the signing certificate and privateCrtKey.
		byte[] p7SignedData = pkcs7Util.signHashedDataByP7Detach(
						toSign, 
						this.m_Iinitmodel, 
						this.m_signCertBytes,
						this.m_keyType, 
						this.m_container, 
						this.privateCrtKey);
		
		return p7SignedData;
	}

	/**
	 * @param hashlist 文件列表
	 * @param list 字符串列表
	 * @param cert 签名证书64编码
	 * @param signdata 签名64编码
	 * @param alg 1-SHA1 2-SHA256 4-MD5 6-MD2 0-SM3
	 * @return boolean
	 */
	public boolean verifySignAll(ArrayList hashlist, ArrayList list, String cert, String signdata, long alg)
			throws NoSuchAlgorithmException {

		Base64Util base64Util = new Base64Util(this.applicationName);
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		// Recomputes the combined hash the same way signAll does, then verifies the decoded
		// signature against the decoded certificate.
		byte[] total_hash = hashAll(hashlist, list, alg);

		byte[] certBytes = base64Util.BJS_DecodeBase64(cert);
		
		boolean result = rsaUtil.BJK_RsaVerifyNoHash(
				total_hash, 
				base64Util.BJS_DecodeBase64(signdata), 
				certBytes,
				alg);
				
		return result;
	}

	/**
	 * 验证对哈希值的签名
	 * @param cert
	 *            签名证书base64编码
	 * @param data
	 *            哈希值
	 * @param signData
	 *            签名数据二进制字节
	 * @return boolean
	 */
	
	public boolean verifySignatureByHashedData(String cert, byte[] data, byte[] signData) throws VerifySignDataException{

		Base64Util base = new Base64Util(this.applicationName);
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		
		boolean result = false;
		
		byte[] certBytes = base.BJS_DecodeBase64(cert);
		
		// Field 31 decides the algorithm, as in encodeP7EnvelopedData: "ECC" leads to SM2
		// verification of the hash, and other values lead to RSA.
		String alg = certificateUtil.BJC_GetBasicCertInfo(certBytes, 31);
		
		X509CertificateStructure strcX509Cert = certificateUtil.getX509CertStrc(certBytes);
		
		if( "ECC".endsWith(alg)){
			
			try {
				result = new WrapCard().vefiySm2SignWithHashedData(data, strcX509Cert, signData);
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 signature with hashed Data!";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
				// On the SM2 path any exception becomes VerifySignDataException. The RSA path
				// returns whatever verifySignHashedData returns.
				throw new VerifySignDataException(errorstr);
			}

		}else{
			
			result = rsaUtil.verifySignHashedData(
					data, 
					signData, 
					strcX509Cert);
			
		}
		
		return result;
	}

	public boolean verifySignedData(byte[] dataToSign, byte[] signedData, String cert, long alg) throws VerifySignDataException {
		
		boolean result = false;
		
		Base64Util base = new Base64Util(this.applicationName);
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		
		byte[] certBytes = base.BJS_DecodeBase64(cert);		
		// Same field-31 test. The SM2 branch parses the certificate directly with DerUtil; the RSA
		// branch decodes the Base64 certificate a second time and verifies with alg.
		String p = certificateUtil.BJC_GetBasicCertInfo(certBytes, 31);
		
		if( "ECC".endsWith(p)){
			
			try {
				
				X509CertificateStructure    x509     = new X509CertificateStructure((ASN1Sequence)DerUtil.writeBytesToDERObj(certBytes));
				
				result = new WrapCard().vefiySM3WithSM2Sign(dataToSign, x509, signedData);
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 verify signature !";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
				throw new VerifySignDataException("Exception in sm2 verify signature");
			}

		}else{
			
			RsaUtil rsaUtil =new RsaUtil(this.applicationName);
						
			result = rsaUtil.BJK_RsaVerifyNoHash(
							dataToSign, 
							signedData, 
							base.BJS_DecodeBase64(cert), 
							alg);				
		}
	   
		return result;
	}

	public boolean verifySignedData(byte[] dataToSign, byte[] signedData, byte[] key) throws VerifySignDataException {
				
		boolean result = false;
		
		// The key form is chosen by length alone. Exactly 64 bytes is treated as an SM2 public
		// key; any other length, such as 65 or 270, is parsed as a DER sequence of modulus and
		// public exponent.
		if (key.length == 64){				// sm2 
			
			try {
				result = new WrapCard().vefiySM3WithSM2Sign(dataToSign, key, signedData);
			} catch (Exception e) {
				String errorstr = "Exception in sm2 verify signature !";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
				throw new VerifySignDataException("Exception in sm2 verify signature");
			}
			
		}else{	// rsa
			
			try {
				
				KeyFactory rsa=KeyFactory.getInstance("RSA");
				
				InputStream keyin=new ByteArrayInputStream(key);
				// Parses the DER sequence and rebuilds a JCA RSA public key from its modulus and
				// exponent before verifying. Any parse or verify exception becomes
				// VerifySignDataException.
				ASN1Sequence seq=(ASN1Sequence)new ASN1InputStream(keyin).readObject();
				RSAPublicKeyStructure meta=new RSAPublicKeyStructure(seq);
				BigInteger modulus=meta.getModulus();
				BigInteger pub=meta.getPublicExponent();
				PublicKey publicKey=rsa.generatePublic(new RSAPublicKeySpec(modulus, pub));
				
				RsaUtil rsaUtil = new RsaUtil(this.applicationName);
				result = rsaUtil.BJK_RsaVerifyNoHash(dataToSign, signedData, publicKey);
				
			} catch (Exception e) {
				String errorstr = "Exception in rsa verify signature !";
				
				errorlog(errorstr,e);
				
				debuglog(errorstr, e);
				
				throw new VerifySignDataException("Exception in rsa verify signature");
			}
			
		}
	
		return result;
	}

	/**
	 * @param p7signedData 待验证的p7签名数据，签名数据连带原文，base64编码
	 * @return {@link boolean} result
	 */
	public boolean verifySignedDataPkcs7(String p7signedData) throws Pkcs7VerifySignException {
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		
		// The first argument is always null here, so the Base64 P7 data must carry its own
		// content.
		return pkcs7Util.BJE_Pkcs7Verify(null, p7signedData);
		
	}

	/**
	 * @param DataXML
	 *            不带ds:Signature标签的XML数据
	 * @param d
	 *            1－HMAC-SHA1 2－HMAC-SHA256 4－HMAC-MD5 6－HMAC-SM3
	 */
	public boolean verifySignedDataXML(String DataXML, long d) {

		XMLSignUtil xmlSignUtil = new XMLSignUtil(this.applicationName);
		
		// d selects the HMAC algorithm as documented above.
		boolean result = xmlSignUtil.BJX_SignedDataXML_Verify(DataXML, d);
				
		return result;
	}

	/**
	 * @param signedData
	 *            签名数据
	 * @param fileIn
	 *            需要被验证签名的源数据文件
	 * @param cert
	 *            签名证书
	 * @param alg
	 *            1-SHA1                  2-SHA256 
	 *            4-MD5                   6-MD2 
	 *            0-SM3
	 * @return {@link boolean} result
	 */
	public boolean verifySignedFile(String signedData, InputStream fileIn, String cert, long alg) {

		boolean result = false;
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
				
		// The stream, certificate, signature and alg are forwarded unchanged to the util.
		result = rsaUtil.BJK_RsaVerify_File(fileIn,cert, signedData, alg);
		
		return result;
		
	}

	/**
	 * @param signedData
	 *            签名数据
	 * @param signFile
	 *            需要被验证签名的源数据文件
	 * @param cert
	 *            签名证书
	 * @param alg
	 *            1-SHA1                  2-SHA256 
	 *            4-MD5                   6-MD2 
	 *            0-SM3
	 * @return {@link boolean} result
	 */
	public boolean verifySignedFile(String signedData, String signFile, String cert, long alg) {

		boolean result = false;
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		result = rsaUtil.BJK_RsaVerify_File(signFile,cert, signedData, alg);
		
		return result;
	}

	/**
	 * @param p7signedData
	 *            待验证签名数据的二进制字节
	 * @param cert
	 *            签名证书base64编码
	 * @return {@link String} result
	 */
	public String verifySignedP7Data_detach(byte[] p7signedData, String cert) {
		
		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		// Verifies against the Base64 certificate and returns the util's result bytes Base64
		// encoded.
		byte[] resultbyte = pkcs7Util.BJE_Pkcs7Verify_reCert(p7signedData, cert);	
		String result = new Base64Util(this.applicationName).BJS_EncodeBase64(resultbyte);
			
		return result;
	}

	/**
	 * @param p7signedData
	 *            byte[] 待验证的p7签名数据，签名数据不能包含原文，二进制字节数据
	 * @param datahash
	 *            String 原文的哈希串，字符串，已进行过base64编码
	 * @return {@link String} result
	 */
	public String verifySignedP7Data_detach_hash(byte[] p7signedData, String datahash) throws Pkcs7VerifySignException {

		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		
		// The hash is passed as a Base64 string, and the util's string result is returned
		// unchanged.
		String result = pkcs7Util.BJE_Pkcs7Verify_byHash_reCert(p7signedData, datahash);
		
		return result;
	}

	/**
	 * @param filepath
	 *            待验证签名数据的文件路径
	 * @return {@link boolean} result
	 */
	public boolean verifySignedP7Data_file_detach(String filepath, String signfilepath) throws Pkcs7VerifySignException {

		boolean result = false;

		Pkcs7Util pkcs7Util = new Pkcs7Util(this.applicationName);
		// filepath and signfilepath are forwarded in that order.
		result = pkcs7Util.BJE_Pkcs7_file_Verify(filepath, signfilepath);
		
		return result;
	}

	/**
	 * @param m_TS
	 *            时间戳串，请使用base64编码
	 * @param tResponse
	 *            待验证的时间戳
	 * @param caCert
	 * @param nIsEnableCRL
	 *            未使用
	 * @return {@link boolean} VerifyRet
	 */
	public boolean verifyTimeStamp(String m_TS, String tResponse,byte[] caCert, long nIsEnableCRL) throws TsException {
		
		TimeStampUtil timeStampUtil = new TimeStampUtil(this.applicationName);
		// Forwards the token, the response, the CA certificate and the current mode.
		boolean VerifyRet = timeStampUtil.verifyTimeStamp(m_TS, tResponse, caCert, this.m_Iinitmodel);
		
		return VerifyRet;
	}

	/**
	 * @param m_TS
	 *            时间戳串，请使用byte二进制数据进行传递
	 * @param tResponse
	 *            时间戳响应数据
	 * @return {@link boolean} VerifyTST
	 */
	public boolean verifyTimeStamp(byte[] m_TS,byte[] tResponse) {
		
		TimeStampUtil timeStampUtil = new TimeStampUtil(this.applicationName);

		// Binary variant that passes no CA certificate.
		boolean VerifyTST = timeStampUtil.verifyTimeStamp(m_TS,tResponse,this.m_Iinitmodel);
		return VerifyTST;
	}

	/**
	 * @param data
	 *            被加密的数据
	 */
	public byte[] priKeyDecrypt(byte[] data) {	
		
		byte[] result = null;
		
		// Modes 7 and 8 decrypt with the raw SM2 key and return null on failure. All other modes
		// pass the encryption PFX and every RSA key form to BJK_RsaDecrypt.
		if( this.m_Iinitmodel == 7 || this.m_Iinitmodel == 8) {
			try {
				
				result = new WrapCard().sm2Decrypt(this.privateKeyByte, data);
			} catch (Exception e) {
				String errorstr = "Exception in sm2 decrypt !";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
			}
			
		}else{		
		
			result = new RsaUtil(this.applicationName).BJK_RsaDecrypt(
						data, 
						this.m_Iinitmodel, 
						this.m_keyType, 
						this.m_container, 
						this.m_encryptPfx, 
						this.privateKey, 
						p11Impl);	
		}
		
		return result;
	}

	/**
	 * @param data 带base64编码的被加密数据
	 */
	public String priKeyDecrypt_OAEP(String data) {
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		// data is Base64 encoded. The util decrypts it with the key form of the current mode and
		// returns a string.
		String result = rsaUtil.BJK_RsaDecrypt_OAEP(
				data, 
				this.m_Iinitmodel, 
				this.m_keyType, 
				this.m_container, 
				this.m_encryptPfx, 
				this.privateKey, 
				this.p11Impl);

		return result;
	}

	/**
	 * @param cert
	 *            接收被加密数据用户的数字证书的二进制字节
	 * @param data
	 *            待加密的数据
	 * @return {@link byte[]} resInfo
	 */
	public byte[] pubKeyEncrypt(byte[] cert, byte[] data) {
						
		byte[] resInfo = null;
		
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);

		// The same field-31 test as elsewhere selects SM2 encryption to the parsed certificate or
		// RSA encryption. The SM2 branch returns null on failure.
		String p = certificateUtil.BJC_GetBasicCertInfo(cert, 31);
		
		if( "ECC".endsWith(p)){
			
			try {
				X509CertificateStructure strcX509Cert = certificateUtil.getX509CertStrc(cert);
				resInfo = new WrapCard().sm2Encrypt(strcX509Cert, data);
				
			} catch (Exception e) {
				String errorstr = "Exception in sm2 encrypt !";
				errorlog(errorstr,e);
				debuglog(errorstr, e);
			}

		}else{
			
			resInfo = new RsaUtil(this.applicationName).BJK_RsaEncrypt(data,cert);
			
		}
		
		return resInfo;
		
	}

	/**
	 * @param cert 接收被加密数据用户的数字证书的base64编码
	 * @param data 待加密的数据
	 * @return {@link String} resInfo
	 */
	public String pubKeyEncrypt_OAEP(String cert, String data) {

		Base64Util base64util = new Base64Util(this.applicationName);
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		byte[] publicCert = base64util.BJS_DecodeBase64(cert);
		
		// The String data is converted with the platform default charset before encryption.
		String resInfo = rsaUtil.BJK_RsaEncrypt_OAEP(data.getBytes(), publicCert);
				
		return resInfo;
	}

	/**
	 * @param cert
	 *            接收被加密数据用户的数字证书的base64编码
	 * @param data
	 *            待加密的数据
	 * @return {@link String} resInfo
	 */
	public String pubKeyEncrypt_OAEP(String cert, byte[] data) {
		
		Base64Util base64util = new Base64Util(this.applicationName);
		
		byte[] publicCert = base64util.BJS_DecodeBase64(cert);
		
		RsaUtil rsaUtil = new RsaUtil(this.applicationName);
		
		// Byte variant with no charset step.
		String resInfo = rsaUtil.BJK_RsaEncrypt_OAEP(data, publicCert);
				
		return resInfo;
	}
	
	/**
	 * Rebuilds revocation data for each trusted CA in p7Map. For each CA it looks up the CRL in
	 * SuperEngine.listCrl by subject name and checks it with isCRLValid against that CA
	 * certificate. On success it stores the matching revoked-serial set from SuperEngine.listCrlSn
	 * in crlTable. initP7Cert must have filled p7Map first. CAs with a missing or invalid CRL are
	 * only logged and printed, and any existing crlTable entry for them is left as it was.
	 */
	public void verifyCRL() throws VerifySignDataException,	IOException {
		
		CertificateUtil certificateUtil = new CertificateUtil(this.applicationName);
		
		// Iterates shallow copies of p7Map and of both shared CRL tables, so changes other code
		// makes to those maps during the loop do not affect this pass.
		HashMap crlMap = (HashMap) this.p7Map.clone();

		Hashtable tempTable = (Hashtable) SuperEngine.listCrl.clone();

		Hashtable crlSn = (Hashtable) SuperEngine.listCrlSn.clone();

		Set crlset = crlMap.keySet();

		Iterator crlit = crlset.iterator();

		X509Name name = null;

		CertificateList crlNew = null;

		TreeSet sn_List = null;

		X509CertificateStructure x509 = null;

		while (crlit.hasNext()) {

			name = (X509Name) crlit.next();

			x509 = (X509CertificateStructure) crlMap.get(name);

			crlNew = (CertificateList) tempTable.get(name);

			if (crlNew != null) {

				// The CRL is checked against the certificate registered in p7Map under the same
				// subject name.
				boolean result = certificateUtil.isCRLValid(crlNew, x509);

				debuglog(name.toString() + " CRL verification result == "+ result);

				if (result) {

					sn_List = (TreeSet) crlSn.get(name);

					// Hashtable rejects null values, so a CA whose CRL is present but whose serial
					// set is missing from listCrlSn throws NullPointerException here.
					crlTable.put(name, sn_List);

				} else {
					
					errorlog(name.toString()+ " crl is invalid !!!, need to update crl again!!!");
					
					System.out.println(name.toString()+" CRL IS INVALID!!! MUST UPDATE THE CRL AGAIN!!!");
					
				}

			} else {
				debuglog(name.toString() + " CRL IS NULL !");
				System.out.println(name.toString() + " CRL IS NULL !");
			}

		}

	}
	
	public int verifyP7DetachedAndTimeStampedData( byte[] p7Data) {
				
		// Returns the util's int status for a detached signature that carries a timestamp.
		return new Pkcs7Util(this.applicationName).verifyP7DetachedAndTimeStampedData(p7Data);
		
	}

}

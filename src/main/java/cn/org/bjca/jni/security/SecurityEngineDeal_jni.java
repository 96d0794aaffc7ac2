/*
 * Adapts the abstract security-engine API to a native engine wrapper. The constructor creates a
 * SecurityEngine for the application name, initialises it and logs it in, and throws InitException
 * unchecked if either step fails. Most operations forward to that engine along with the current
 * signing or encryption algorithm number, held in signMethodNum and encryptMethodNum;
 * setSignMethod and setEncryptMethod change each number together with its name. Files and strings
 * queued through addSignFile and addSignString build up in two shared lists, which signAll,
 * verifySignAll and getTotalTsReq hand to the engine until clearAllSignData empties them. Base64
 * and string hashing use local utility objects instead of the engine.
 */
package cn.org.bjca.jni.security;

import bjca.org.multi.util.LoggerUtil;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.AlgorithmNotFoundException;
import cn.org.bjca.exception.DecryptDataException;
import cn.org.bjca.exception.EncryptDataException;
import cn.org.bjca.exception.GetCertInfoException;
import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.InitException;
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
import cn.org.bjca.security.SecurityEngineDeal;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.HashUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;

public class SecurityEngineDeal_jni extends SecurityEngineDeal{
	/**
	 * Assigned once in the constructor before anything else runs; the delegating methods read this
	 * field directly rather than going through getSafeEng.
	 */
	private SecurityEngine safeEng = null;
	private String applicationName;
	/**
	 * Each default name is paired with its number from getNumFromString (RSA-SHA1 is 3, T-DES is
	 * 102), and the setters keep the name and number in step.
	 */
	private String signMethod="RSA-SHA1";
	private long signMethodNum=3L;
	private String encryptMethod="T-DES";
	private long encryptMethodNum=102L;
	/**
	 * File paths queued for batch signing; entries stay until clearAllSignData, so each signAll,
	 * verifySignAll or getTotalTsReq covers every path added since the last clear.
	 */
	ArrayList fileList=new ArrayList();
	/**
	 * Strings queued for batch signing, kept under the same rule as fileList.
	 */
	ArrayList stringList=new ArrayList();
	
	// Maps an algorithm name to the numeric identifier used by the native engine
	private long getNumFromString(String method) throws AlgorithmNotFoundException{
		long result;
		// Numbers below 100 are signature algorithms and numbers from 100 up are ciphers;
		// setSignMethod and setEncryptMethod rely on this split to reject a name of the wrong
		// kind.
		if("RSA-SHA1".equals(method)){
			result=3L;
		}else if("RSA-MD5".equals(method)){
			result=2L;
		}else if("RSA-MD2".equals(method)){
			result=1L;
		}else if("DES".equals(method)){
			result=100L;
		}else if("T-DES2KEY".equals(method)){
			result=101L;
		}else if("T-DES".equals(method)){
			result=102L;
		}else if("SSF33".equals(method)){
			result=103L;
		}else if("AES-128".equals(method)){
			// AES numbers count down as the key grows: AES-128 is 108 and AES-256 is 106.
			result=108L;
		}else if("AES-192".equals(method)){
			result=107L;
		}else if("AES-256".equals(method)){
			result=106L;
		}else{
			// Unknown names and null both end here, because each equals is called on the literal
			// rather than on method.
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		return result;
	}
	
	public SecurityEngineDeal_jni(String applicationName) {
		LoggerUtil.systemlog(applicationName, "Generating <" + applicationName + "> application's SecurityEngineDeal instance !");
		safeEng=new SecurityEngine(applicationName);
		this.applicationName = applicationName;
		// initialApp and loginApp both run before the result check, so login is attempted even
		// when initialApp returns null.
		BjcaApiEngine enginereuslt = safeEng.initialApp(applicationName);
		boolean loginAppResult = safeEng.loginApp();
		// Success needs a non-null engine object and a true login result; if either fails the
		// constructor throws, so no partly initialised instance is returned.
		if (enginereuslt != null && loginAppResult) {
			LoggerUtil.systemlog(applicationName, "<" + applicationName + "> application's instance initComplete !");
		} else {
			LoggerUtil.errorlog(applicationName, "<" + applicationName + "> application's instance failed to initialize!");
			LoggerUtil.debuglog(applicationName, "<" + applicationName + "> application's instance failed to initialize!");
			// sneakyThrow lets the checked InitException leave a constructor that declares no
			// throws clause; the outer throw only marks this path as ending, since sneakyThrow
			// itself never returns.
			throw sneakyThrow(new InitException("<" + applicationName + "> application's instance failed to initialize!"));
		}
	}

	@Override
	public boolean addSignFile(String fileName) {
		boolean result = false;
		// Null and empty names are refused with false; duplicates are accepted, so a file added
		// twice is queued twice.
		if (fileName!=null && !"".equals(fileName)) {
			fileList.add(fileName);
			result = true;
		}
		return result;
	}

	@Override
	public boolean addSignString(String data) {
		boolean result = false;
		// Same rule as addSignFile: null or empty data returns false and is not queued.
		if (data!=null && !"".equals(data)) {
			stringList.add(data);
			result = true;
		}
		return result;
	}

	@Override
	public byte[] base64Decode(String input) {
		// A new Base64Util is built on each call, bound to whatever applicationName holds at that
		// moment.
		Base64Util base64 = new Base64Util(applicationName);
		return base64.BJS_DecodeBase64(input);
	}

	@Override
	public String base64Encode(byte[] input) {
		Base64Util base64 = new Base64Util(applicationName);
		return base64.BJS_EncodeBase64(input);
	}

	@Override
	public void clearAllSignData() {
		fileList.clear();
		stringList.clear();
	}

	@Override
	public byte[] createP7DetachedAndTimeStampedData(byte[] p7) {
		return null;
	}

	@Override
	public String createTSByOriginalData(String apply) {
		return null;
	}

	@Override
	public String createTSByOriginalData(byte[] apply) {
		return null;
	}

	@Override
	public String createTimeStamp(String request) throws TsException {
		// The request string goes to the engine unchanged, without any algorithm number, unlike
		// createTimeStampRequest.
		return this.safeEng.createTimeStampResponse(request);
	}

	@Override
	public byte[] createTimeStamp(byte[] request) {
		return null;
	}

	@Override
	public String createTimeStampNoCert(String request) {
		return null;
	}

	@Override
	public String createTimeStampRequest(String data) throws HashException,
			TsException {
		// The request is built with the current signMethodNum, so calling setSignMethod beforehand
		// changes the number passed.
		return this.safeEng.createTimeStampRequest(data,signMethodNum);
	}

	@Override
	public String createTimeStampRequest(byte[] data) {
		return null;
	}

	@Override
	public byte[] createTimeStampRequest(byte[] data, boolean isCert) {
		return null;
	}

	@Override
	public String decodeP7EnvelopedData(String p7)
			throws Pkcs7DecodeEnvelopeException, Pkcs7DecodeException {
		return this.safeEng.decodeP7EnvelopedData(p7);
	}

	@Override
	public byte[] decodeP7EnvelopedData(byte[] p7) {
		return null;
	}

	@Override
	public String decodeP7SignAndEnvelopData(String p7) {
		return this.safeEng.decodeSignAndEnvelopeData(p7);
	}

	@Override
	public String decryptData(String input, String secretKey) {
		// Uses encryptMethodNum. If setEncryptMethod is called between encryptData and
		// decryptData, the two calls pass different cipher numbers.
		return this.safeEng.decryptData(input, secretKey,encryptMethodNum);
	}

	@Override
	public boolean decryptData(String secretKey, InputStream inputStream,
			OutputStream outputStream) {
		return false;
	}

	@Override
	public byte[] decryptData(byte[] input, byte[] key) {
		return null;
	}

	@Override
	public boolean decryptFile(String inFilePath, String outFilePath,
			String key) throws DecryptDataException {
		// Same cipher-number rule as decryptData; encryptFile and decryptFile both read
		// encryptMethodNum at call time.
		return this.safeEng.decryptFile(inFilePath, outFilePath, key,encryptMethodNum);
	}

	@Override
	public String encodeP7EnvelopedData(String data, String encryptCert)
			throws Pkcs7EncodeEnvelopeException, Pkcs7EncodeException {
		// The envelope is built with the current encryptMethodNum, while
		// encodeP7SignAndEnvelopData passes no algorithm number.
		return this.safeEng.encodeP7EnvelopedData(data, encryptCert,encryptMethodNum);
	}

	@Override
	public byte[] encodeP7EnvelopedData(String encryptCert, byte[] data) {
		return null;
	}

	@Override
	public String encodeP7SignAndEnvelopData(String data, String encryptCert) {
		return this.safeEng.encodeSignAndEnvelopeData(data, encryptCert);
	}

	@Override
	public String encryptData(String input, String secretKey) {
		return this.safeEng.encryptData(input, secretKey,encryptMethodNum);
	}

	@Override
	public boolean encryptData(String secretKey, InputStream inputStream,
			OutputStream outputStream) {
		return false;
	}

	@Override
	public byte[] encryptData(byte[] input, byte[] key) {
		return null;
	}

	@Override
	public boolean encryptFile(String inFilePath, String outFilePath, String key)
			throws EncryptDataException {
		return this.safeEng.encryptFile(inFilePath, outFilePath, key,encryptMethodNum);
	}

	@Override
	public String genRandom() throws RandomNumberException {
		return this.safeEng.getRandomString();
	}

	@Override
	public String genRandom(int size) throws RandomNumberException {
		return this.safeEng.getRandomString(size);
	}

	@Override
	public byte[] genRandomByte(int size) {
		return null;
	}

	@Override
	public Object[] generatorKeyPair(int keyType, int keyLength) {
		return null;
	}

	@Override
	public String getAllP7b() {
		return this.safeEng.getAllP7b();
	}

	@Override
	public String getApplicationName() {
		return this.applicationName;
	}

	@Override
	public String getCertInfo(String certString, int interfaceName) {
		return this.safeEng.getCertInfo(certString, interfaceName);
	}

	@Override
	public String getCertInfoByOid(String certString, String oid) {
		return this.safeEng.getCertInfoByOid(certString, oid);
	}

	@Override
	public String getEncryptMethod() {
		return encryptMethod;
	}

	@Override
	public String getP7DetachedAndTimeStampedDataInfo(byte[] data, int interfaceName) {
		return null;
	}

	@Override
	public String getP7SignDataInfo(String p7, int interfaceName)
			throws Pkcs7DecodeException {
		return this.safeEng.getP7SignDataInfo(p7, interfaceName);
	}

	@Override
	public byte[] getP7SignDataInfo(byte[] p7, int interfaceName) {
		return null;
	}

	/**
	 * Returns the engine after checking it for null; a null engine is logged and raised as an
	 * unchecked InitException.
	 */
	public SecurityEngine getSafeEng() {
		if (safeEng == null) {
			LoggerUtil.errorlog(applicationName, "SecurityEngine failed to initialize!");
			LoggerUtil.debuglog(applicationName, "SecurityEngine failed to initialize!");
			throw sneakyThrow(new InitException("SecurityEngine failed to initialize!"));
		}
		return safeEng;
	}

	@Override
	public String getServerCertificate() {
		// When the signing certificate is null or empty, the encryption certificate is returned
		// instead, so callers may receive either kind.
		String result=this.safeEng.getSignCertString();
		if(null==result || "".equals(result)){
			result=this.safeEng.getEncryptCertString();
		}
		return result;
	}

	@Override
	public String getServerCertificate(int certType) {
		// Any certType other than 1 or 2 leaves this null, and null is returned.
		String result=null;
		// 1 selects the encryption certificate, 2 the signing certificate
		if(certType==1){
			result=this.safeEng.getEncryptCertString();
		}else if(certType==2){
			result=this.safeEng.getSignCertString();
		}
		
		return result;
	}

	@Override
	public String getSignMethod() {
		return signMethod;
	}

	@Override
	public String getTimeStampInfo(String timeStamp, int interfaceName)
			throws TsException, ParseException {
		return this.safeEng.getTimeStampInfo(timeStamp, interfaceName);
	}

	@Override
	public String getTimeStampInfo(byte[] timeStamp, int interfaceName) {
		return null;
	}

	@Override
	public String getTotalTsReq() throws TsException {
		// One request covers every queued file and string and uses the current signMethodNum; the
		// queues are not cleared afterwards.
		return this.safeEng.getTotalTsReq(fileList, stringList, signMethodNum);
	}

	@Override
	public String getXMLSignatureInfo(String xml, int interfaceName) {
		return this.safeEng.getXMLSignatureInfo(xml, interfaceName);
	}

	@Override
	public byte[] hash_byte(byte[] input) {
		return null;
	}

	@Override
	public String hash_file(String filePath) throws HashException {
		return this.safeEng.hashFile(filePath, signMethodNum);
	}

	@Override
	public String hash_string(String input) {
		HashUtil hashUtil=new HashUtil(applicationName);
		Base64Util base64=new Base64Util(applicationName);
		// Hashes with the fixed algorithm number 0 rather than signMethodNum, so setSignMethod has
		// no effect here. getBytes uses the platform default charset, so the bytes hashed for
		// non-ASCII text depend on the platform, and a null input throws NullPointerException.
		byte[] temp=hashUtil.BJS_HashBytes(0L, input.getBytes());
		return base64.BJS_EncodeBase64(temp);
	}

	@Override
	public void initAppValue() {
		// Passes the current applicationName to the engine; after setApplicationName, the new name
		// is what gets sent.
		this.safeEng.setAppValue(applicationName);
	}

	@Override
	public void initP7Cert() {
		// The outcome is reported only in the system log, since this method returns nothing.
		boolean result = this.safeEng.initP7Cert();
		if (result) {
			LoggerUtil.systemlog(applicationName, "Reload p7 cert success!");
		} else {
			LoggerUtil.systemlog(applicationName, "Reload p7 cert failed!");
		}
	}

	@Override
	public String priKeyDecrypt(String input) throws RsaDecryptException {
		return this.safeEng.priKeyDecrypt(input);
	}

	@Override
	public byte[] priKeyDecrypt(byte[] input) {
		return null;
	}

	@Override
	public String priKeyDecrypt_OAEP(String input) {
		return null;
	}

	@Override
	public String pubKeyEncrypt(String input, String certString)
			throws GetCertInfoException, RsaEncryptException {
		return this.safeEng.pubKeyEncrypt(input, certString);
	}

	@Override
	public byte[] pubKeyEncrypt(String cert, byte[] input)
			throws GetCertInfoException, RsaEncryptException {
		return this.safeEng.pubKeyEncrypt(cert, input);
	}

	@Override
	public String pubKeyEncrypt_OAEP(String input, String certString) {
		return null;
	}

	@Override
	public String pubKeyEncrypt_OAEP(String cert, byte[] input) {
		return null;
	}

	@Override
	public String secretRecovery(String s) throws SecretRecoveryException {
		return this.safeEng.secretRecovery(s);
	}

	@Override
	public String secretSegment(String input, int CombineNumber,
			int ThredShold, int ConfigType) throws SecretSegmentException {
		return this.safeEng.secretSegment(input, CombineNumber, ThredShold, ConfigType);
	}

	@Override
	public void setApplicationName(String applicationName) {
		// Only the field changes; the engine built in the constructor keeps the name it was given.
		this.applicationName=applicationName;
	}

	@Override
	public void setDebug(boolean isDebug) {
		// applicationName can become null through setApplicationName, and this check stops a debug
		// flag from being stored under a null name.
		if (applicationName == null) {
			LoggerUtil.errorlog(applicationName, "Application failed to initialize!");
			LoggerUtil.debuglog(applicationName, "Application failed to initialize!");
			throw sneakyThrow(new InitException("Application failed to initialize!"));
		}
		if (isDebug) {
			// The debug flag is stored per application name as the text true or false.
			LoggerUtil.setDebug(applicationName, "true");
		} else {
			LoggerUtil.setDebug(applicationName, "false");
		}

	}

	@Override
	public void setEncryptMethod(String encryptMethod)
			throws AlgorithmNotFoundException {
		long num=getNumFromString(encryptMethod);
		// A name that maps below 100 is a signature algorithm and is refused here: RSA-SHA1 (3)
		// throws, while AES-256 (106) is accepted.
		if(num<100L){
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		// Number and name change only after validation, so a rejected name leaves both previous
		// values in place.
		this.encryptMethodNum=num;
		this.encryptMethod=encryptMethod;
	}

	@Override
	public void setSignMethod(String signMethod)
			throws AlgorithmNotFoundException {
		long num=getNumFromString(signMethod);
		// Mirror of setEncryptMethod: DES (100) or any other cipher is refused, while RSA-MD5 (2)
		// is accepted.
		if(num>=100L){
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		this.signMethodNum=num;
		this.signMethod=signMethod;
	}

	@Override
	public String signAll() throws RsaSignException {
		// Signs everything queued through addSignFile and addSignString in one call. verifySignAll
		// passes the same two lists, so adding to them or clearing them between signing and
		// verifying changes what is checked.
		return this.safeEng.signAll(fileList, stringList, signMethodNum);
	}

	@Override
	public String signData(InputStream input) {
		return null;
	}

	@Override
	public String signData(String input) throws HashException, RsaSignException {
		// Signs in PKCS#1 form with the current signMethodNum; verifySignedData must run under the
		// same sign method for the numbers to match.
		return this.safeEng.signDataPkcs1(input, signMethodNum);
	}

	@Override
	public String signData(byte[] input) throws HashException, RsaSignException {
		return this.safeEng.signDataPkcs1(input, signMethodNum);
	}

	@Override
	public String signDataPkcs7(String data) throws Pkcs7EncodeException,
			Pkcs7SignException {
		return this.safeEng.signDataPkcs7(data,signMethodNum);
	}

	@Override
	public String signDataPkcs7(byte[] data) {
		return null;
	}

	@Override
	public String signDataPkcs7_detach(byte[] data) {
		return null;
	}

	@Override
	public String signDataPkcs7_file_detach(String fileName) {
		return null;
	}

	@Override
	public byte[] signDataReByte(byte[] input) {
		return null;
	}

	@Override
	public String signDataXML(String input) {
		// XML signing also reads signMethodNum, and verifySignedDataXML passes the same field.
		return this.safeEng.signDataXML(input, signMethodNum);
	}

	@Override
	public String signFile(String filePath) throws HashException,
			RsaSignException {
		// The file path and the current signMethodNum go to the engine; verifySignedFile passes
		// the same number.
		return this.safeEng.signFile(filePath, signMethodNum);
	}

	@Override
	public byte[] signHashedData(byte[] hashedData) {
		return null;
	}

	@Override
	public byte[] signHashedDataPkcs7_detach(byte[] hashedData) {
		return null;
	}

	@Override
	public int validateCert(String signCertString) {
		return this.safeEng.validateCert(signCertString);
	}

	@Override
	public void verifyCRL() {
		// Any exception from the engine is logged to both the debug and error logs and is not
		// rethrown, so the caller does not see the failure.
		try {
			this.safeEng.verifyCRL();
		} catch (Exception e) {
			LoggerUtil.debuglog(this.applicationName, "验证CRL失败", e);
			LoggerUtil.errorlog(this.applicationName, "验证CRL失败", e);
		}
	}

	@Override
	public int verifyP7DetachedAndTimeStampedData(byte[] data) {
		return 0;
	}

	@Override
	public boolean verifySignAll(String signCert, String signedData)
			throws GetCertInfoException, VerifySignDataException {
		// Checks the signature against the current contents of both queues with the current
		// signMethodNum, which should match what signAll used.
		return this.safeEng.verifySignAll(fileList, stringList, signCert, signedData, signMethodNum);
	}

	@Override
	public boolean verifySignatureByHashedData(String signCert,
			byte[] plainText, byte[] signData) {
		return false;
	}

	@Override
	public boolean verifySignedData(String signCert, InputStream inputStream,
			String signedData) {
		return false;
	}

	@Override
	public boolean verifySignedData(String signCert, String input,
			String signedData) throws GetCertInfoException, HashException,
			VerifySignDataException {
		// The engine takes its arguments in a different order from this method: input, signedData,
		// then signCert.
		return this.safeEng.verifySignedDataPkcs1(input, signedData, signCert, signMethodNum);
	}

	@Override
	public boolean verifySignedData(String signCert, byte[] input,
			String signedData) throws GetCertInfoException, HashException,
			VerifySignDataException {
		return this.safeEng.verifySignedDataPkcs1(input, signedData, signCert, signMethodNum);
	}

	@Override
	public boolean verifySignedData(String signCert, byte[] hashedData,
			byte[] signData) {
		return false;
	}

	@Override
	public boolean verifySignedData(byte[] signCert, byte[] input,
			byte[] signedData) {
		return false;
	}

	@Override
	public boolean verifySignedDataPkcs7(String p7)
			throws Pkcs7VerifySignException {
		return this.safeEng.verifySignedDataPkcs7(p7);
	}

	@Override
	public String verifySignedDataPkcs7_detach(byte[] data, String p7)
			
	{
		return null;
	}

	@Override
	public String verifySignedDataPkcs7_detach_hash(byte[] data, String p7)
			{
		return null;
	}

	@Override
	public boolean verifySignedDataPkcs7_file_detach(String fileName,
			String p7){
		return false;
	}

	@Override
	public boolean verifySignedDataXML(String xml) {
		return this.safeEng.verifySignedDataXML(xml, signMethodNum);
	}

	@Override
	public boolean verifySignedFile(String signCert, String filePath,
			String signedData) throws GetCertInfoException, HashException,
			VerifySignDataException {
		// Unlike verifySignedData, the engine call here takes the certificate first, followed by
		// the path and the signed data.
		return this.safeEng.verifySignedFile(signCert, filePath, signedData, signMethodNum);
	}

	@Override
	public boolean verifyTimeStamp(String p7, String input) throws HashException, TsException {
		// The time stamp is checked against the input using the current signMethodNum, matching
		// createTimeStampRequest.
		return this.safeEng.verifyTimeStamp(p7, input, signMethodNum);
	}

	@Override
	public boolean verifyTimeStamp(byte[] input) {
		return false;
	}

	@Override
	public boolean verifyTimeStampByCert(String signCert, byte[] input) {
		return false;
	}

	@Override
	public boolean verifyTimeStampByCert(byte[] signCert, byte[] input) {
		return false;
	}

	// Throws a checked exception without declaring it in the caller's signature
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so the thrown object keeps its real
		// checked type; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}

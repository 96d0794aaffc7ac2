/*
 * Wraps a SecurityEngine bound to one application name and forwards signing, verification,
 * envelope, symmetric and public-key encryption, hashing, time-stamp and certificate calls to it,
 * adding the selected signature or cipher code where the engine takes one. The selected algorithms
 * are kept as name and numeric code pairs that only setSignMethod and setEncryptMethod change,
 * each pair updated together. Paths and strings queued with addSignFile and addSignString stay in
 * two shared lists until clearAllSignData, and signAll, getTotalTsReq and verifySignAll read
 * whatever the lists hold at call time. Checked failures during construction and setup leave as
 * unchecked throws through rethrow.
 */
package cn.org.bjca.java.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.exception.AlgorithmNotFoundException;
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
import cn.org.bjca.security.SecurityEngineDeal;
import cn.org.bjca.utils.Base64Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

/**
 * The algorithm selection and the queued sign data live for the whole life of an instance, so
 * callers sharing one instance also share that state.
 */
public class SecurityEngineDeal_java extends SecurityEngineDeal {

	/**
	 * Assigned in the constructor; the delegating methods use it directly, and only getSafeEng
	 * checks it for null.
	 */
	private SecurityEngine safeEng = null;
	/**
	 * Default signature selection; the name and code must match an entry of getNumFromString
	 * (RSA-SHA1 maps to 3), since getSignMethod reports the name while the engine receives the
	 * code.
	 */
	private String signMethod = "RSA-SHA1";
	private long signMethodNum = 3L;
	/**
	 * Default cipher selection, kept in step like the signature pair: T-DES maps to 102, and codes
	 * of 100 or more are ciphers.
	 */
	private String encryptMethod = "T-DES";
	private long encryptMethodNum = 102L;
	/**
	 * Queued file paths for batch signing; this raw, package-visible list is emptied only by
	 * clearAllSignData, so repeated signAll calls include everything added earlier.
	 */
	ArrayList fileList = new ArrayList();
	/**
	 * Queued strings for the same batch operations; addSignString rejects null and empty entries
	 * but keeps duplicates.
	 */
	ArrayList stringList = new ArrayList();
	/**
	 * Used for logging, for each Base64Util and for engine setup; setApplicationName can change it
	 * later without reinitialising the engine.
	 */
	private String applicationName;

	public SecurityEngineDeal_java(String applicationName) {
		super();
		try {
			LoggerUtil.systemlog(applicationName, "Generating <" + applicationName + "> application's SecurityEngineDeal instance！");
			// The engine is assigned before initialApp runs; if initialApp returns false, the
			// InitException aborts construction, so no caller receives the instance.
			this.safeEng = new SecurityEngine(applicationName);
			this.applicationName = applicationName;
			boolean res = this.safeEng.initialApp(applicationName);
			if (!res) {
				throw new InitException("Initialize application error !");
			}
			LoggerUtil.systemlog(applicationName, "<" + applicationName + "> application's instance initComplete !");
		} catch (Throwable e) {
			// Catching Throwable and passing it to rethrow lets InitException and any checked
			// exception from the engine leave the constructor undeclared; the leading throw only
			// tells the compiler the block ends here.
			throw rethrow(e);
		}
	}

	/**
	 * 根据算法名称获取算法值
	 * 
	 * @param methodName 算法名称
	 * @return 算法值
	 * @throws AlgorithmNotFoundException
	 */
	private long getNumFromString(String methodName) throws AlgorithmNotFoundException {
		// Codes below 100 are signature algorithms and codes of 100 or above are symmetric
		// ciphers, a split both setters rely on. A null or unknown name matches no branch, because
		// equals is called on the literals, and ends in AlgorithmNotFoundException rather than a
		// NullPointerException. Example: "AES-192" gives 107.
		long alg = 0;
		if ("RSA-SHA1".equals(methodName)) {
			alg = 3L;
		} else if ("RSA-MD5".equals(methodName)) {
			alg = 2L;
		} else if ("RSA-MD2".equals(methodName)) {
			alg = 1L;
		} else if ("DES".equals(methodName)) {
			alg = 100L;
		} else if ("T-DES2KEY".equals(methodName)) {
			alg = 101L;
		} else if ("T-DES".equals(methodName)) {
			alg = 102L;
		} else if ("SSF33".equals(methodName)) {
			alg = 103L;
		} else if ("AES-128".equals(methodName)) {
			alg = 108L;
		} else if ("AES-192".equals(methodName)) {
			alg = 107L;
		} else if ("AES-256".equals(methodName)) {
			alg = 106L;
		} else {
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		return alg;
	}

	@Override
	public boolean addSignFile(String filePath) {
		// Returns false and queues nothing for a null or empty path; whether the file exists is
		// not checked here.
		boolean rtn = false;
		// 参数校验
		if (filePath != null && !"".equals(filePath)) {
			this.fileList.add(filePath);
			rtn = true;
		}
		return rtn;
	}

	@Override
	public boolean addSignString(String toSignStr) {
		boolean rtn = false;
		// 参数校验
		if (toSignStr != null && !"".equals(toSignStr)) {
			this.stringList.add(toSignStr);
			rtn = true;
		}
		return rtn;
	}

	@Override
	public byte[] base64Decode(String base64Str) {
		// A new Base64Util is built on each call with the current application name.
		Base64Util bu = new Base64Util(this.applicationName);
		return bu.BJS_DecodeBase64(base64Str);
	}

	@Override
	public String base64Encode(byte[] src) {
		Base64Util bu = new Base64Util(this.applicationName);
		return bu.BJS_EncodeBase64(src);
	}

	@Override
	public void clearAllSignData() {
		this.fileList.clear();
		this.stringList.clear();
	}

	@Override
	public byte[] createP7DetachedAndTimeStampedData(byte[] indata) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, CertificateException {
		return this.safeEng.createP7DetachedAndTimeStampedData(indata);
	}

	@Override
	public String createTSByOriginalData(String data) throws TsException {
		// The string becomes bytes in the platform default charset, so the stamped bytes depend on
		// the JVM encoding; passing true is the only difference from
		// createTSByOriginalDataNotAttCert.
		return this.safeEng.createTsRespByOriginalData(data.getBytes(), true);
	}

	@Override
	public String createTSByOriginalData(byte[] data) throws TsException {
		return this.safeEng.createTsRespByOriginalData(data, true);
	}
	
	public String createTSByOriginalDataNotAttCert(String data) throws TsException {
		// Same engine call as createTSByOriginalData except that false is passed as the second
		// argument.
		return this.safeEng.createTsRespByOriginalData(data.getBytes(), false);
	}

	public String createTSByOriginalDataNotAttCert(byte[] data) throws TsException {
		return this.safeEng.createTsRespByOriginalData(data, false);
	}

	@Override
	public String createTimeStamp(String tsReq) throws TsException {
		// String requests go through createTimeStampResponse with true; createTimeStampNoCert
		// makes the same call with false.
		return this.safeEng.createTimeStampResponse(tsReq, true);
	}

	@Override
	public byte[] createTimeStamp(byte[] tsReq) {
		// The byte[] overload uses a different engine method and passes no flag.
		return this.safeEng.createTimeStamp(tsReq);
	}
	
	@Override
	public String createTimeStampNoCert(String tsReq) throws TsException {
		return this.safeEng.createTimeStampResponse(tsReq, false);
	}

	@Override
	public String createTimeStampRequest(String requestParam) {
		// The selected signature code is passed along, so setSignMethod changes the request
		// produced; the byte[]-plus-nonce overload below passes the nonce flag and no code.
		return this.safeEng.createTimeStampRequest(requestParam.getBytes(), this.signMethodNum);
	}

	@Override
	public String createTimeStampRequest(byte[] requestParam) {
		return this.safeEng.createTimeStampRequest(requestParam, this.signMethodNum);
	}

	@Override
	public byte[] createTimeStampRequest(byte[] requestParam, boolean nonce) {
		return this.safeEng.createTimeStampRequest(requestParam, nonce);
	}

	@Override
	public String decodeP7EnvelopedData(String indata) throws Pkcs7DecodeEnvelopeException  {
		Base64Util bu = new Base64Util(this.applicationName);
		// The input is Base64 text; the decrypted bytes are turned back into a String with the
		// default charset, so binary content may not survive this overload.
		byte[] b = bu.BJS_DecodeBase64(indata);
		b = this.safeEng.decodeP7EnvelopedData(b);
		return new String(b);
	}

	@Override
	public byte[] decodeP7EnvelopedData(byte[] indata) throws Pkcs7DecodeEnvelopeException {
		return this.safeEng.decodeP7EnvelopedData(indata);
	}

	@Override
	public String decodeP7SignAndEnvelopData(String p7signenvData)  throws Pkcs7DecodeException {
		return this.safeEng.decodeP7SignAndEnvelopeData(p7signenvData);
	}

	@Override
	public String decryptData(String password, String encryptedData)  {
		// The engine receives the currently selected cipher code, so encryptData and decryptData
		// on this instance use the same code only while that selection is unchanged.
		return this.safeEng.decryptData(password, encryptedData, this.encryptMethodNum);
	}

	@Override
	public boolean decryptData(String password, InputStream inData, OutputStream outData) {
		return this.safeEng.decryptData(password, inData, outData, 0);
	}

	@Override
	public byte[] decryptData(byte[] password, byte[] encryptedData) {
		return this.safeEng.decryptData(password, encryptedData, this.encryptMethodNum);
	}

	@Override
	public boolean decryptFile(String password, String inputFilePath, String outputFilePath) {
		return this.safeEng.decryptFile(password, inputFilePath, outputFilePath, this.encryptMethodNum);
	}

	@Override
	public String encodeP7EnvelopedData(String recipient_public_cert, String indata)  throws Pkcs7EncodeEnvelopeException {
		// Encodes indata in the default charset, seals it for the recipient certificate with the
		// selected cipher code, then Base64-encodes the envelope; decodeP7EnvelopedData(String)
		// undoes the Base64 step before opening it.
		return new Base64Util(this.applicationName).BJS_EncodeBase64(this.safeEng.encodeP7EnvelopedData(recipient_public_cert, indata.getBytes(),
				this.encryptMethodNum));
	}

	@Override
	public byte[] encodeP7EnvelopedData(String recipient_public_cert, byte[] indata)  throws Pkcs7EncodeEnvelopeException {
		return this.safeEng.encodeP7EnvelopedData(recipient_public_cert, indata, this.encryptMethodNum);
	}

	@Override
	public String encodeP7SignAndEnvelopData(String recipient_public_cert, String indata)  throws Pkcs7EncodeException {
		return this.safeEng.encodeP7SignAndEnvelopData(recipient_public_cert, indata);
	}

	@Override
	public String encryptData(String password, String plainText) {
		// The String-key overload calls encryptDataStringKey while the byte[] overload calls
		// encryptDataReByte; both receive the selected cipher code.
		return this.safeEng.encryptDataStringKey(password, plainText, this.encryptMethodNum);
	}

	@Override
	public boolean encryptData(String password, InputStream inData, OutputStream outData) {
		return this.safeEng.encryptDataStringKey(password, inData, outData, 0);
	}

	@Override
	public byte[] encryptData(byte[] password, byte[] plainText) {
		return this.safeEng.encryptDataReByte(password, plainText, this.encryptMethodNum);
	}

	@Override
	public boolean encryptFile(String password, String inputFilePath, String outputFilePath) {
		return this.safeEng.encryptFile(password, inputFilePath, outputFilePath, this.encryptMethodNum);
	}

	@Override
	public String genRandom() {
		return this.safeEng.getRandomString();
	}

	@Override
	public String genRandom(int length) {
		return this.safeEng.getRandomString(length);
	}

	@Override
	public byte[] genRandomByte(int length) {
		return this.safeEng.getRandomByte(length);
	}

	@Override
	public Object[] generatorKeyPair(int keyIndex, int size) {
		return this.safeEng.generatorKeyPair(keyIndex, size);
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
	public String getCertInfo(String cert, int infoType) {
		return this.safeEng.getCertInfo(cert, infoType);
	}

	@Override
	public String getCertInfoByOid(String cert, String oid) {
		return this.safeEng.getCertInfoByOid(cert, oid);
	}

	@Override
	public String getEncryptMethod() {
		// Returns the name last accepted by setEncryptMethod, or T-DES if none was set.
		return this.encryptMethod;
	}

	@Override
	public String getP7DetachedAndTimeStampedDataInfo(byte[] p7Data, int infoIndex) {
		return this.safeEng.getP7DetachedAndTimeStampedDataInfo(p7Data, infoIndex);
	}

	@Override
	public String getP7SignDataInfo(String p7strSignData, int infoIndex) {
		return this.safeEng.getP7SignDataInfo(p7strSignData, infoIndex);
	}

	@Override
	public byte[] getP7SignDataInfo(byte[] p7str64SignData, int infoIndex) {
		return this.safeEng.getP7SignDataInfo(p7str64SignData, infoIndex);
	}

	public SecurityEngine getSafeEng() {
		try {
			// Throws InitException, unchecked through rethrow, when no engine exists; the other
			// methods read safeEng directly and skip this check.
			if (this.safeEng == null) {
				LoggerUtil.debuglog(this.applicationName, "SecurityEngine failed to initialize!");
				LoggerUtil.errorlog(this.applicationName, "SecurityEngine failed to initialize!");
				throw new InitException("Failed to initialize！");
			}

			return this.safeEng;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 获取服务器端证书Base64字符串
	 * 
	 * @return 服务器端证书Base64字符串
	 */
	@Override
	public String getServerCertificate() {
		// 获取证书
		String serverCert = this.safeEng.getSignCertString();
		// The signing certificate is preferred; the encryption certificate is returned only when
		// the signing one is null or empty, and that result may itself be null.
		if (serverCert == null || "".equals(serverCert)) {
			serverCert = this.safeEng.getEncryptCertString();
		}
		return serverCert;
	}

	/**
	 * 获取服务器端证书
	 * 
	 * @return 签名证书或加密证书
	 */
	@Override
	public String getServerCertificate(int certType) {
		// 1-加密证书 2-签名证书
		if (certType == 1) {
			// certType 1 selects the encryption certificate and 2 the signing one; any other
			// value, such as 0, returns null instead of throwing.
			return this.safeEng.getEncryptCertString();
		} else if (certType == 2) {
			return this.safeEng.getSignCertString();
		} else {
			return null;
		}
	}

	@Override
	public String getSignMethod() {
		return this.signMethod;
	}

	@Override
	public String getTimeStampInfo(String timeStamp, int infoIndex) throws Pkcs7DecodeException {
		return this.safeEng.getTimeStampInfo(timeStamp, infoIndex);
	}

	@Override
	public String getTimeStampInfo(byte[] timeStamp, int infoIndex) {
		return this.safeEng.getTimeStampInfo(timeStamp, infoIndex);
	}

	@Override
	public String getTotalTsReq() throws NoSuchAlgorithmException {
		// Builds the request from the queued files and strings with the selected signature code;
		// the lists are left intact afterwards.
		String signResult = this.safeEng.getTotalTsReq(this.fileList, this.stringList, this.signMethodNum);
		return signResult;
	}

	@Override
	public String getXMLSignatureInfo(String signedDataXML, int infoIndex) {
		return this.safeEng.getXMLSignatureInfo(signedDataXML, infoIndex);
	}

	@Override
	public byte[] hash_byte(byte[] data) {
		return this.safeEng.hash_byte(data);
	}

	@Override
	public String hash_file(String filePath) {
		// The file hash receives the selected signature code, while hash_byte and hash_string pass
		// no code to the engine.
		String rtn = this.safeEng.hashFile(filePath, this.signMethodNum);
		return rtn;
	}

	@Override
	public String hash_string(String dataStr) {
		Base64Util bu = new Base64Util(this.applicationName);
		// Hashes the default-charset bytes of the string and Base64-encodes the digest, so the
		// result is text where hash_byte returns raw bytes.
		return bu.BJS_EncodeBase64(this.safeEng.hash_byte(dataStr.getBytes()));
	}

	@Override
	public void initAppValue() {
		// Pushes the current application name into the engine, for example after
		// setApplicationName has changed it.
		this.safeEng.setAppValue(this.applicationName);
	}

	/**
	 * 重载P7证书
	 * 
	 */
	@Override
	public void initP7Cert() {
		// 重载P7证书
		if (this.safeEng.initP7Cert()) {
			// A failed reload is only logged; the caller gets no exception or return value that
			// shows it.
			LoggerUtil.systemlog(this.applicationName, "Reload p7 cert success !");
		} else {
			LoggerUtil.systemlog(this.applicationName, "Reload p7 cert failed !");
		}
	}

	@Override
	public String priKeyDecrypt(String cipherData64) {
		Base64Util bu = new Base64Util(this.applicationName);
		// Base64 decoding comes first, then private-key decryption; the plaintext bytes become a
		// String in the default charset.
		byte[] cipherData = bu.BJS_DecodeBase64(cipherData64);
		byte[] plain = this.safeEng.priKeyDecrypt(cipherData);
		String sPlain = new String(plain);
		return sPlain;
	}

	@Override
	public byte[] priKeyDecrypt(byte[] cipherData) {
		return this.safeEng.priKeyDecrypt(cipherData);
	}
	
	@Override
	public String priKeyDecrypt_OAEP(String cipherData64) {	
		// The OAEP variant hands the Base64 text to the engine undecoded, unlike
		// priKeyDecrypt(String).
		return this.safeEng.priKeyDecrypt_OAEP(cipherData64);
	}

	@Override
	public String pubKeyEncrypt(String publicKeyCipherBase64, String plain) {
		Base64Util bu = new Base64Util(this.applicationName);
		// The key material arrives as Base64 and is decoded before use; the plain string is
		// encoded in the default charset, and the engine output is returned Base64-encoded.
		byte[] publicKeyCipher = bu.BJS_DecodeBase64(publicKeyCipherBase64);
		byte[] plainByte = this.safeEng.pubKeyEncrypt(publicKeyCipher, plain.getBytes());
		return bu.BJS_EncodeBase64(plainByte);
	}

	@Override
	public byte[] pubKeyEncrypt(String publicKeyCipherBase64, byte[] plain) {
		Base64Util bu = new Base64Util(this.applicationName);
		// The key is decoded the same way, but the engine output is returned as raw bytes.
		byte[] publicKeyCipher = bu.BJS_DecodeBase64(publicKeyCipherBase64);
		return this.safeEng.pubKeyEncrypt(publicKeyCipher, plain);
	}
	
	@Override
	public String pubKeyEncrypt_OAEP(String publicKeyCipherBase64, String plain) {
		// As with the OAEP decrypt, the Base64 key text goes to the engine undecoded.
		return this.safeEng.pubKeyEncrypt_OAEP(publicKeyCipherBase64, plain);
	}
	
	@Override
	public String pubKeyEncrypt_OAEP(String publicKeyCipherBase64, byte[] plain) {
		return this.safeEng.pubKeyEncrypt_OAEP(publicKeyCipherBase64, plain);
	}

	@Override
	public String secretRecovery(String depositKey) {
		return this.safeEng.secretRecovery(depositKey);
	}

	@Override
	public String secretSegment(String password, int minNum, int maxNum, int keyType) {
		return this.safeEng.secretSegment(password, minNum, maxNum, keyType);
	}

	@Override
	public void setApplicationName(String applicationName) {
		// Only the stored name changes; logging and Base64Util use the new name at once, while the
		// engine keeps its name until initAppValue is called.
		this.applicationName = applicationName;
	}

	/**
	 * 设置debug的值，帮助定位错误
	 * 
	 * @param flag
	 */
	@Override
	public void setDebug(boolean flag) {
		try {
			// A null name means setup never completed; the InitException leaves unchecked through
			// rethrow, and the two log calls receive a null name.
			if (this.applicationName == null) {
				LoggerUtil.errorlog(this.applicationName, "Application failed to initialize!");
				LoggerUtil.debuglog(this.applicationName, "Application failed to initialize!");
				throw new InitException("Application failed to initialize!");
			}
			if (flag) {
				// LoggerUtil takes the flag per application as the string true or false.
				LoggerUtil.setDebug(this.applicationName, "true");
			} else {
				LoggerUtil.setDebug(this.applicationName, "false");
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public void setEncryptMethod(String encryptMethod) throws AlgorithmNotFoundException {
		// Accepts only cipher names: RSA-MD5 maps to 2, which is below 100 and is rejected, and an
		// unknown name fails inside getNumFromString; after either failure the previous selection
		// stays in place.
		long num = getNumFromString(encryptMethod);
		if (num < 100L) {
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		// Name and code are set together so that getEncryptMethod and the engine calls agree.
		this.encryptMethod = encryptMethod;
		this.encryptMethodNum = num;
	}

	@Override
	public void setSignMethod(String signMethod) throws AlgorithmNotFoundException {
		// Accepts only signature names: DES maps to 100 and is rejected, while RSA-MD2 maps to 1
		// and is kept.
		long num = getNumFromString(signMethod);
		if (num >= 100L) {
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		this.signMethod = signMethod;
		this.signMethodNum = num;
	}

	@Override
	public String signAll() throws NoSuchAlgorithmException {
		// Signs everything in both lists with the selected code in one call; the lists are not
		// cleared, so call clearAllSignData before starting a new batch.
		String signResult = this.safeEng.signAll(this.fileList, this.stringList, this.signMethodNum);
		return signResult;
	}

	@Override
	public String signData(InputStream data) {
		// Stream data goes through the engine's signFile with the selected code.
		return this.safeEng.signFile(data, this.signMethodNum);
	}

	@Override
	public String signData(String data) {
		// Signs the default-charset bytes and Base64-encodes the raw signature; signDataReByte
		// returns the same signature bytes without encoding.
		byte[] signData = this.safeEng.signData(data.getBytes(), this.signMethodNum);
		Base64Util bu = new Base64Util(this.applicationName);
		return bu.BJS_EncodeBase64(signData);
	}

	@Override
	public String signData(byte[] data) {
		byte[] signData = this.safeEng.signData(data, this.signMethodNum);
		Base64Util bu = new Base64Util(this.applicationName);
		return bu.BJS_EncodeBase64(signData);
	}

	@Override
	public String signDataPkcs7(String indata) throws Pkcs7SignException {
		return this.safeEng.signDataPkcs7(indata.getBytes(), this.signMethodNum);
	}

	@Override
	public String signDataPkcs7(byte[] indata) throws Pkcs7SignException {
		return this.safeEng.signDataPkcs7(indata, this.signMethodNum);
	}

	@Override
	public String signDataPkcs7_detach(byte[] indata) throws Pkcs7SignException {
		return this.safeEng.signDataPkcs7_detach(indata, this.signMethodNum);
	}

	@Override
	public String signDataPkcs7_file_detach(String filePath) throws Pkcs7SignException {
		return this.safeEng.signDataPkcs7_file_detach(filePath, this.signMethodNum);
	}

	@Override
	public byte[] signDataReByte(byte[] data) {
		return this.safeEng.signData(data, this.signMethodNum);
	}

	@Override
	public String signDataXML(String elementValue) {
		return this.safeEng.signDataXML(elementValue, this.signMethodNum);
	}

	@Override
	public String signFile(String filePath) {
		String signRes = this.safeEng.signFile(filePath, this.signMethodNum);
		return signRes;
	}

	@Override
	public byte[] signHashedData(byte[] hashedData) {
		// Only the hash reaches the engine, with no signature code, unlike
		// signHashedDataPkcs7_detach below.
		return this.safeEng.signHashDataPkcs1(hashedData);
	}

	@Override
	public byte[] signHashedDataPkcs7_detach(byte[] hashedData) throws Pkcs7SignException {
		return this.safeEng.signHashedDataPkcs7_detach(hashedData, this.signMethodNum);
	}

	/**
	 * 证书验证
	 * 
	 * @param cert
	 *            待验证证书
	 * @return int 验证结果
	 */
	@Override
	public int validateCert(String cert) throws ValidateCertException  {
		return this.safeEng.validateCert(cert);
	}

	/**
	 * 重新验证CRL证书
	 */
	@Override
	public void verifyCRL() {
		try {
			// Any Exception from the CRL check goes to both the debug and error logs and is not
			// rethrown, so the caller sees no failure; an Error is not caught and still
			// propagates.
			this.safeEng.verifyCRL();
		} catch (Exception e) {
			LoggerUtil.debuglog(this.applicationName, "Exception in verfying CRL certificate！", e);
			LoggerUtil.errorlog(this.applicationName, "Exception in verfying CRL certificate!", e);
		}
	}

	@Override
	public int verifyP7DetachedAndTimeStampedData(byte[] tsData) {
		return this.safeEng.verifyP7DetachedAndTimeStampedData(tsData);
	}

	@Override
	public boolean verifySignAll(String signCert, String signResult) throws NoSuchAlgorithmException {

		// Reads the same two lists as signAll, so the signature is checked against whatever is
		// queued at verify time.
		boolean verfyResult = this.safeEng.verifySignAll(this.fileList, this.stringList, signCert, signResult, this.signMethodNum);
		return verfyResult;
	}

	@Override
	public boolean verifySignatureByHashedData(String signCert, byte[] hash, byte[] signData) throws VerifySignDataException  {
		return this.safeEng.verifySignatureByHashedData(signCert, hash, signData);
	}

	@Override
	public boolean verifySignedData(String signCert, InputStream inData, String signData) {
		return this.safeEng.verifySignedFile(signCert, inData, signData, this.signMethodNum);
	}

	@Override
	public boolean verifySignedData(String signCert, String inData, String signData)  throws VerifySignDataException{
		Base64Util bu = new Base64Util(this.applicationName);
		byte[] byte2 = bu.BJS_DecodeBase64(signData);
		// The signature arrives as Base64 and is decoded first, and the data is taken as
		// default-charset bytes; the engine takes data, signature and then certificate, the
		// reverse of this method's parameter order.
		return this.safeEng.verifySignedData(inData.getBytes(), byte2, signCert, this.signMethodNum);
	}

	@Override
	public boolean verifySignedData(String signCert, byte[] inByte, String signBase64Valtor)  throws VerifySignDataException {
		Base64Util bu = new Base64Util(this.applicationName);
		byte[] signData = bu.BJS_DecodeBase64(signBase64Valtor);
		return this.safeEng.verifySignedData(inByte, signData, signCert, this.signMethodNum);
	}

	@Override
	public boolean verifySignedData(String signCert, byte[] data, byte[] signData) throws VerifySignDataException {
		return this.safeEng.verifySignedData(data, signData, signCert, this.signMethodNum);
	}

	@Override
	public boolean verifySignedData(byte[] signCert, byte[] data, byte[] signData) throws VerifySignDataException {
		// With the certificate given as bytes, the engine's three-argument overload is used and no
		// signature code is passed.
		return this.safeEng.verifySignedData(data, signData, signCert);
	}

	@Override
	public boolean verifySignedDataPkcs7(String p7Data)  throws Pkcs7VerifySignException {
		return this.safeEng.verifySignedDataPkcs7(p7Data);
	}

	@Override
	public String verifySignedDataPkcs7_detach(byte[] p7Data, String originalData) {
		return this.safeEng.verifySignedP7Data_detach(p7Data, originalData);
	}

	@Override
	public String verifySignedDataPkcs7_detach_hash(byte[] p7Data, String oriHashRes)  throws Pkcs7VerifySignException {
		return this.safeEng.verifySignedP7Data_detach_hash(p7Data, oriHashRes);
	}

	@Override
	public boolean verifySignedDataPkcs7_file_detach(String filePath, String p7Data)  throws Pkcs7VerifySignException {
		return this.safeEng.verifySignedP7Data_file_detach(filePath, p7Data);
	}

	@Override
	public boolean verifySignedDataXML(String signedDataXML) {
		return this.safeEng.verifySignedDataXML(signedDataXML, this.signMethodNum);
	}

	@Override
	public boolean verifySignedFile(String signCert, String filePath, String signData) {
		return this.safeEng.verifySignedFile(signCert, filePath, signData, this.signMethodNum);
	}

	@Override
	public boolean verifyTimeStamp(String tsReq, String tsResp) throws TsException {
		// Checks a request and response with a null certificate; verifyTimeStampByCert passes a
		// certificate and a null request instead.
		return this.safeEng.verifyTimeStamp(tsReq, tsResp, null, this.signMethodNum);
	}

	@Override
	public boolean verifyTimeStamp(byte[] tsResp) {
		return this.safeEng.verifyTimeStamp(tsResp, null);
	}

	@Override
	public boolean verifyTimeStampByCert(String tsResp, byte[] encryptCert)  throws TsException{
		return this.safeEng.verifyTimeStamp(null, tsResp, encryptCert, this.signMethodNum);
	}

	@Override
	public boolean verifyTimeStampByCert(byte[] tsResp, byte[] encryptCert) {
		return this.safeEng.verifyTimeStamp(tsResp, encryptCert);
	}

	/**
	 * 不经声明地重新抛出任意异常（包括受检异常）
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the cast is unchecked and has no
		// effect at run time, and the original exception, checked or not, is thrown unchanged. The
		// method never returns; its RuntimeException return type lets callers write throw
		// rethrow(e) so the compiler treats that path as ending.
		throw (T) thrown;
	}
}

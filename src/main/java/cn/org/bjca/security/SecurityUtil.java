package cn.org.bjca.security;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.exception.HashException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.java.utils.CryptoUtil;
import cn.org.bjca.java.utils.FileUtil;
import cn.org.bjca.java.utils.NumberUtil;
import cn.org.bjca.java.utils.P10Util;
import cn.org.bjca.java.utils.Pkcs7Util;
import cn.org.bjca.java.utils.RsaUtil;
import cn.org.bjca.java.utils.XMLSignUtil;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.CertificateUtil;
import cn.org.bjca.utils.HashUtil;
import cn.org.bjca.utils.P12Util;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;

import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.crypto.CryptoException;
import cn.org.bjca.sign.util.P7bChain;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.util.Base64;

public class SecurityUtil {

	private static SecurityUtil secUtil = null;

	private SecurityUtil() {
	}

	/**
	 * 获取 SecurityUtil 的唯一实例。
	 * 
	 * @return 返回唯一的 SecurityUtil 实例。若注册 BouncyCastle 提供者失败，则返回 null
	 */
	public static SecurityUtil getInstance() {
		if (secUtil == null) {
			synchronized (SecurityUtil.class) {
				Security.addProvider(new BouncyCastleProvider());
				int result = Security.addProvider(new BouncyCastleProvider());
				if (result != -1) {
					System.out
							.println("Add provider failed when SecurityUtil initialization !");
					LoggerUtil.errorlog("",
							"Add provider failed when SecurityUtil initialization !");
					return null;
				}
				secUtil = new SecurityUtil();
			}
		}
		return secUtil;
	}

	/*
	 * decode the content represented by inputStream and write to outputStream.
	 */
	public void base64Decode(InputStream inputStream, OutputStream outputStream) {
		Base64Util bu = new Base64Util("");
		bu.base64Decode(inputStream, outputStream);
	}

	/**
	 * Decode the base64 string.
	 * 
	 * @param base64String
	 *            input string.
	 * @return return decord data of byte array.
	 */
	public byte[] base64Decode(String base64String) {
		Base64Util bu = new Base64Util("");
		return bu.BJS_DecodeBase64(base64String);
	}

	/**
	 * Encode the data.
	 * 
	 * @param inputData
	 *            data to encode.
	 * @return return base64 string.
	 */
	public String base64Encode(byte[] inputData) {
		Base64Util bu = new Base64Util("");
		return bu.BJS_EncodeBase64(inputData);
	}

	/*
	 * encode the content represented by inputStream and write to outputStream.
	 */
	public void base64Encode(InputStream inputStream, OutputStream outputStream) {
		Base64Util bu = new Base64Util("");
		bu.base64Encode(inputStream, outputStream);
	}

	/*
	 * Check the validity of a certificate.
	 */
	public int checkCertValidity(byte[] cert, String date) {
		CertificateUtil cu = new CertificateUtil("");
		int ret = cu.BJC_CheckCertValidity(cert, date);
		return ret;
	}

	public String decryptData(String keyBase64, String data) {
		CryptoUtil cu = new CryptoUtil("");
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}

		byte[] decData = cu.decryptData_3des_cbc(
				Base64.getMimeDecoder().decode(keyBase64), iv,
				Base64.getMimeDecoder().decode(data));
		return new String(decData);
	}

	/*
	 * Decrypt data with key. Support 3DES.
	 */
	public byte[] decryptData(byte[] key, byte[] cipherTest) {
		CryptoUtil cu = new CryptoUtil("");
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}
		byte[] plain = cu.decryptData_3des_cbc(key, iv, cipherTest);
		return plain;
	}

	public byte[] decryptData(byte[] decKey, byte[] iv, byte[] encData) {
		CryptoUtil cu = new CryptoUtil("");
		return cu.decryptData_3des_cbc(decKey, iv, encData);
	}

	public boolean decryptFile(String keyBase64, String src, String tgt) {
		Base64Util bb = new Base64Util("");
		byte[] key = bb.BJS_DecodeBase64(keyBase64);
		FileUtil fu = new FileUtil("");
		return fu.BJS_SymmDecFile(src, tgt, key, 102l, 1l);
	}

	/*
	 * Encode a pkcs7 enveloped data.
	 */
	public String encodeP7EnvelopedData(String recipientCertBase64,
			String inData) throws Pkcs7EncodeEnvelopeException {
		Pkcs7Util pu = new Pkcs7Util("");
		Base64Util b64 = new Base64Util("");
		byte[] encoded = null;
		byte[] recipientCert = b64.BJS_DecodeBase64(recipientCertBase64);
		encoded = pu.BJE_Pkcs7EncodeEnvelope(inData.getBytes(), recipientCert,
				102l);
		String pkcs7Base64 = b64.BJS_EncodeBase64(encoded);
		return pkcs7Base64;
	}

	public byte[] encodePkcs7Data(byte[] inData, byte[] signCert, byte[] keyCert)
			throws Pkcs7SignException {
		Pkcs7Util pu = new Pkcs7Util("");
		byte[] pkcs7Data = pu.encodePkcs7Data(inData, signCert, keyCert);
		return pkcs7Data;
	}

	public String encryptData(String keyBase64, String data) {
		Base64Util b64 = new Base64Util("");
		CryptoUtil cu = new CryptoUtil("");
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}
		byte[] encData = cu.encryptData_3des_cbc(Base64.getMimeDecoder()
				.decode(keyBase64), iv, data.getBytes());
		return b64.BJS_EncodeBase64(encData);
	}

	/*
	 * Encrypt data with key. Support 3DES.
	 */
	public byte[] encryptData(byte[] key, byte[] plainText) {
		CryptoUtil cu = new CryptoUtil("");
		byte[] iv = new byte[8];
		for (int i = 0; i < 8; i++) {
			iv[i] = (byte) (i + 2);
		}
		byte[] cipher = cu.encryptData_3des_cbc(key, iv, plainText);
		return cipher;
	}

	public byte[] encryptData(byte[] encKey, byte[] iv, byte[] plainText) {
		CryptoUtil cu = new CryptoUtil("");
		return cu.encryptData_3des_cbc(encKey, iv, plainText);
	}

	public boolean encryptFile(String keyBase64, String src, String tgt) {
		Base64Util bb = new Base64Util("");
		byte[] key = bb.BJS_DecodeBase64(keyBase64);
		FileUtil fu = new FileUtil("");
		return fu.BJS_SymmEncFile(src, tgt, key, 102l, 1l);
	}

	/**
	 * Export pfx file.
	 */
	public boolean exportPFXByCertAndPriKey(String alias, String pfxPassword,
			String certBase64, String prikeyBase64, String pfxFilePath)
			throws IOException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException, InvalidKeySpecException {
		{
			byte certByte[] = this.base64Decode(certBase64);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream certStream = new ByteArrayInputStream(certByte);
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(certStream);
			byte privateByte[] = this.base64Decode(prikeyBase64);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(privateByte);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			P12Util p12 = new P12Util();
			p12.p12Generator(pfxFilePath, alias, priKey, pfxPassword,
					pfxPassword, cert);
		}
		return true;
	}

	public String genRandom() {
		NumberUtil nu = new NumberUtil("");
		byte[] randomBytes = nu.BJK_GenRandomBytes(10);
		Base64Util b64 = new Base64Util("");
		return b64.BJS_EncodeBase64(randomBytes);
	}

	public String genRandom(int len) {
		NumberUtil nu = new NumberUtil("");
		byte[] randomBytes = nu.BJK_GenRandomBytes(len);
		Base64Util b64 = new Base64Util("");
		return b64.BJS_EncodeBase64(randomBytes);
	}

	public byte[] genRandomNumber(int len) {
		NumberUtil nu = new NumberUtil("");
		byte randomBytes[] = nu.BJK_GenRandomBytes(len);
		return randomBytes;
	}

	public String getCRLInfo(byte[] crlData, int flag) {
		String retInfo = "";
		CertificateUtil cu = new CertificateUtil("");
		retInfo = cu.getCRLInfo(crlData, flag);
		return retInfo;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getCertChainByP7(byte[] p7DataArray) throws IOException,
			CryptoException {
		return P7bChain.getCertChainByP7(p7DataArray);
	}

	/**
	 * Get the info in a X509 certificate.
	 * 
	 * @param inCert
	 *            the base64 cert to get info from.
	 * @param flag
	 *            which info to get.
	 * @return String the info you want.
	 */
	public String getCertInfo(String inCert, int flag) {
		Base64Util bb = new Base64Util("");
		CertificateUtil cu = new CertificateUtil("");
		String certInfo = cu.BJC_GetBasicCertInfo(bb.BJS_DecodeBase64(inCert),
				flag);
		return certInfo;
	}

	/**
	 * Get the value of a cert extension field by OID.
	 * 
	 * @return The value.
	 */
	public String getCertInfoByOid(String inCert, String OID) {
		Base64Util bb = new Base64Util("");
		CertificateUtil cu = new CertificateUtil("");
		String certInfo = cu.BJC_GetExtCertInfo(bb.BJS_DecodeBase64(inCert),
				OID);
		return certInfo;
	}

	/*
	 * Get public key from p10.
	 */
	public String getP10PublicKey(byte[] p10Data) throws IOException {
		P10Util p10u = new P10Util("");
		byte[] pubkey = p10u.getP10PublicKey(p10Data);
		String pubkeyB64 = this.base64Encode(pubkey);
		return pubkeyB64;
	}

	/**
	 * Get signData info from p7Base64.
	 * 
	 * @return <ul>
	 *         <li>if flag is 1, return the first entry as a string.
	 *         <li>if flag is 2 or 3, return the matching entry in base64.
	 *         <li>otherwise return null.
	 *         </ul>
	 */
	public String getP7SignDataInfo(String p7, int flag) {
		String Answer = null;
		Base64Util bb = new Base64Util("");
		Pkcs7Util pu = new Pkcs7Util("");
		ArrayList<?> ada = pu.getP7SignDataInfo(bb.BJS_DecodeBase64(p7));
		if (flag == 1) {
			byte[] bb1 = (byte[]) ada.get(flag - 1);
			Answer = new String(bb1);
		} else if (flag == 2) {
			Answer = bb.BJS_EncodeBase64((byte[]) ada.get(flag - 1));
		} else if (flag == 3) {
			Answer = bb.BJS_EncodeBase64((byte[]) ada.get(flag - 1));
		}
		return Answer;
	}

	/**
	 * Get info from signedDataXml.
	 * 
	 * @param signedDataXml
	 *            xml string.
	 * @param whichInfo
	 *            info type.
	 * @return return xml info according to whichInfo.
	 */
	public String getXMLSignatureInfo(String signedDataXml, int whichInfo) {
		XMLSignUtil xsu = new XMLSignUtil("");
		return xsu.BJX_getXMLSignatureInfo(signedDataXml, whichInfo);
	}

	/*
	 * Hash the data.
	 */
	public byte[] hash_byte(byte[] data, String arithe)
			throws HashException {
		byte[] hashValue = null;
		if ("SM3".equals(arithe)) {
			WrapCard wrapCard = new WrapCard();
			try {
				// sm3 does not declare IOException but may still throw it
				if (false) {
					throw (IOException) null;
				}
				hashValue = wrapCard.sm3(data, null, null);
			} catch (IOException e) {
				throw new HashException(e.getMessage());
			}
		} else if ("SHA1".equals(arithe)) {
			HashUtil hu = new HashUtil("");
			hashValue = hu.BJS_HashBytes(0l, data);
		}
		return hashValue;
	}

	/*
	 * Hash the data.
	 */
	public byte[] hash_byte(byte[] data, byte[] sm2PublicKey)
			throws HashException {

		byte[] hashValue = null;
		if (sm2PublicKey != null) {
			WrapCard wrapCard = new WrapCard();
			try {
				// sm3 does not declare IOException but may still throw it
				if (false) {
					throw (IOException) null;
				}
				hashValue = wrapCard.sm3(data, sm2PublicKey,
						"1234567812345678".getBytes());
			} catch (IOException e) {
				throw new HashException(e.getMessage());
			}

		}

		return hashValue;
	}

	public byte[] hash_file(String filePath) {
		HashUtil hu = new HashUtil("");
		byte[] hashBytes = hu.BJS_HashFile(0l, filePath);
		return hashBytes;
	}

	public String hash_string(String text) {
		HashUtil hu = new HashUtil("");
		Base64Util bb = new Base64Util("");
		byte[] hashByte = hu.BJS_HashBytes(0l,
				text.getBytes());
		String hashValueBase64 = bb.BJS_EncodeBase64(hashByte);
		return hashValueBase64;
	}

	/**
	 * Verify the CRL with CA cert.
	 * 
	 * @param crl
	 *            the crl.
	 * @param cert
	 *            the cert.
	 * @return true if the CRL is valid.
	 */
	public boolean isCRLValid(byte[] crl, byte[] cert)throws VerifySignDataException, IOException, CryptoException {
		CertificateUtil cu = new CertificateUtil("");
		boolean ret = cu.isCRLValid(crl, cert);
		return ret;
	}

	public boolean isTimeStampCert(byte[] cert) {
		boolean ret;
		CertificateUtil cu = new CertificateUtil("");
		ret = cu.isTimeStampCert(cert);
		return ret;
	}

	/**
	 * Encrypt data by the certificate's public key (SM2 or RSA).
	 */
	public String pubKeyEncrypt(String certBase64, String data) {
		String ret = null;
		new CertificateUtil("");
		//判断证书是国密ECC还是RSA证书
		boolean isSM2 = "ECC".endsWith(getCertInfo(certBase64, 31));
		byte[] encrypted;
		//若为国密证书，则使用国密SM2算法加密，否则使用RSA算法加密
		if (isSM2) {
			try {
				X509CertificateStructure x509CertStruct = new CertificateUtil("")
						.getX509CertStrc(certBase64);
				WrapCard wc = new WrapCard();
				encrypted = wc.sm2Encrypt(x509CertStruct, data.getBytes());
			} catch (Exception e) {
				LoggerUtil.errorlog("", "SM2 public key encryption failed: " + e);
				return ret;
			}

		} else {

			RsaUtil ru = new RsaUtil("");
			encrypted = ru.BJK_RsaEncrypt(data.getBytes(),
					base64Decode(certBase64));
		}
		ret = base64Encode(encrypted);
		return ret;
	}

	/**
	 * Not supported.
	 * 
	 * @param segments
	 *            segment data.
	 * @return always null.
	 */
	public String secretRecovery(String segments) {
		return null;
	}

	/**
	 * Not supported.
	 * 
	 * @param origin
	 *            origin data.
	 * @param seg_leng
	 *            segment length.
	 * @param segment
	 *            segment info.
	 * @param capacity
	 *            capacity info.
	 * @return always null.
	 */
	public String secretSegment(String origin, int seg_leng, int segment,
			int capacity) {
		return null;
	}

	public int validateP7Cert(byte[] signedData) throws IOException, CryptoException {
		CertificateUtil cu = new CertificateUtil("");
		int ret = cu.validateP7Cert(signedData);
		return ret;
	}

	/*
	 * Base64 encode interface.
	 */
	public boolean verifySignedData(String publicKeyBase64, String data,
			String signedDataBase64) {
		RsaUtil uu = new RsaUtil("");
		Base64Util bb1 = new Base64Util("");
		byte[] pubKey = bb1.BJS_DecodeBase64(publicKeyBase64);
		byte[] signedData = bb1.BJS_DecodeBase64(signedDataBase64);
		boolean answer = uu.BJK_RsaVerifyNoHash(data.getBytes(), signedData,
				pubKey, 3l);
		return answer;
	}

	/*
	 * Verify signed data.
	 */
	public boolean verifySignedData(byte[] publicKey, byte[] data,
			byte[] signedData) {
		return new RsaUtil("").BJK_RsaVerifyNoHash(data, signedData,
				publicKey, 3l);
	}

	/**
	 * Verify p7 signed data.
	 * 
	 * @param p7Base64
	 *            p7base64 string.
	 * @return <ul>
	 *         <li>true if verify success.
	 *         <li>false if verify failed.
	 */
	public boolean verifySignedDataPkcs7(String p7Base64)
			throws Pkcs7VerifySignException {
		Pkcs7Util bb = new Pkcs7Util("");
		return bb.BJE_Pkcs7Verify(null, p7Base64);
	}

	/**
	 * Verify xml signed data.
	 * 
	 * @param signedDataXML
	 *            signed data.
	 * @return <ul>
	 *         <li>true if verify success.
	 *         <li>false if verify failed.
	 *         </ul>
	 */
	public boolean verifySignedDataXML(String signedDataXML) {
		XMLSignUtil tt = new XMLSignUtil("");
		boolean answer = tt.BJX_SignedDataXML_Verify(signedDataXML, 3l);
		return answer;
	}

	public boolean verifySignedFile(String publicKeyBase64, String filePath,
			String sigFilePath) {
		RsaUtil uu = new RsaUtil("");
		boolean answer = uu.BJK_RsaVerify_File(filePath, sigFilePath,
				publicKeyBase64, 3l);
		return answer;
	}

}

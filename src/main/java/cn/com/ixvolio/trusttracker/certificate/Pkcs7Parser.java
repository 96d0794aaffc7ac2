/*
 * Reads a PKCS#7 SignedData block, taken either from the first .RSA or .DSA entry of a JAR file or
 * from raw bytes. It indexes the embedded certificates by serial number, takes the first
 * SignerInfo, looks up its certificate, and builds a CounterSignatureVerifier for each
 * counter-signature unsigned attribute. All parsing happens in the constructors, whose failures
 * surface as InvalidRSADataException. verifyCounterSignatures then checks the counter-signatures
 * against the signer's encrypted digest, stopping at the first failure.
 */
package cn.com.ixvolio.trusttracker.certificate;

import android.util.Log;

import cn.com.ixvolio.trusttracker.exception.InvalidRSADataException;
import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.pkcs.SignedData;
import org.spongycastle.asn1.pkcs.SignerInfo;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.util.encoders.Base64;

public final class Pkcs7Parser {
	/**
	 * 数据签名者信息
	 */
	private SignerInfo signerInfo;
	
	/**
	 * 签名证书集合
	 */
	private Map certificatesBySerial;
	
	/**
	 * 签名者证书
	 */
	private CertificateInfo2 signerCertificate;
	
	/**
	 * 反签名
	 */
	private List counterSignatures;
	
	/**
	 * 是否具有反签名信息
	 */
	private boolean counterSignaturePresent;
	
	private Pkcs7Parser() {
		
	}
		
	/**
	 * 初始化Pkcs7Parser对象实例 
	 * @param filePath RSA 文件路径
	 * @throws InvalidRSADataException
	 */
	@SuppressWarnings("unchecked")
	public Pkcs7Parser(String filePath) throws InvalidRSADataException {
		byte[] pkcs7Block = null;
		JarFile jar = null;
		boolean exists = false;
		
		try {
			jar = new JarFile(new File(filePath));
			Enumeration<JarEntry> entries = jar.entries();
			
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				// Names are upper-cased before the suffix test, so "cert.rsa" matches; the first
				// match in the JAR's entry order is used and the rest are ignored.
				if (entry.getName().toUpperCase().endsWith(".RSA") || entry.getName().toUpperCase().endsWith(".DSA")) {
					pkcs7Block = IOUtils.toByteArray(jar.getInputStream(jar.getEntry(entry.getName())));
					exists = true;
					break;
				}
			}
			
			if (!exists) {
				Log.i("PREPARE", "no .RSA or .DSA file was found in apk named  " + filePath);
				// This is thrown inside the try, so the catch below wraps it in a second
				// InvalidRSADataException.
				throw new InvalidRSADataException("rsa or dsa file not found.");
			}
		
			//开始准备RSA相关数据信息
			CMSSignedData dsi = new CMSSignedData(pkcs7Block);
			// CMSSignedData parses the outer ContentInfo, and its content is then read again as a
			// PKCS#7 SignedData, whose certificate set and signer infos are used directly.
			SignedData signedData = new SignedData(ASN1Sequence.getInstance(dsi.toASN1Structure().getContent()));
			// Certificates must be indexed first, because the signer lookup and counter-signature
			// parsing both read certificatesBySerial.
			parseCertificates(signedData.getCertificates());
			ASN1Set  signInfos = signedData.getSignerInfos();
			if (signInfos == null || signInfos.size() <= 0) {
				throw new InvalidRSADataException("no signerInfo found in rsa data");
			}
			
			// Only the first SignerInfo is used; any other signers are ignored.
			signerInfo = SignerInfo.getInstance(signInfos.getObjectAt(0));
			
			signerCertificate = findSignerCertificate(signerInfo);
			counterSignatures =  parseCounterSignatures(signerInfo);
		} catch (Exception e) {
			Log.e("PREPARE", "caught an unexpected  exception: " + e.getMessage());
			throw new InvalidRSADataException(e);
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	
	public Pkcs7Parser(byte[] pkcs7Block) {
		try {
			CMSSignedData dsi = new CMSSignedData(pkcs7Block);
			SignedData signedData = new SignedData(ASN1Sequence.getInstance(dsi.toASN1Structure().getContent()));
			parseCertificates(signedData.getCertificates());
			ASN1Set  signInfos = signedData.getSignerInfos();
			if (signInfos == null || signInfos.size() <= 0) {
				throw new InvalidRSADataException("no signerInfo found in rsa data");
			}
			
			signerInfo = SignerInfo.getInstance(signInfos.getObjectAt(0));
			signerCertificate = findSignerCertificate(signerInfo);
			counterSignatures =  parseCounterSignatures(signerInfo);
		} catch (Exception e) {
			Log.e("PROCESSING_RSA", "failed to construct CounterSignatureVerifier with RSA DATA:" + new String(Base64.encode(pkcs7Block)));
			// InvalidRSADataException is checked but not declared by this constructor, so
			// sneakyThrow passes it out undeclared.
			throw sneakyThrow(new InvalidRSADataException(e));
		}
	}
	
	private CertificateInfo2 findSignerCertificate(SignerInfo signerInfo) throws InvalidRSADataException, CertificateException {
		// The copy equals getValue() by value, and BigInteger hashes and compares by value, so it
		// matches keys stored from X509Certificate.getSerialNumber().
		BigInteger serialNumber = new BigInteger(signerInfo.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue().toByteArray());
		// When the data had no certificates, certificatesBySerial is null and this throws, which
		// the constructor's catch wraps.
		X509Certificate cert = (X509Certificate) certificatesBySerial.get(serialNumber);		
		if (cert == null) {
			throw new InvalidRSADataException("no signer certificate  found with serial " + serialNumber.toString(16));
		}
		CertificateInfo2 certInfo = new CertificateInfo2(cert);
		return certInfo;
	}
	
	/**
	 * parseCertificates:(解析证书). 
	 *
	 * @param certsAsn1
	 * @throws InvalidRSADataException
	 */
	private void parseCertificates(ASN1Set certsAsn1) throws InvalidRSADataException {
		// An absent or empty certificate set leaves certificatesBySerial null; when two
		// certificates share a serial, the later one replaces the earlier.
		if (certsAsn1 != null && certsAsn1.size() > 0) {
			certificatesBySerial = new HashMap();
			try {
				for (int i = 0; i < certsAsn1.size(); i++) {
					ASN1Sequence certificateSequence = ASN1Sequence.getInstance(certsAsn1.getObjectAt(i));
					// Each element is re-encoded and read through the platform X.509 factory, so
					// the map holds JCA certificates.
					X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificateSequence.getEncoded()));
					certificatesBySerial.put(cert.getSerialNumber(), cert);
				}
			} catch (Exception e) {
				Log.e("PARSE_CERT", String.valueOf(e.getMessage()));
				throw new InvalidRSADataException("failed to parse signer certificates", e);
			}
		}
	}
	
	/**
	 * 判断RSA数据中是否存在反签名信息
	 * @param rawData RSA文件的byte数据
	 * @return
	 * @throws InvalidRSADataException
	 */
	public static boolean hasCounterSignature(byte[] rawData) throws InvalidRSADataException {
		// Works on raw bytes without building a parser. It inspects the first signer in
		// CMSSignedData's collection and reports whether its unsigned attributes include the
		// counter-signature OID; when no unsigned attributes are present it returns false.
		try {
			boolean result = false;
			CMSSignedData dsi = new CMSSignedData(rawData);
			Collection coll = dsi.getSignerInfos().getSigners();
			
			if (coll.size() <= 0) {
				// Caught below and wrapped in a second InvalidRSADataException.
				throw new InvalidRSADataException("invalid data.");
			}	
			
			SignerInformation[] arr = new SignerInformation[coll.size()];
			coll.toArray(arr);
			SignerInformation signer = arr[0];
			if (signer.getUnsignedAttributes() != null) {
				result = signer.getUnsignedAttributes().toHashtable().containsKey(new ASN1ObjectIdentifier("1.2.840.113549.1.9.6"));				
			}
			return result;
		} catch (Exception e) {
			Log.e("PARSE_COUNTER_SIGNATURE", "failed to check counter signature");
			throw new InvalidRSADataException("failed to parse input rsa data", e);
		}	
	}
	
	/**
	 * 解析RSA数据中的反签名信息
	 * @param signerInfo
	 * @throws InvalidRSADataException
	 */
	private List parseCounterSignatures(SignerInfo signerInfo) throws InvalidRSADataException {
		List result = new ArrayList();
		ASN1Set unsignedAttributes = signerInfo.getUnauthenticatedAttributes();
		// With no unsigned attributes the method returns null rather than an empty list; with
		// attributes but none of the counter-signature type, it returns an empty list and the flag
		// keeps its default false.
		if (unsignedAttributes != null && unsignedAttributes.size() > 0) {
			try {
				for (int i = 0; i < unsignedAttributes.size(); i++) {
					ASN1Sequence attributes = ASN1Sequence.getInstance(unsignedAttributes.getObjectAt(i));
					if (((ASN1ObjectIdentifier)attributes.getObjectAt(0)).getId().equals("1.2.840.113549.1.9.6")) {
						// counterSignature present
						counterSignaturePresent = true;
						// Only the first SignerInfo in the attribute's value set is used, so an
						// attribute holding two counter-signers yields one verifier.
						SignerInfo counterSignerInfo = SignerInfo.getInstance((ASN1Sequence) ASN1Set.getInstance(attributes.getObjectAt(1)).getObjectAt(0));
						BigInteger serialNumber = new BigInteger(counterSignerInfo.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue().toByteArray());
						// A counter-signer whose certificate is not embedded gives null here, and
						// the verifier constructor then fails, which fails the whole parse.
						X509Certificate counterSignerCert = (X509Certificate) certificatesBySerial.get(serialNumber);
						CounterSignatureVerifier verifier = new CounterSignatureVerifier(counterSignerInfo, counterSignerCert);
						result.add(verifier); 
					}
				}
			 } catch (Exception e) {
				 Log.e("PARSE_COUNTER_SIGNATURE", "failed to parse counter signature with message: " + e.getMessage());
				 throw new InvalidRSADataException("failed to parse counter signature", e);
			}
		} else {
			counterSignaturePresent = false;
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取数据签名本身的SignerInfo对象
	 * @return
	 */
	public final SignerInfo getSignerInfo() {
		return signerInfo;
	}
	
	/**
	 * 获得反签名信息
	 * @return List集合，每一项为一个CounterSignatureVerifier对象
	 */
	public final List getCounterSignatures() {
		return counterSignatures;
	}
	
	/**
	 * 获得数据签名者的签名证书
	 * @return
	 */
	public final CertificateInfo2 getSignerCertificate() {
		return signerCertificate;
	}
	
	/**
	 * 验证反签名是否可以通过
	 * @return
	 * @throws TrustTrackerException
	 */
	public final boolean verifyCounterSignatures() {
		if (!counterSignaturePresent) {
			// Calling this without counter-signatures throws a TrustTrackerException that the
			// method does not declare.
			throw sneakyThrow(new TrustTrackerException("Invalid operation! the pkcs7 data does not has counter signatures"));
		}
		boolean result = true;
		CounterSignatureVerifier verifier;
		for (Object obj : counterSignatures) {
			verifier = (CounterSignatureVerifier) obj;
			// Each counter-signature is checked against the primary signer's encrypted digest
			// bytes, the data a PKCS#7 counter-signature signs.
			if (!verifier.verify(signerInfo.getEncryptedDigest().getOctets())) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 判断数据是否存在反签名信息
	 * @return
	 */
	public final boolean hasCounterSignatures() {
		return counterSignaturePresent;
	}

	/**
	 * 抛出未在方法签名中声明的受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast does nothing at run time, so the original checked exception
		// propagates though no caller declares it; the RuntimeException return type only lets
		// callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}

/*
 * Wraps an X.509 certificate and, once in the constructor, extracts its Base64 DER encoding,
 * subject and issuer names, hexadecimal serial, validity dates, SHA1 fingerprint and public-key
 * algorithm, so the getters return cached values without parsing again. Any failure during that
 * extraction is rethrown as a CertificateException. Fingerprints for other algorithms are computed
 * on demand from the certificate's encoding.
 */
package cn.com.ixvolio.trusttracker.certificate;

import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;
import cn.com.ixvolio.util.FingerprintUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.util.encoders.Base64;

/**
 * 证书信息
 */
public final class CertificateInfo2 {
	/**
	 * certificateObj 证书对象
	 */
	private X509Certificate certificate;
	/**
	 * encodedCertificate 证书的编码字符串
	 */
	private String encodedCertificate;
	/**
	 * notBefore 证书颁发时间
	 */
	private Date notBefore;
	/**
	 * notAfter 证书可使用的结束时间
	 */
	private Date notAfter;
	/**
	 * 证书的SHA1指纹
	 */
	private String sha1Fingerprint;
	/**
	 * 证书的主题信息
	 */
	private String subjectName;
	
	/**
	 * 证书的公钥算法名称
	 */
	private String publicKeyAlgorithm;
	
	/**
	 * issuerName 证书的颁发者信息
	 */
	private String issuerName;
	
	/**
	 * serialNumber 证书的序列号，以十六进制字符串表示
	 */
	private String serialNumber;
	
	public CertificateInfo2(X509Certificate certObj) throws CertificateException {
		certificate = certObj;
		try {
			encodedCertificate = new String(Base64.encode((certificate.getEncoded())));
			// Subject and issuer are read from a second, ASN.1-level parse of the DER bytes, so
			// their text is the ASN.1 library's rendering of the name rather than the JCA
			// principal's.
			Certificate  tbs = Certificate.getInstance(certificate.getEncoded());
			subjectName = tbs.getSubject().toString();
			issuerName = tbs.getIssuer().toString();
			// BigInteger.toString(16) gives lowercase hex with no leading zeros or separators,
			// e.g. serial 255 becomes "ff".
			serialNumber = certificate.getSerialNumber().toString(16);
			notBefore = certificate.getNotBefore();
			notAfter =  certificate.getNotAfter();
			sha1Fingerprint = FingerprintUtil.getFingerprint(certificate.getEncoded(), "SHA1");
			publicKeyAlgorithm = certificate.getPublicKey().getAlgorithm();
		} catch (Exception e) {
			// Every exception, runtime ones from parsing included, is wrapped so callers deal with
			// a single checked type.
			throw new CertificateException(e);
		}
	}
	
	public final String getIssuerName() {
		return issuerName;
	}
	
	/**
	 * 
	 * getFingerprint:(获取证书的指纹). 
	 * 
	 * @param algorithm 指纹算法（MD5， SHA1）
	 * @return
	 * @throws TrustTrackerException
	 */
	public final String getFingerprint(String algorithm) throws TrustTrackerException {
		try {
			// Names match case-insensitively, so "SHA1" and "md5" both pass, and the caller's
			// string goes unchanged to the fingerprint utility; a null name throws inside the try
			// and is wrapped below.
			if (algorithm.equalsIgnoreCase("sha1")) {
			  return FingerprintUtil.getFingerprint(certificate.getEncoded(), algorithm);
			} else if (algorithm.equalsIgnoreCase("md5")) {
				return FingerprintUtil.getFingerprint(certificate.getEncoded(), algorithm);
			} else {
				// This is caught by the catch below and wrapped again, so an unsupported name
				// surfaces as "failed to get fingerprint" with this message as its cause.
				throw new TrustTrackerException("only md5 or sha1 supported. wrong algorithm: " + algorithm);
			}
		} catch (Exception e) {
			throw new TrustTrackerException("failed to get fingerprint ", e);
		}
	}
	
	public final String getSubjectName() {
		return this.subjectName;
	}
	
	public final Date getNotBefore() {
		return this.notBefore;
	}

	public final Date getNotAfter() {
		return this.notAfter;
	}
	
	public final String getSha1Fingerprint() {
		return this.sha1Fingerprint;
	}
	
	public final String getSerialNumber() {
		return this.serialNumber;
	}
	
	public final X509Certificate getCertificate() {
		return this.certificate;
	}
	
	public final String getEncodedCertificate() {
		return this.encodedCertificate;
	}
	
	public final String getPublicKeyAlgorithm() {
		return this.publicKeyAlgorithm;
	}
}

/*
 * Read-only view of a signer certificate: every getter forwards to the wrapped CertificateInfo2
 * with no caching or conversion, so values and exceptions come straight from it.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.CertificateInfo2;
import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * 签名者证书信息
 */
public class TTSignatureCertificate {

	/**
	 * Set once by the constructor; a null here makes every getter throw NullPointerException.
	 */
	private CertificateInfo2 signerCert;

	public TTSignatureCertificate(CertificateInfo2 signerCert) {
		this.signerCert = signerCert;
	}

	/**
	 * 返回签名者证书公钥算法
	 */
	public String getAlgorithm() {
		return signerCert.getPublicKeyAlgorithm();
	}

	/**
	 * 返回签名者证书内容.
	 */
	public String getCertValue() {
		return signerCert.getEncodedCertificate();
	}

	/**
	 * 返回签名者证书内容指纹
	 */
	public String getFingerprint() {
		// The no-argument form always delegates to getSha1Fingerprint; use the overload for any
		// other digest.
		return signerCert.getSha1Fingerprint();
	}

	/**
	 * 采用指定算法返回签名者证书指纹
	 * 
	 * @param algorithm
	 *            摘要算法
	 * @throws cn.com.ixvolio.trusttracker.exception.TrustTrackerException 
	 */
	public String getFingerprint(String algorithm) throws TrustTrackerException {
		// Any TrustTrackerException that CertificateInfo2 raises for the given algorithm name
		// passes through unchanged.
		return signerCert.getFingerprint(algorithm);
	}

	/**
	 * 返回签名者证书颁发者信息
	 */
	public String getIssuer() {
		return signerCert.getIssuerName();
	}

	/**
	 * 返回签名者证书有效期（截止日期）
	 */
	public Date getNotAfter() {
		return signerCert.getNotAfter();
	}

	/**
	 * 返回签名者证书有效期（起始日期）
	 */
	public Date getNotBefore() {
		return signerCert.getNotBefore();
	}

	/**
	 * 返回签名者证书序列号
	 */
	public String getSerial() {
		return signerCert.getSerialNumber();
	}

	/**
	 * 返回签名者证书主体信息
	 */
	public String getSubject() {
		return signerCert.getSubjectName();
	}
	
	/**
	 * 返回java版本的数字证书
	 * @return java版数字证书
	 */
	public X509Certificate getX509Certificate(){
		// Returns the platform X509Certificate form, for callers that need the java.security APIs.
		return signerCert.getCertificate();
	}

}

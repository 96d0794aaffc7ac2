/*
 * Checks one PKCS#7 counter-signature. The constructor takes the counter-signer's SignerInfo and
 * certificate, confirms their serial numbers match, and reads the digest and signature algorithms,
 * the signature bytes, and the message-digest and signing-time attributes. verify(original)
 * recomputes the digest of the given bytes and compares it with the stored message digest, and
 * only when they match checks the signature over the encoded authenticated attributes with the
 * signer's public key. Instances sort by signing time.
 */
package cn.com.ixvolio.trusttracker.certificate;

import android.util.Log;

import cn.com.ixvolio.signature.SignatureHelper;
import cn.com.ixvolio.signature.engine.SignatureEngine;
import cn.com.ixvolio.trusttracker.exception.TrustTrackerException;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.ASN1UTCTime;
import org.spongycastle.asn1.pkcs.SignerInfo;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * PKCS#7 反签名（counter signature）校验
 */
public final class CounterSignatureVerifier implements Comparable{
	/**
	 * 签名者的签名证书
	 */
	private CertificateInfo2 signerCertificate;
	/**
	 * signerinfo对象
	 */
	private SignerInfo signerInfo;
	
	/**
	 * signature 签名数据
	 */
	private byte[] signature = null;
	
	/**
	 * 摘要算法OID
	 */
	private AlgorithmIdentifier digestAlgorithm;
	/**
	 * 签名算法OID
	 */
	private AlgorithmIdentifier signatureAlgorithm;
	/**
	 * 签名时间
	 */
	private Date signingTime;
	
	/**
	 * messageDigest 消息摘要值
	 */
	private byte[] messageDigest = null;
	
	private CounterSignatureVerifier() {
		// Puts the BouncyCastle provider first so Signature.getInstance in verify resolves through
		// it; when a provider of that name is already installed, the call leaves the list
		// unchanged.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}
	
	/**
	 * 初始化CounterSignatureVerifier对象实例
	 * @param counterSignerInfo 
	 * @param counterSignerCertificate
	 * @throws TrustTrackerException
	 */
	public CounterSignatureVerifier(SignerInfo counterSignerInfo, X509Certificate counterSignerCertificate) throws TrustTrackerException {
		this();
		
		signerInfo = counterSignerInfo;
		
		// The match is by serial number alone; a mismatch rejects the certificate before any
		// attribute is parsed.
		if (!counterSignerCertificate.getSerialNumber().equals(signerInfo.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue())) {
			throw new TrustTrackerException("certificate does not match");
		}
		
		try {
			signerCertificate = new CertificateInfo2(counterSignerCertificate);
		} catch (CertificateException e) {
			throw new TrustTrackerException("failed to construct signer certificate", e);
		}
		
		if (counterSignerInfo == null) {
			throw new NullPointerException("SignerInfo is null");
		}
		
		digestAlgorithm = signerInfo.getDigestAlgorithm();
		// For RSA this is the bare key-algorithm OID, which verify combines with the digest OID to
		// choose a JCA algorithm name.
		signatureAlgorithm = signerInfo.getDigestEncryptionAlgorithm();
		signature = signerInfo.getEncryptedDigest().getOctets();
		parseAuthenticatedAttributes(signerInfo);
	}
	
	/**
	 * 
	 * parseAuthenticatedAttributes:(解析authenticatedAttributes). 
	 *
	 * @throws TrustTrackerException
	 */
	private void parseAuthenticatedAttributes(SignerInfo counterSignerInfo) throws TrustTrackerException {
		// If the set is absent, size() throws inside the try, and the failure is reported as an
		// attribute parse failure.
		ASN1Set authenticatedAttributes = counterSignerInfo.getAuthenticatedAttributes();
		try {
			for (int i = 0; i < authenticatedAttributes.size(); i++) {
				ASN1Sequence authenticatedAttribute = (ASN1Sequence) authenticatedAttributes.getObjectAt(i);
				ASN1ObjectIdentifier pkcs9Attribute = ASN1ObjectIdentifier.getInstance(authenticatedAttribute.getObjectAt(0));
				
				// Content type is accepted without reading its value, message digest and signing
				// time are stored, and any other attribute type fails the whole parse.
				if (pkcs9Attribute.getId().equals("1.2.840.113549.1.9.3")) {
					//contentType present
				} else if (pkcs9Attribute.getId().equals("1.2.840.113549.1.9.4")) {
					ASN1Set octStr = (ASN1Set) authenticatedAttribute.getObjectAt(1);
					ASN1OctetString digestValue = (ASN1OctetString) octStr.getObjectAt(0);
					messageDigest = digestValue.getOctets();
				} else if (pkcs9Attribute.getId().equals("1.2.840.113549.1.9.5")) {
					ASN1Set signingTimeAttr = (ASN1Set) authenticatedAttribute.getObjectAt(1);
					ASN1UTCTime timeValue = (ASN1UTCTime) signingTimeAttr.getObjectAt(0);
					// ASN1UTCTime.getTime returns two-digit-year digits followed by a "GMT+hh:mm"
					// style zone, which this pattern with its trailing z accepts.
					signingTime = new SimpleDateFormat("yyMMddHHmmssz").parse(timeValue.getTime());
				} else {
					throw new ParseException("Invalid PKCS9Attribute Object Identifier.", 1);
				}
			}
		} catch (Exception e) {
			Log.e("PARSE_ATTRIBUTE", String.valueOf(e.getMessage()));
			throw new TrustTrackerException("parse SignerInfo's authenticated attributes failed.", e);
		}
	}
	
	/**
	 * 
	 * computeDigest:(计算摘要).
	 * 
	 * @param input
	 * @param algorithm
	 * @return
	 * @throws TrustTrackerException
	 */
	private byte[] computeDigest(byte[] input, String algorithm) throws TrustTrackerException {
		// SignatureHelper keeps one static engine, so the whole digest runs under its lock.
		try {
			synchronized (SignatureHelper.class) {
				SignatureHelper.getInstance(algorithm);
				// For this digest OID the helper is also given the signer's EC public point before
				// update, so the signer key must be an EC key; other digests go straight to
				// update.
				if (algorithm.equals("1.2.156.10197.1.401")) {
					ECPublicKey keyParams = (ECPublicKey) signerCertificate.getCertificate().getPublicKey();
					SignatureHelper.init(keyParams.getQ());
				}
				SignatureHelper.update(input);
				// The value returned here is what verify compares with the message-digest
				// attribute.
				return SignatureHelper.sign();
			}
		} catch (Exception e) {
			// Any failure in the helper, including the EC key cast, becomes a
			// TrustTrackerException.
			Log.d("SIGNATURE", "failed to digest with algorithm: " + algorithm);
			throw new TrustTrackerException("compute digest failed with algorithm: " + algorithm , e);
		}
	}
	
	/**
	 * 获得签名时间
	 * @return
	 */
	public final Date getSigningTime() {
		return signingTime;
	}
	
	/**
	 * verify:(校验反签名).
	 * 
	 * @param original
	 * @return
	 */
	public final boolean verify(byte[] original) {
		boolean result = false;
		try {
			// The digest algorithm's OID string itself is passed to the helper as the algorithm
			// name.
			byte[] digestValue = computeDigest(original, digestAlgorithm.getAlgorithm().getId());
			// With no message-digest attribute, messageDigest is null, Arrays.equals returns false
			// for a non-null digest, and verification fails.
			result = Arrays.equals(digestValue, messageDigest);
			
			if (result) {
				// The signature covers the encoded authenticated-attribute set, not the original
				// bytes; those are tied in only through the digest comparison above.
				byte[] signedAttributes = signerInfo.getAuthenticatedAttributes().getEncoded();
				PublicKey key = signerCertificate.getCertificate().getPublicKey();
				
				String sigAlgo = signatureAlgorithm.getAlgorithm().getId();
				
				// These two OIDs route to SignatureEngine with the EC key; every other signature
				// OID goes through JCA by algorithm name.
				if (sigAlgo.equals("1.2.156.10197.1.401") || sigAlgo.equals("1.2.156.10197.1.301.1")) {
					ECPublicKey sk =  (ECPublicKey) key;
					SignatureEngine signEngine = new SignatureEngine();
					signEngine.init(sk);
					signEngine.update(signedAttributes);
					result = signEngine.verify(signature);
				} else {
					
					String algorithmName = null;
					// Example: signature OID 1.2.840.113549.1.1.1 with digest OID
					// 2.16.840.1.101.3.4.2.1 selects "SHA256withRSA"; the DSA branch accepts only
					// the SHA1 digest.
					if (signatureAlgorithm.getAlgorithm().getId().equals("1.2.840.113549.1.1.1")) {
						if (digestAlgorithm.getAlgorithm().getId().equals("1.3.14.3.2.26")) {
							algorithmName = "SHA1withRSA";
						} else if (digestAlgorithm.getAlgorithm().getId().equals("1.2.840.113549.2.5")) {
							algorithmName = "MD5withRSA";
						} else if (digestAlgorithm.getAlgorithm().getId().equals("2.16.840.1.101.3.4.2.1")) {
							algorithmName = "SHA256withRSA";
						} else if (digestAlgorithm.getAlgorithm().getId().equals("2.16.840.1.101.3.4.2.2")) {
							algorithmName = "SHA384withRSA";
						} else if (digestAlgorithm.getAlgorithm().getId().equals("2.16.840.1.101.3.4.2.3")) {
							algorithmName = "SHA512withRSA";
						} else {
							throw new NoSuchAlgorithmException("unsupported algorithm: " + digestAlgorithm);
						}
					} else if (signatureAlgorithm.getAlgorithm().getId().equals("1.2.840.10040.4.1")) {
						if (digestAlgorithm.getAlgorithm().getId().equals("1.3.14.3.2.26")) {
							algorithmName = "SHA1withDSA";
						} else {
							throw new NoSuchAlgorithmException("unsupported algorithm: " + digestAlgorithm);
						}
					} else {
						throw new NoSuchAlgorithmException("unsupported algorithm: " + signatureAlgorithm);
					}
					
					Log.d("SIGNATURE", "signature algorithm: " + algorithmName);
					Signature engine = Signature.getInstance(algorithmName);
					engine.initVerify(key);
					engine.update(signedAttributes);
					result = engine.verify(signature);
				}
			}
		} catch (Exception e) {
			Log.e("VERIFY_COUNTER_SIGNATURE", "failed to verify counter signature. with error message: " + e.getMessage());
			// Any exception, unsupported algorithms and key casts included, is logged and reported
			// as false instead of being thrown.
			result = false;
		}
		return result;
	}
	
	/**
	 * 获得签名者证书
	 * @return
	 */
	public final CertificateInfo2 getSignerCertificate() {
		return this.signerCertificate;
	}

	@Override
	public final int compareTo(Object arg0) {
		CounterSignatureVerifier other = (CounterSignatureVerifier) arg0;
		// Both instances need a signing-time attribute, since a null signingTime here throws a
		// NullPointerException; an argument of another type throws ClassCastException.
		return signingTime.compareTo(other.signingTime);
	}
}

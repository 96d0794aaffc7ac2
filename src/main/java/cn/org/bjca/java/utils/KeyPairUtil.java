/*
 * Holds an RSA key pair and signs with it, and also signs with SM2 keys through WrapCard. The RSA
 * path fills the keyPair field via generatorKeyPair or setKeyPair. After that, the getters,
 * signData and signHashedData read the field, and each signer has an overload that takes an
 * explicit key instead. The hashed-data signers turn a JCA private key into CRT parameters through
 * KeyUtil before feeding the signer. The P7 detach methods then wrap the raw signature with the
 * signer certificate into a PKCS#7 encoding. Most failures are logged through errorlog and
 * debuglog and yield null, while the P7 methods throw Pkcs7SignException.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.security.SecurityUtil;
import cn.org.bjca.utils.Base64Util;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.crypto.params.RSAPrivateCrtKeyParameters;
import org.fenvavia.crypto.signers.BJCASigner;
import org.fenvavia.jce.CNPKCS7SignedData;
import org.fenvavia.jce.PKCS7SignedData;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.valuebean.DeviceKeyPair;

public class KeyPairUtil extends SuperUtil {
	
	/**
	 * Null until generatorKeyPair or setKeyPair runs. Every getter and the one-argument signers
	 * dereference it, so calling them first throws NullPointerException.
	 */
	private KeyPair keyPair;

	public KeyPairUtil(String applicationName) {
		super(applicationName);
	}

	/**
	 * Demo of the SM2 path. It generates a pair, decodes an embedded Base64 certificate and hashes
	 * "hello" through SecurityUtil with the new public key. It then signs that hash into a
	 * detached P7 and prints the result's length and its Base64 form.
	 */
	public static void main(String args[])

	{
		try {
			KeyPairUtil keyPairUtil = new KeyPairUtil("");
			Base64Util base64Util = new Base64Util("");
			byte[] data = "hello".getBytes();
			DeviceKeyPair pair = keyPairUtil.generatorKeyPair_sm2();
			byte[] certByte = base64Util.BJS_DecodeBase64("MIICETCCAbigAwIBAgIKEKAAAAAAAAAAAzAKBggqgRzPVQGDdTBmMQswCQYDVQQGDAJDTjEQMA4GA1UECAwHQmVpSmluZzEQMA4GA1UEBwwHQmVpSmluZzENMAsGA1UECgwEQVhUWDENMAsGA1UECwwEQVhUWDEVMBMGA1UEAwwMRUND5LqM57qn5qC5MB4XDTExMTEwODA4MDEzN1oXDTEyMTEwODA4MDEzN1owPTELMAkGA1UEBhMCQ04xDTALBgNVBAoMBGJqY2ExDTALBgNVBAsMBGJqY2ExEDAOBgNVBAMMB3NtMmNlcnQwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAAQpmchGphP65/ofGrxsgx0CsR4lRaGSJ3bM/kFc2HO5murbre1onXHvNBU7R6crej3tQvLsn2RSV2nXcGVjWK8wo3cwdTAJBgNVHRMEAjAAMAsGA1UdDwQEAwIGwDAbBghghkgBhvhEAgEBAAQMMjAxMTExMDgxNjAzMB0GA1UdDgQWBBTarxifM+zetL5Kd3AHhYhndD2sCzAfBgNVHSMEGDAWgBRWxQbIOP6wnm0/fKCXSKIWFNfeJTAKBggqgRzPVQGDdQNHADBEAiAPiT59agG7z0kLRqfz2PZZM+LQrCEo+AkhUJkqOVGP4gIgTHrXFXNgZ03HoGNCWyE2mDzf5/dPgSOO+VYF2Gqmu2Y=");
			byte[] sign = keyPairUtil.signHashedDataByP7Detach_sm2(SecurityUtil.getInstance().hash_byte(data, pair.getPublicKey()), certByte, pair.getPrivateKey());
			System.out.println(sign.length);
			System.out.println(base64Util.BJS_EncodeBase64(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reverses getPrivateKeyByte. The bytes must hold a Java-serialized PrivateKey object;
	 * anything else fails with a stream exception or with a ClassCastException at the cast.
	 */
	public PrivateKey createPrivateKey(byte[] Result) throws IOException, ClassNotFoundException {
		InputStream insStr = new ByteArrayInputStream(Result);

		ObjectInputStream ois = new ObjectInputStream(insStr);

		Object gc = ois.readObject();

		return (PrivateKey) gc;
	}

	/**
	 * Uses the provider's default RSA key size, since initialize is not called here.
	 */
	public void generatorKeyPair() {
		KeyPairGenerator kpg = null;
		try {
			kpg = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e1) {
			errorlog("Exception in KeyPairGenerator !", e1);
			debuglog("Exception in KeyPairGenerator !");
		}

		keyPair = kpg.generateKeyPair();
	}

	/**
	 * keylength is passed to initialize in bits, e.g. 2048. An unsupported size throws
	 * InvalidParameterException, which is unchecked and so is not caught by this catch.
	 */
	public void generatorKeyPair(int keylength) {
		KeyPairGenerator kpg = null;
		try {
			kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(keylength);
		} catch (NoSuchAlgorithmException e1) {
			errorlog("Exception in KeyPairGenerator !", e1);
			debuglog("Exception in KeyPairGenerator !");
		}

		keyPair = kpg.generateKeyPair();
	}

	/**
	 * The pair comes from WrapCard rather than a JCA generator, and keyPair is left untouched, so
	 * the returned DeviceKeyPair must be passed on explicitly to the SM2 methods.
	 */
	public DeviceKeyPair generatorKeyPair_sm2() {
		WrapCard wp = new WrapCard();
		return wp.genSm2Keypair();
	}

	public KeyPair getKeyPair() {
		return keyPair;
	}

	public PrivateKey getPrivateKey() {
		java.security.PrivateKey prikey = keyPair.getPrivate();
		return prikey;
	}

	/**
	 * Uses Java object serialization, not a standard key encoding, so only createPrivateKey or
	 * another ObjectInputStream reader can turn the result back into a key.
	 */
	public byte[] getPrivateKeyByte() throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(keyPair.getPrivate());
		return bos.toByteArray();
	}

	public PublicKey getPublicKey() {
		java.security.PublicKey pubkey = keyPair.getPublic();
		return pubkey;
	}

	/**
	 * Returns the key's standard encoded form from getEncoded; for JCA RSA public keys this is an
	 * X.509 SubjectPublicKeyInfo.
	 */
	public byte[] getPublicKeyByte() {
		return keyPair.getPublic().getEncoded();
	}

	public void setKeyPair(KeyPair keyPair) {
		this.keyPair = keyPair;
	}

	/**
	 * SHA1withRSA hashes the input itself, so the raw message goes in here. Any failure is logged
	 * and null is returned.
	 */
	public byte[] signData(byte[] data) {
		byte[] result = null;
		try {
			Signature signetf = Signature.getInstance("SHA1withRSA");
			signetf.initSign(keyPair.getPrivate());
			signetf.update(data);
			result = signetf.sign();
		} catch (Exception e) {
			errorlog("Exception in signData by once private key!", e);
			debuglog("Exception in signData by once private key!");
		}
		return result;
	}

	public byte[] signData(byte[] data, PrivateKey prikey) {
		byte[] result = null;
		try {
			Signature signetf = Signature.getInstance("SHA1withRSA");
			signetf.initSign(prikey);
			signetf.update(data);
			result = signetf.sign();
		} catch (Exception e) {
			errorlog("Exception in signData by once private key!", e);
			debuglog("Exception in signData by once private key!");
		}
		return result;
	}

	/**
	 * Unlike signData, no digest is applied here: data reaches the signer as given, so the caller
	 * passes an already computed hash. The key must be an RSA key with CRT values for KeyUtil to
	 * convert it.
	 */
	public byte[] signHashedData(byte[] data) {
		KeyUtil ku = new KeyUtil(applicationName);
		RSAPrivateCrtKeyParameters priKey = ku.getPrivateKey(keyPair.getPrivate());
		byte[] result = null;
		BJCASigner bjcaSigner = new BJCASigner();
		bjcaSigner.init(true, priKey);
		bjcaSigner.update(data, 0, data.length);
		try {
			result = bjcaSigner.generateSignature();
		} catch (Exception e) {
			errorlog("Exception in signData by once private crt key!", e);
			debuglog("Exception in signData by once private crt key!");
		}
		return result;
	}

	/**
	 * Same steps as signHashedData(byte[]), but uses the given key instead of the keyPair field.
	 */
	public byte[] signHashedData(byte[] data, PrivateKey prikey) {
		KeyUtil ku = new KeyUtil(applicationName);
		RSAPrivateCrtKeyParameters priKey = ku.getPrivateKey(prikey);
		byte[] result = null;
		BJCASigner bjcaSigner = new BJCASigner();
		bjcaSigner.init(true, priKey);
		bjcaSigner.update(data, 0, data.length);
		try {
			result = bjcaSigner.generateSignature();
		} catch (Exception e) {
			errorlog("Exception in signData by once private crt key!", e);
			debuglog("Exception in signData by once private crt key!");
		}
		return result;
	}

	

	/**
	 * Signs a precomputed hash with the RSA key and wraps the raw signature, together with the
	 * certificate parsed from certByte, in a PKCS#7 structure declared with SHA1. Any failure,
	 * including a certificate that does not parse as X.509, is logged and turned into a
	 * Pkcs7SignException.
	 */
	public byte[] signHashedDataByP7Detach(byte[] hash, byte[] certByte, PrivateKey prikey) throws Pkcs7SignException {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			Certificate[] signCerts = new Certificate[] { (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certByte)) };
			byte[] result = null;
			KeyUtil ku = new KeyUtil(applicationName);
			RSAPrivateCrtKeyParameters priKey = ku.getPrivateKey(prikey);
			BJCASigner signer = new BJCASigner();
			signer.init(true, priKey);
			signer.update(hash, 0, hash.length);
			try {
				result = signer.generateSignature();
			} catch (Exception e) {
				errorlog("Exception in signData by once private crt key!", e);
				debuglog("Exception in signData by once private crt key!");
				// Rethrowing sends the signing failure to the outer catch, so the caller gets
				// Pkcs7SignException rather than a null signature.
				throw e;
			}
			// 初始化PKCS7
			PKCS7SignedData p7 = new PKCS7SignedData(signCerts, null, "SHA1", "");
			byte[] signData = p7.getEncoded(result, null);
			return signData;
		} catch (Exception e) {
			errorlog("Exception in signing data by pkcs7!", e);
			debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}
	
	
	
	
	/**
	 * SM2 counterpart of signHashedDataByP7Detach. The certificate DER is parsed straight into an
	 * ASN.1 structure rather than through CertificateFactory. The hash is signed by WrapCard with
	 * raw private key bytes, as DeviceKeyPair.getPrivateKey gives them, and the result is wrapped
	 * by CNPKCS7SignedData declared with SM3.
	 */
	public byte[] signHashedDataByP7Detach_sm2(byte[] hash, byte[] certByte, byte[] prikey) throws Pkcs7SignException {
		try {
			org.fenvavia.asn1.x509.X509CertificateStructure x509 = null;
			// certByte must be DER whose outer object is a SEQUENCE; otherwise this cast throws
			// and the caller gets Pkcs7SignException.
			ASN1Sequence seq = (ASN1Sequence)DerUtil.getDerObject(certByte);
			x509 = new org.fenvavia.asn1.x509.X509CertificateStructure(seq);
			X509CertificateStructure[] signCerts = new X509CertificateStructure[]{x509};
			WrapCard wrapCcard = new WrapCard();
			byte[] result = wrapCcard.sm2SignWithHashedData(hash, prikey);
			// 初始化PKCS7
			CNPKCS7SignedData p7 = new CNPKCS7SignedData(signCerts, null, "SM3", "");
			byte[] signData = p7.getEncoded(result, null);
			return signData;
		} catch (Exception e) {
			errorlog("Exception in signing data by pkcs7!", e);
			debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}

}

/*
 * Builds and opens an enveloped-data structure around a random 16-byte content key. encrypt wraps
 * that key for the recipient certificate with WrapCard.sm2Encrypt and encrypts the content with
 * SM4Crypto under a random 16-byte IV. It then DER-encodes the recipient info and the encrypted
 * content under fixed object identifiers. decrypt reverses this using the instance's FastPkcs7
 * parser: it checks the recipient serial number against the given certificate, unwraps the key
 * with WrapCard.sm2Decrypt and decrypts with SM4Crypto.
 */
package org.fenvavia.jce;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERConstructedSequence;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.DEROctetString;
import org.fenvavia.asn1.DEROutputStream;
import org.fenvavia.asn1.DERSet;
import org.fenvavia.asn1.DERTaggedObject;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.exception.AlgorithmNotFoundException;
import org.fenvavia.jce.exception.CertificateNotMatchException;
import org.fenvavia.jce.exception.DecryptDataException;
import org.fenvavia.jce.exception.DecryptKeyException;
import org.fenvavia.jce.exception.EncryptKeyException;
import org.fenvavia.jce.exception.WriteEnvDataException;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.EncryptedContentInfo;
import org.fenvavia.jce.fastparser.EnvelopedData;
import org.fenvavia.jce.fastparser.FastPkcs7;
import org.fenvavia.jce.fastparser.IssuerAndSerialNumber;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.RecipientInfo;
import org.fenvavia.jce.provider.BouncyCastleProvider;
import org.fenvavia.sm4soft.crypto.ParameterException;
import org.fenvavia.sm4soft.crypto.SM4Crypto;

public class CNEnvelopedData implements PKCSObjectIdentifiers {

	byte[] bsPKCS7 = null;

	/**
	 * Parser created once in the constructor and loaded anew by each decrypt call through
	 * pkcs7Data.
	 */
	FastPkcs7 fxPKCS7 = null;
	static final int AES = 14;
	static final int DES = 11;
	static final int DESEDE = 12;
	public static final int DES_CBC = 2;
	static final int DSA = 5;
	static final String ID_DES = "1.3.14.3.2.7";
	static final String ID_DESEDE = "1.2.840.113549.3.7";
	static final String ID_DSA = "1.2.840.10040.4.1";
	static final String ID_RSA = "1.2.840.113549.1.1.1";
	static final String ID_SHA1 = "1.3.14.3.2.26";
	static final String ID_SHA256 = "2.16.840.1.101.3.4.2.1";
	static final String ID_SHA384 = "2.16.840.1.101.3.4.2.2";
	static final String ID_SHA512 = "2.16.840.1.101.3.4.2.3";
	public static final int IV_LENGTH = 8;
	public static final int IV_LENGTH_SM4 = 16;
	static final int MD2 = 2;

	static final int MD5 = 1;

	static final int RC2 = 13;
	public static final int RC2_CBC = 3;
	static final int RC4 = 10;

	static final int RSA = 4;
	static final int SHA1 = 3;

	static final int SHA224 = 6;

	static final int SHA256 = 7;

	static final int SHA384 = 8;

	static final int SHA512 = 9;

	public static final int TRIPLE_DES_CBC = 1;

	public static SecretKey key;

	/**
	 * Returns true when desDN equals srcDN exactly, or equals srcDN after trimming spaces around
	 * each comma-separated part. For example, srcDN "CN=a, O=b" becomes "CN=a,O=b". Only srcDN is
	 * normalized, so desDN must already be compact. A null on either side gives false.
	 */
	public static boolean compereDN(String desDN, String srcDN) {
		if (desDN == null || srcDN == null) {
			return false;
		}

		if (desDN.equals(srcDN)) {
			return true;
		} else {
			String[] dns = srcDN.split(",");
			String myCEDn = dns[0].trim();
			for (int i = 1; i <= dns.length - 1; i++) {
				myCEDn = myCEDn + "," + dns[i].trim();
			}
			if (desDN.equals(myCEDn)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public CNEnvelopedData() {
		fxPKCS7 = new FastPkcs7();
	}

	/**
	 * Maps a method name to a key algorithm: "RSA-SHA1" gives "RSA", and both "DES" and "T-DES"
	 * give "3DES". Any other value, including null, throws AlgorithmNotFoundException.
	 */
	private String getKeyMethodFromEncryMethod(String encrymethod)
			throws AlgorithmNotFoundException {
		if ("RSA-SHA1".equals(encrymethod)) {
			return "RSA";
		}

		if ("DES".equals(encrymethod)) {
			return "3DES";
		}
		if ("T-DES".equals(encrymethod)) {
			return "3DES";
		}

		throw new AlgorithmNotFoundException("此算法无效！");
	}

	/**
	 * Loads a PKCS#12 key store through the BC provider and keeps the last alias in enumeration
	 * order that is a key entry. It then encrypts a sample string 100 times with
	 * PKCS7EnvelopedData and writes the last result to a file.
	 */
	public static void main(String[] args) {
		Security.addProvider(new BouncyCastleProvider());
		try {
			PKCS7EnvelopedData encobj = new PKCS7EnvelopedData();

			FileInputStream ins = new FileInputStream("d:\\ttt.pfx");
			KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
			char[] pass = { '1', '1', '1', '1', '1', '1', '1', '1' };
			ks.load(ins, pass);

			String alias = null;
			Enumeration e = ks.aliases();
			while (e.hasMoreElements()) {
				String al = (String) e.nextElement();
				if (ks.isKeyEntry(al))
					alias = al;
				if (ks.isCertificateEntry(al))
					;
			}
			ins.close();
			java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) ks
					.getCertificate(alias);
			java.security.PrivateKey privatekey = (PrivateKey) ks.getKey(alias,
					"".toCharArray());

			// 加密
			byte[] cont = "This is a Test".getBytes();

			long long_time = System.currentTimeMillis();
			byte[] abyte0 = null;
			for (int i = 0; i < 100; i++) {
				abyte0 = encobj.encrypt(cont, cert, 10);// RC4

			}
			long long_time2 = System.currentTimeMillis();

			FileOutputStream out = new FileOutputStream("d:\\testenv.dat");
			out.write(abyte0);
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Opens data made by encrypt. signCertPrivateKey is passed as-is to sm2Decrypt, and cert20
	 * must carry the same serial number as the first recipient.
	 */
	public byte[] decrypt(byte[] pkcs7data, byte[] signCertPrivateKey,
			X509CertificateStructure cert20) throws CertificateNotMatchException,
			DecryptDataException, DecryptKeyException {
		// pkcs7Data must succeed before getEnvelopedData is read; a null result means the content
		// type is not enveloped data.
		if (!fxPKCS7.pkcs7Data(pkcs7data))
			throw new SecurityException("can't decode PKCS7EnvlopedData object");

		EnvelopedData pkcs7data2 = fxPKCS7.getEnvelopedData();

		if (pkcs7data2 == null) {
			throw new SecurityException(
					"Not a valid PKCS#7 envloped-data object - wrong header"
							+ fxPKCS7.getContentType());
		}

		// Only the first recipient info is examined.
		RecipientInfo o = (RecipientInfo) pkcs7data2.getVRecipientInfo().get(0);

		Item issuer1 = o.getIssuerAndSerialNumber();

		IssuerAndSerialNumber ias = new IssuerAndSerialNumber(pkcs7data,
				issuer1);

		Item item2 = ias.getIssuer();
		byte[] b2 = new byte[item2.length];

		byte[] issuer55 = DerUtil.getItemDataAndTag(pkcs7data, item2);

		ASN1InputStream is = new ASN1InputStream(issuer55);
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
			X509Name ii = new X509Name(seq);
			String issuername = ii.toString();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String serial = ias.getSerialNumber().getSerialNumber().toString();

		// Matching compares the serial numbers' decimal strings alone, and a mismatch stops before
		// any key unwrapping.
		if (!cert20.getSerialNumber().toString().equals(serial)) {
			throw new CertificateNotMatchException("Certificate is not match");
		}

		byte[] data = o.getEncKey();
		EncryptedContentInfo enData = pkcs7data2.getEncryptedContentInfoObject();
		enData.getContentEncryptionAlgorithm();
		byte ivt[] = DerUtil.getItemDataAndTag(pkcs7data, enData
				.getIvParameter());

		// ivt holds the parameter's tag and length bytes followed by its value. An OCTET STRING of
		// 16 bytes arrives as 18 bytes, so the value is copied from offset 2. A NULL parameter
		// leaves iv zero-filled.
		byte iv[] = new byte[16];
		if (ivt.length != 0) {
			if (ivt.length < 2) {
				throw new SecurityException("invalid IV parameter length");
			}
			// skip an ASN.1 NULL (05 00) parameter
			if (ivt[0] != 5 || ivt[1] != 0) {
				// Needs at least 18 bytes, so the copy cannot run past ivt.
				if (ivt.length < 2 + iv.length) {
					throw new SecurityException("invalid IV parameter length");
				}
				System.arraycopy(ivt, 2, iv, 0, iv.length);
			}
		}

		Item e = enData.getEncryptedContent();
		// Comparing offset against the array length minus e.length avoids the int overflow that
		// offset + length could cause. For example, offset 10 and length 5 in a 20-byte array
		// passes, since 10 is not greater than 15.
		if (e == null || e.offset < 0 || e.length < 0
				|| e.offset > pkcs7data.length - e.length) {
			throw new SecurityException("invalid encrypted content bounds");
		}
		byte[] bsenc = new byte[e.length];
		System.arraycopy(pkcs7data, e.offset, bsenc, 0, bsenc.length);
		byte datakey[];
		try {
			// Any unwrap failure is rethrown as DecryptKeyException, keeping the original message.
			datakey = new WrapCard().sm2Decrypt(signCertPrivateKey, data);
		} catch (Exception e2) {
			throw new DecryptKeyException(e2.getMessage());
		}
		try {
			// Uses the same mode argument, 2, that encrypt passes to encrypt_pkcs5; any failure
			// becomes a DecryptDataException.
			byte[] src1 = new SM4Crypto().decrypt_pkcs5(2, datakey, iv, bsenc);
			return src1;
		} catch (Exception e1) {
			throw new DecryptDataException(e1.getMessage());
		}
	}

	/**
	 * Produces the DER bytes of a content-type identifier followed by an explicit [0] tag around
	 * the enveloped-data sequence. A fresh content key and IV are drawn on each call.
	 */
	public byte[] encrypt(byte[] content, X509CertificateStructure x509cert)
			throws EncryptKeyException, WriteEnvDataException, ParameterException {
		DERInteger version = new DERInteger(0);
		DERInteger version2 = new DERInteger(0);
		org.fenvavia.asn1.pkcs.IssuerAndSerialNumber ias = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(x509cert
				.getIssuer(), x509cert.getSerialNumber());

		// The recipient's key-encryption algorithm carries no parameters.
		AlgorithmIdentifier cias3 = new AlgorithmIdentifier(
				new DERObjectIdentifier("1.2.156.10197.1.301.3"), null);
		SecureRandom random = new SecureRandom();
	 	// The random content key is wrapped for the certificate's public key below and also used
	 	// directly as the SM4Crypto key.
	 	byte keybytes[] = new byte[16];
		random.nextBytes(keybytes);
		byte sm2EncKey[] = null;
		try {
			sm2EncKey = new WrapCard().sm2Encrypt(x509cert, keybytes);
		} catch (Exception e) {
			e.printStackTrace();
			throw new EncryptKeyException("enc key exception ," + e.getMessage());
		}
		DEROctetString ciphercontent3 = new DEROctetString(sm2EncKey);
		// Field order is version, issuer and serial, algorithm, wrapped key; decrypt reads the
		// issuer-and-serial and wrapped-key fields back from this structure.
		DERConstructedSequence rsainfo = new DERConstructedSequence();
		rsainfo.addObject(version2);
		rsainfo.addObject(ias);
		rsainfo.addObject(cias3);
		rsainfo.addObject(ciphercontent3);
		DERSet recipient = new DERSet(rsainfo);
		DERObjectIdentifier cid = new DERObjectIdentifier(
				"1.2.156.10197.6.1.4.2.1");
		// The IV travels as the OCTET STRING parameter of the content algorithm, which is where
		// decrypt reads it from at offset 2.
		byte[] encIV = new byte[16];
		SecureRandom random2 = new SecureRandom();
		random2.nextBytes(encIV);
		DEROctetString encIVOctet = new DEROctetString(encIV);
		AlgorithmIdentifier cias2 = new AlgorithmIdentifier(
				new DERObjectIdentifier("1.2.156.10197.1.104"), encIVOctet);
		IvParameterSpec ivParam = null;

		DERObject obj = (DERObject) cias2.getParameters();
		if (obj != null)
			ivParam = new IvParameterSpec(((DEROctetString) obj).getOctets());

		// Mode 2 here must match the mode used in decrypt.
		byte[] cipher = new SM4Crypto().encrypt_pkcs5(2, keybytes, encIV, content);
		DEROctetString ciphercontent2 = new DEROctetString(cipher );

		DERConstructedSequence encryptedcontentinfo = new DERConstructedSequence();
		encryptedcontentinfo.addObject(cid);
		encryptedcontentinfo.addObject(cias2);

		encryptedcontentinfo.addObject(ciphercontent2);

		// The outer sequence holds version 0, the recipient set and the encrypted content info, in
		// that order.
		DERConstructedSequence seq2 = new DERConstructedSequence();
		seq2.addObject(version);
		seq2.addObject(recipient);
		seq2.addObject(encryptedcontentinfo);

		DERConstructedSequence seq3 = new DERConstructedSequence();
		DERObjectIdentifier enveloedData = new DERObjectIdentifier(
				"1.2.156.10197.6.1.4.2.3");
		seq3.addObject(enveloedData);
		seq3.addObject(new DERTaggedObject(true, 0, seq2));

		ByteArrayOutputStream bOutput1 = new ByteArrayOutputStream();

		DEROutputStream dOut1 = new DEROutputStream(bOutput1);

		try {
			// A write failure surfaces as WriteEnvDataException.
			dOut1.writeObject(seq3);
		} catch (IOException e) {

			throw new WriteEnvDataException("write Envelop Data Error!");
		}

		byte[] bytes = null;
		bytes = bOutput1.toByteArray();

		try {
			// The bytes are already copied out, so a failure on close is ignored.
			bOutput1.close();
		} catch (IOException e1) {
		}

		return bytes;
	}

}

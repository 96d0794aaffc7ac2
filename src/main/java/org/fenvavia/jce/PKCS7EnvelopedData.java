/*
 * Builds and opens PKCS#7 enveloped data, meaning content encrypted with a fresh symmetric session
 * key that is itself RSA-encrypted for one recipient certificate. The encrypt overloads generate
 * the session key, wrap it with the recipient public key, encrypt the content in CBC mode (or
 * RC4), and emit DER of ContentInfo → EnvelopedData → RecipientInfo plus EncryptedContentInfo. The
 * decrypt overloads do the reverse: they parse the bytes with the FastPkcs7 parser held by the
 * instance, match the recipient serial number against the given certificate, recover the session
 * key with a private key or a P11Interface device, and decrypt the content. Algorithms are chosen
 * through a shared table of integer IDs, short names, JCA transformation names and OIDs that must
 * stay aligned.
 */
package org.fenvavia.jce;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
import org.fenvavia.jce.exception.EncryptAlgException;
import org.fenvavia.jce.exception.EncryptDataException;
import org.fenvavia.jce.exception.EncryptKeyException;
import org.fenvavia.jce.exception.P11ConnectException;
import org.fenvavia.jce.exception.WriteEnvDataException;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.EncryptedContentInfo;
import org.fenvavia.jce.fastparser.EnvelopedData;
import org.fenvavia.jce.fastparser.FastPkcs7;
import org.fenvavia.jce.fastparser.IssuerAndSerialNumber;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.RecipientInfo;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.jce.provider.BouncyCastleProvider;
import org.fenvavia.util.MathUtil;

/**
 * 创建和解析PKCS#7数字信封数据
 * 
 * @see BouncyCastleProvider
 */
@SuppressWarnings("unchecked")
public class PKCS7EnvelopedData implements PKCSObjectIdentifiers {

	public static SecretKey key;

	private static final String OID_ENVELOPEDDATATYPE = "1.2.840.113549.1.7.3";

	private static final String OID_RSA_ECB_PKCS1PADDING = "1.2.840.113549.1.1.1";

	private static final String OID_ENCRYPTCONTENT = "1.2.840.113549.1.7.1";

	/**
	 * These public values are not the IDs the int encrypt overload switches on; that overload
	 * expects the package-level IDs below, for example RC4 = 10 or DES = 11.
	 */
	public static final int DES_CBC = 2;

	public static final int TRIPLE_DES_CBC = 1;

	public static final int RC2_CBC = 3;

	/**
	 * Entry i is the JCA transformation for algorithm ID i + 1, so this array, algArray2 and the
	 * ID constants below must keep the same order; for example ID 12 (DESEDE) maps to
	 * "DESede/CBC/PKCS5Padding".
	 */
	static String[] algArray = { "MD5", "MD2", "SHA1", "RSA", "DSA", "SHA224",
			"SHA256", "SHA384", "SHA512", "RC4", "DES/CBC/PKCS5Padding",
			"DESede/CBC/PKCS5Padding", "RC2/CBC/PKCS5Padding", "AES/CBC/PKCS5Padding" };

	/**
	 * Short names matched case-insensitively by getAlgID; the position plus one gives the ID, so
	 * "3DES" at index 11 yields 12.
	 */
	static String[] algArray2 = { "MD5", "MD2", "SHA1", "RSA", "DSA", "SHA224",
			"SHA256", "SHA384", "SHA512", "RC4", "DES", "3DES", "RC2", "AES" };

	/**
	 * Each ID equals its array index plus one; 0 is reserved by getAlgID to mean "not found".
	 */
	static final int MD5 = 1;

	static final int MD2 = 2;

	static final int SHA1 = 3;

	static final int RSA = 4;

	static final int DSA = 5;

	static final int SHA224 = 6;

	static final int SHA256 = 7;

	static final int SHA384 = 8;

	static final int SHA512 = 9;

	static final int RC4 = 10;

	static final int DES = 11;

	static final int DESEDE = 12;

	static final int RC2 = 13;

	static final int AES = 14;

	/**
	 * Object identifiers keyed into algmap; ID_DES and ID_DESEDE are also the only content OIDs
	 * getAlgorithmNameByOid accepts when decrypting.
	 */
	static final String ID_MD5 = "1.2.840.113549.2.5";

	static final String ID_MD2 = "1.2.840.113549.2.2";

	static final String ID_SHA1 = "1.3.14.3.2.26";

	static final String ID_RSA = "1.2.840.113549.1.1.1";

	static final String ID_DSA = "1.2.840.10040.4.1";

	static final String ID_SHA224 = "2.16.840.1.101.3.4.2.4";

	static final String ID_SHA256 = "2.16.840.1.101.3.4.2.1";

	static final String ID_SHA384 = "2.16.840.1.101.3.4.2.2";

	static final String ID_SHA512 = "2.16.840.1.101.3.4.2.3";

	static final String ID_RC4 = "1.2.840.113549.3.4";

	static final String ID_DES = "1.3.14.3.2.7";

	static final String ID_DESEDE = "1.2.840.113549.3.7";

	static final String ID_RC2 = "1.2.840.113549.3.2";

	static final String ID_AES = "2.16.840.1.101.3.4.2";

	/**
	 * OID string to short algorithm name, filled once by the static block below and read by
	 * getAlgName(String).
	 */
	static HashMap algmap = null;

	static {
		algmap = new HashMap();
		algmap.put(ID_MD5, "MD5");
		algmap.put(ID_MD2, "MD2");
		algmap.put(ID_SHA1, "SHA1");
		algmap.put(ID_RSA, "RSA");
		algmap.put(ID_DSA, "DSA");
		algmap.put(ID_SHA224, "SHA224");
		algmap.put(ID_SHA256, "SHA256");
		algmap.put(ID_SHA384, "SHA384");
		algmap.put(ID_SHA512, "SHA512");
		algmap.put(ID_RC4, "RC4");
		algmap.put(ID_DES, "DES");
		algmap.put(ID_DESEDE, "DESEDE");
		algmap.put(ID_RC2, "RC2");
		algmap.put(ID_AES, "AES");

	}

	/**
	 * Returns true when the DNs are equal, or when dn1 equals dn2 after trimming spaces around
	 * each comma-separated part; for example dn2 "CN=a, O=b" becomes "CN=a,O=b" and matches dn1
	 * "CN=a,O=b". Either argument null gives false.
	 */
	public static boolean compereDN(String dn1, String dn2) {
		if (dn1 == null || dn2 == null)
			return false;
		else if (dn1.equals(dn2))
			return true;
		else {
			// Splitting and rejoining only removes whitespace next to commas; spacing inside a
			// component value is kept.
			String[] tmp = dn2.split(",");
			String strTmp = tmp[0].trim();
			for (int i = 1; i <= tmp.length - 1; i++) {
				strTmp = strTmp + "," + tmp[i].trim();
			}
			if (dn1.equals(strTmp)) {
				return true;
			} else {
				return false;
			}
		}
	}

	byte[] bsPKCS7 = null;

	/**
	 * Each decrypt call first hands its input to this parser and then reads the parsed
	 * EnvelopedData back from it, so one instance's parser is reused from call to call.
	 */
	FastPkcs7 fxPKCS7 = null;

	/**
	 * 构造函数
	 */
	public PKCS7EnvelopedData() {
		fxPKCS7 = new FastPkcs7();
	}

	/**
	 * Linear case-insensitive search of algArray2; returns the ID (index + 1) or 0 when the name
	 * is unknown, for example "aes" → 14 and "blowfish" → 0.
	 */
	private static int getAlgID(String strAlgName) {
		int ret = 0;
		int i = PKCS7EnvelopedData.algArray2.length;
		for (int j = 0; j < i; j++) {
			if (strAlgName.equalsIgnoreCase(algArray2[j])) {
				ret = j + 1;
				break;
			}
		}
		return ret;
	}

	/**
	 * Precondition: id in 1..14; id 0 (the "unknown" result of getAlgID) would index -1 and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getAlgName(int id) {
		return algArray[id - 1];

	}

	/**
	 * Returns the short name for a known OID, or null when the OID is not in algmap.
	 */
	private static String getAlgName(String oid) {
		String algName = null;
		if (algmap.containsKey(oid)) {
			algName = algmap.get(oid).toString();
		}
		return algName;

	}

	/**
	 * Strips the mode and padding from a transformation, giving the key algorithm name:
	 * "DESede/CBC/PKCS5Padding" → "DESede", while "RC4" is returned unchanged because it has no
	 * slash.
	 */
	private static String getAlgorithmFromAllName(String allname) {
		int pos = allname.indexOf("/");
		return pos < 0 ? allname : allname.substring(0, pos);

	}

	/**
	 * 获得规定算法的标识
	 * 
	 * @param algorithm
	 *            规定的算法
	 * @return 规定算法的标识
	 */
	private static org.fenvavia.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier(
			int algorithm) {
		String oid = null;

		DEROctetString DesIV = null;
		boolean flag = false;
		// Only these five IDs set an OID; RC4 is a stream cipher, so it gets no IV and its
		// parameters stay null.
		if (algorithm == RC4) {
			oid = PKCS7EnvelopedData.ID_RC4;
		} else if (algorithm == RC2) {
			oid = PKCS7EnvelopedData.ID_RC2;
			flag = true;
		} else if (algorithm == DESEDE) {
			oid = PKCS7EnvelopedData.ID_DESEDE;
			flag = true;
		} else if (algorithm == DES) {
			oid = PKCS7EnvelopedData.ID_DES;
			flag = true;
		} else if (algorithm == AES) {
			oid = PKCS7EnvelopedData.ID_AES;
			flag = true;
		}
		// Block-cipher IDs get a fresh random IV of IV_LENGTH bytes stored directly as the OCTET
		// STRING parameters; encrypt later reads it back from the identifier so the cipher and the
		// encoded envelope use the same IV.
		if (flag) {
			byte[] rand = new byte[IV_LENGTH];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes(rand);
			DesIV = new DEROctetString(rand);

		}
		return new org.fenvavia.asn1.x509.AlgorithmIdentifier(new DERObjectIdentifier(oid), DesIV);
	}

	/**
	 * Same OID choice and random IV as getAlgorithmIdentifier, but the IV OCTET STRING is wrapped
	 * in a SEQUENCE; with an 8-byte IV the parameters encode as 30 0A 04 08 followed by the IV,
	 * the layout the first decrypt overload recognises.
	 */
	private static org.fenvavia.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier_bjca(
			int algorithm) {
		String oid = null;

		DEROctetString DesIV = null;
		boolean flag = false;
		if (algorithm == RC4) {
			oid = PKCS7EnvelopedData.ID_RC4;
		} else if (algorithm == RC2) {
			oid = PKCS7EnvelopedData.ID_RC2;
			flag = true;
		} else if (algorithm == DESEDE) {
			oid = PKCS7EnvelopedData.ID_DESEDE;
			flag = true;
		} else if (algorithm == DES) {
			oid = PKCS7EnvelopedData.ID_DES;
			flag = true;
		} else if (algorithm == AES) {
			oid = PKCS7EnvelopedData.ID_AES;
			flag = true;
		}
		if (flag) {
			byte[] rand = new byte[IV_LENGTH];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes(rand);
			DesIV = new DEROctetString(rand);

		}
		DERConstructedSequence seq = new DERConstructedSequence();
		seq.addObject(DesIV);
		return new org.fenvavia.asn1.x509.AlgorithmIdentifier(new DERObjectIdentifier(oid), seq);
	}

	/**
	 * Maps a content-encryption OID to a CBC/PKCS5 transformation for decryption; only the DESede
	 * and DES OIDs are accepted, and any other OID throws AlgorithmNotFoundException, which the
	 * decrypt methods turn into DecryptDataException.
	 */
	private static String getAlgorithmNameByOid(String oid)
			throws AlgorithmNotFoundException {
		if (oid.equals(ID_DESEDE)) {
			return "DESede/CBC/PKCS5Padding";
		} else if (oid.equals(ID_DES)) {
			return "DES/CBC/PKCS5Padding";
		}
		{
			throw new AlgorithmNotFoundException("暂时不支持此种算法 oid: " + oid);
		}
	}

	/**
	 * Gives the KeyGenerator algorithm for a cipher ID; any ID other than the five cipher IDs
	 * yields an empty string.
	 */
	private static String getKeyGenAlgName(int nAlgFlag) {
		String str = "";
		if (nAlgFlag == RC4) {
			str = "RC4";
		} else if (nAlgFlag == RC2) {
			str = "RC2";
		} else if (nAlgFlag == DES) {

			str = "DES";

		} else if (nAlgFlag == DESEDE) {
			str = "DESEDE";
		} else if (nAlgFlag == AES) {
			str = "AES";
		}

		return str;

	}

	/**
	 * Maps an external method label to a short key algorithm name: "RSA-SHA1" → "RSA", and both
	 * "DES" and "T-DES" → "3DES"; any other label, including null, throws
	 * AlgorithmNotFoundException.
	 */
	private String getKeyMethodFromEncryMethod(String encMethod)
			throws AlgorithmNotFoundException {
		String encMethodRet = "";
		if ("RSA-SHA1".equals(encMethod)) {
			encMethodRet = "RSA";
		} else if ("DES".equals(encMethod)) {
			encMethodRet = "3DES";
		} else if ("T-DES".equals(encMethod)) {
			encMethodRet = "3DES";
		} else {
			throw new AlgorithmNotFoundException("此算法无效！");
		}
		return encMethodRet;

	}

	/**
	 * Standalone run: registers the BouncyCastle provider, loads a PKCS#12 key store, envelopes a
	 * fixed test string 100 times for the key entry's certificate with RC4, and writes the last
	 * envelope to a file.
	 */
	public static void main(String args[]) {

		String keyStoreName = "d:\\ttt.pfx";

		Security.addProvider(new BouncyCastleProvider());

		try {

			PKCS7EnvelopedData calsEnvelopedData = new PKCS7EnvelopedData();

			FileInputStream fis = new FileInputStream(keyStoreName);
			KeyStore myStore = KeyStore.getInstance("PKCS12", "BC");
			char[] certPasswd = new char[] { '1', '1', '1', '1', '1', '1', '1',
					'1' };
			myStore.load(fis, certPasswd);

			// When several aliases qualify, the last key entry and the last certificate entry seen
			// win; only keyAlias is used afterwards.
			Enumeration enumAlias = myStore.aliases();
			String keyAlias = null, certAlias = null;
			while (enumAlias.hasMoreElements()) {
				String strAlias = (String) enumAlias.nextElement();
				if (myStore.isKeyEntry(strAlias)) {
					keyAlias = strAlias;
				}
				if (myStore.isCertificateEntry(strAlias)) {
					certAlias = strAlias;
				}

			}
			fis.close();
			X509Certificate certss = (X509Certificate) myStore
					.getCertificate(keyAlias);
			PrivateKey key = (PrivateKey) myStore.getKey(keyAlias,
					"".toCharArray());
			byte[] test = "This is a Test".getBytes();
			byte[] d;

			long b = System.currentTimeMillis();
			byte[] da = null;
			// Each iteration produces a different envelope, because a new session key is generated
			// every time; only the last result is kept.
			for (int i = 0; i < 100; i++) {
				da = calsEnvelopedData.encrypt(test, certss,
						PKCS7EnvelopedData.RC4);
			}
			d = da;
			long a = System.currentTimeMillis();

			FileOutputStream fos = new FileOutputStream("d:\\testenv.dat");

			fos.write(d);
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for every IV-bearing algorithm chosen in getAlgorithmIdentifier.
	 */
	public static final int IV_LENGTH = 8;

	/**
	 * 解密一个PKCS#7数字信封数据
	 * 
	 * @param encryptdata
	 *            数字信封数据
	 * @param cert
	 *            接收者证书
	 * @param skey
	 *            私钥
	 * @return 解密后的数据
	 * @throws CertificateNotMatchException
	 * @throws DecryptDataException
	 * @throws DecryptKeyException
	 */
	public byte[] decrypt(byte[] encryptdata, Certificate cert, PrivateKey skey)
			throws CertificateNotMatchException, DecryptDataException,
			DecryptKeyException {

		// Delegates with provider name "BC".
		return decrypt(encryptdata, cert, skey, "BC");
	}

	public byte[] decrypt(byte[] encryptdata, Certificate cert,
			PrivateKey skey, String strProvider)
			throws CertificateNotMatchException, DecryptDataException,
			DecryptKeyException {

		// Parsing failure and a non-enveloped content type both raise the unchecked
		// SecurityException rather than a declared exception.
		if (!fxPKCS7.pkcs7Data(encryptdata))
			throw new SecurityException("can't decode PKCS7EnvlopedData object");

		EnvelopedData envelopedData = fxPKCS7.getEnvelopedData();

		if (envelopedData == null) {
			throw new SecurityException(
					"Not a valid PKCS#7 envloped-data object - wrong header"
							+ fxPKCS7.getContentType());
		}

		// PKCS7 Envlope Block 1.
		// ///////////////////////////////////////////////////////////////////////////

		RecipientInfo recipientInfo = (RecipientInfo) envelopedData
				.getVRecipientInfo().get(0);

		// PKCS7 Envlope Block 2. (recipientinfo-->issuer,serialnumber)
		// ///////////////////////////////////////////
		byte[] bsItem;

		// Only the first RecipientInfo is read; its IssuerAndSerialNumber item is located as
		// offsets into encryptdata.
		Item argItem0 = recipientInfo.getIssuerAndSerialNumber();

		IssuerAndSerialNumber ias = new IssuerAndSerialNumber(encryptdata,
				argItem0);

		Item argItem1 = ias.getIssuer();
		bsItem = new byte[argItem1.length];

		String strIssuer = "";
		// The issuer item is copied with its tag and length so that ASN1InputStream can decode it
		// as a full SEQUENCE; a decode failure is printed and leaves strIssuer empty instead of
		// aborting.
		byte[] derissuer = DerUtil.getItemDataAndTag(encryptdata, argItem1);
		ASN1InputStream din = new ASN1InputStream(derissuer);

		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(din.readObject());
			X509Name dn = new X509Name(seq);
			strIssuer = dn.toString();
			din.close();
		} catch (Exception exx) {
			exx.printStackTrace();
		}

		// Both serial numbers are rendered in base 10 so that they compare as strings.
		String strSerialNumber = ias.getSerialNumber().getSerialNumber()
				.toString(10);

		String strIssuerCert = ((X509Certificate) cert).getIssuerDN()
				.toString();

		String strSerialNumberCert = ((X509Certificate) cert)
				.getSerialNumber().toString(10);

		// Only the serial numbers decide the match; a mismatch throws CertificateNotMatchException
		// before any key is decrypted.
		boolean tt = strSerialNumberCert.equals(strSerialNumber);
		if (tt == false) {
			throw new CertificateNotMatchException("Certificate is not match");
		}

		byte[] encryptedKey = recipientInfo.getEncKey();

		// PKCS7 Envlope Block 3.EncryptedContentInfo
		// ////////////////////////////////////////////////
		EncryptedContentInfo encryptedContentInfo = envelopedData
				.getEncryptedContentInfoObject();

		// EncryptedContentInfo-->AlgorithmIdentifier
		// ////////////////////////////////////

		Item arg = encryptedContentInfo.getContentEncryptionAlgorithm();
		// Copies the raw AlgorithmIdentifier bytes out of the envelope by offset and length so
		// that they can be decoded on their own.
		byte[] AlgArray = new byte[arg.length];
		System.arraycopy(encryptdata, arg.offset, AlgArray, 0, AlgArray.length);
		ASN1InputStream in2 = new ASN1InputStream(AlgArray);
		String oid = null;

		String algName1 = "";
		try {

			AlgorithmIdentifier alid = AlgorithmIdentifier.getInstance(in2
					.readObject());
			oid = alid.getObjectId().getId();
			// Anything other than a DES or DESede OID fails here, ending with
			// DecryptDataException.
			algName1 = getAlgorithmNameByOid(oid);
		} catch (Exception ex) {

			ex.printStackTrace();
			throw new DecryptDataException(ex.getMessage());
		}
		// AlgorithmIdentifier-->ContentEncryptionAlgorithm-->ParametersType
		// -->IV
		// ///////////

		argItem0 = encryptedContentInfo.getIvParameter();
		// bsIV holds the parameters with their tag and length bytes, which is why the checks below
		// inspect the leading bytes.
		byte[] bsIV = DerUtil.getItemDataAndTag(encryptdata, argItem0);
		

		IvParameterSpec IV = null;

		// 参数为NULL(05 00)时不使用初始向量；以 30 0A 04 08 开头时初始向量从第5个字节开始，否则从第3个字节开始
		if (bsIV.length != 0 && (bsIV[0] != 0x05 || bsIV[1] != 0x00)) {

			// Two layouts are accepted: 30 0A 04 08 plus 8 IV bytes (a SEQUENCE wrapping an OCTET
			// STRING, as getAlgorithmIdentifier_bjca writes) reads from offset 4; anything else is
			// treated as 04 08 plus IV (a bare OCTET STRING, as getAlgorithmIdentifier writes) and
			// reads from offset 2. Exactly 8 bytes are always taken.
			byte[] ivBytes = new byte[8];
			if (bsIV[0] == 0x30 && bsIV[1] == 0x0a && bsIV[2] == 0x04
					&& bsIV[3] == 0x08) {


				System.arraycopy(bsIV, 4, ivBytes, 0, ivBytes.length);
			} else
				System.arraycopy(bsIV, 2, ivBytes, 0, ivBytes.length);
			MathUtil.printWithHex(ivBytes);

			IV = new IvParameterSpec(ivBytes);
		}

		// EncryptedContentInfo-->EncryptedContent
		// /////////////////////////////////////////////
		arg = encryptedContentInfo.getEncryptedContent();
		byte[] bsData = new byte[arg.length];
		System.arraycopy(encryptdata, arg.offset, bsData, 0, bsData.length);

		Cipher cipher;
		byte[] key = null;
		try {
			// The session key is recovered with RSA PKCS#1 v1.5 using the caller's private key;
			// any failure, such as a key that does not belong to the recipient, becomes
			// DecryptKeyException.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.DECRYPT_MODE, skey);

			key = cipher.doFinal(encryptedKey);
		} catch (Exception e) {

			throw new DecryptKeyException(e.getMessage());
		}

		Cipher c = null;
		try {
			c = Cipher.getInstance(algName1);
			// The key spec uses the bare algorithm name, so "DESede/CBC/PKCS5Padding" yields a
			// "DESede" key for the decoded session key bytes.
			SecretKey skey1 = new SecretKeySpec(key,
					getAlgorithmFromAllName(algName1));
			// IV stays null when the parameters were ASN.1 NULL or empty.
			c.init(Cipher.DECRYPT_MODE, skey1, IV);

			return c.doFinal(bsData);
		}

		catch (Exception e) {
			e.printStackTrace();
			throw new DecryptDataException(e.getMessage());
		}

	}

	/**
	 * 这个是集加密卡使用的函数
	 * 
	 * @param encryptdata
	 *            数字信封数据
	 * @param cert
	 *            证书
	 * @param pi
	 *            加密机的实例
	 * @param keyIndex
	 *            秘钥索引
	 * @param keypoint
	 *            秘钥点
	 * @return 解密后的数据
	 * @throws CertificateNotMatchException
	 * @throws DecryptDataException
	 */

	public byte[] decrypt(byte[] encryptdata, Certificate cert, P11Interface pi,
			String keyIndex, String keypoint)
			throws CertificateNotMatchException, DecryptDataException, P11ConnectException {

		// Same parsing, recipient matching and algorithm lookup as the private-key overload; only
		// the session-key recovery differs.
		if (!fxPKCS7.pkcs7Data(encryptdata))
			throw new SecurityException("can't decode PKCS7EnvlopedData object");

		EnvelopedData envelopedData = fxPKCS7.getEnvelopedData();

		if (envelopedData == null) {
			throw new SecurityException(
					"Not a valid PKCS#7 envloped-data object - wrong header"
							+ fxPKCS7.getContentType());
		}

		// PKCS7 Envlope Block 1.
		// ///////////////////////////////////////////////////////////////////////////

		RecipientInfo recipientInfo = (RecipientInfo) envelopedData
				.getVRecipientInfo().get(0);

		// PKCS7 Envlope Block 2. (recipientinfo-->issuer,serialnumber)
		// ///////////////////////////////////////////
		byte[] bsItem;

		Item argItem0 = recipientInfo.getIssuerAndSerialNumber();

		IssuerAndSerialNumber ias = new IssuerAndSerialNumber(encryptdata,
				argItem0);

		Item argItem1 = ias.getIssuer();
		bsItem = new byte[argItem1.length];

		String strIssuer = "";
		byte[] derissuer = DerUtil.getItemDataAndTag(encryptdata, argItem1);
		ASN1InputStream din = new ASN1InputStream(derissuer);

		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(din.readObject());
			X509Name dn = new X509Name(seq);
			strIssuer = dn.toString();
			din.close();
		} catch (Exception exx) {
			exx.printStackTrace();
		}

		String strSerialNumber = ias.getSerialNumber().getSerialNumber()
				.toString(10);

		String strIssuerCert = ((X509Certificate) cert).getIssuerDN()
				.toString();

		String strSerialNumberCert = ((X509Certificate) cert)
				.getSerialNumber().toString(10);

		// As in the private-key overload, only the decimal serial numbers are compared.
		boolean tt = strSerialNumberCert.equals(strSerialNumber);
		if (tt == false) {
			throw new CertificateNotMatchException("Certificate is not match");
		}

		byte[] encryptedKey = recipientInfo.getEncKey();

		// PKCS7 Envlope Block 3.EncryptedContentInfo
		// ////////////////////////////////////////////////
		EncryptedContentInfo encryptedContentInfo = envelopedData
				.getEncryptedContentInfoObject();

		// EncryptedContentInfo-->AlgorithmIdentifier
		// ////////////////////////////////////

		Item arg = encryptedContentInfo.getContentEncryptionAlgorithm();
		byte[] AlgArray = new byte[arg.length];
		System.arraycopy(encryptdata, arg.offset, AlgArray, 0, AlgArray.length);
		ASN1InputStream in2 = new ASN1InputStream(AlgArray);
		String oid = null;

		String algName1 = "";
		try {

			AlgorithmIdentifier alid = AlgorithmIdentifier.getInstance(in2
					.readObject());
			oid = alid.getObjectId().getId();
			algName1 = getAlgorithmNameByOid(oid);
		} catch (Exception ex) {

			ex.printStackTrace();
			throw new DecryptDataException(ex.getMessage());
		}

		// AlgorithmIdentifier-->ContentEncryptionAlgorithm-->ParametersType
		// -->IV
		// ///////////

		argItem0 = encryptedContentInfo.getIvParameter();
		byte[] bsIV = DerUtil.getItemDataAndTag(encryptdata, argItem0);

		IvParameterSpec IV = null;

		// 参数为NULL(05 00)时不使用初始向量；以 30 开头时第4个字节为初始向量长度，其后为初始向量；否则第2个字节为长度，从第3个字节开始
		if (bsIV.length != 0 && (bsIV[0] != 0x05 || bsIV[1] != 0x00)) {

			byte[] ivBytes;
			// Here the IV length is read from the encoding instead of being fixed at 8: with a
			// SEQUENCE the inner OCTET STRING length is byte 3 and the data starts at offset 4;
			// otherwise the length is byte 1 and the data starts at offset 2. For example 04 08
			// followed by 8 bytes gives an 8-byte IV.
			if (bsIV[0] == 0x30) {
				ivBytes = new byte[bsIV[3]];
				System.arraycopy(bsIV, 4, ivBytes, 0, ivBytes.length);
			} else {
				ivBytes = new byte[bsIV[1]];
				System.arraycopy(bsIV, 2, ivBytes, 0, ivBytes.length);
			}

			IV = new IvParameterSpec(ivBytes);
		}

		// EncryptedContentInfo-->EncryptedContent
		// /////////////////////////////////////////////
		arg = encryptedContentInfo.getEncryptedContent();
		byte[] bsData = new byte[arg.length];
		System.arraycopy(encryptdata, arg.offset, bsData, 0, bsData.length);

		byte[] key = null;
		// The RSA unwrap is done by the P11Interface device using the given key point and key
		// index; keyIndex must be a decimal integer string, since Integer.parseInt throws
		// NumberFormatException otherwise.
		key = pi.priKeyDecryptByRsa(keypoint, Integer.parseInt(keyIndex),
				encryptedKey);

		Cipher c = null;
		try {
			// Content decryption still runs in the JCA with the default provider, using the
			// session key returned by the device.
			c = Cipher.getInstance(algName1);
			SecretKey skey1 = new SecretKeySpec(key,
					getAlgorithmFromAllName(algName1));
			c.init(Cipher.DECRYPT_MODE, skey1, IV);

			return c.doFinal(bsData);
		}

		catch (Exception e) {
			e.printStackTrace();
			throw new DecryptDataException(e.getMessage());
		}

	}

	/**
	 * 制作数字信封
	 * 
	 * @param derContent
	 *            待加密数据
	 * @param cert
	 *            接收方证书
	 * @param algID
	 *            加密算法
	 * @return 数字信封数据
	 * @throws EncryptAlgException
	 * @throws EncryptDataException
	 * @throws EncryptKeyException
	 * @throws WriteEnvDataException
	 */

	public byte[] encrypt(byte[] derContent, Certificate cert, int algID)
			throws EncryptAlgException, EncryptDataException,
			EncryptKeyException, WriteEnvDataException {

		// Both the EnvelopedData and RecipientInfo versions are written as 0.
		DERInteger version = new DERInteger(0);

		DERInteger recipientVersion = new DERInteger(0);

		// The issuer DN is turned into a string and parsed back into an X509Name, so the encoded
		// issuer is rebuilt from that string form rather than copied from the certificate's bytes.
		String strDN = ((X509Certificate) cert).getIssuerDN().toString();

		BigInteger bibiSerialnumber = ((X509Certificate) cert)
				.getSerialNumber();

		org.fenvavia.asn1.pkcs.IssuerAndSerialNumber serialNumber = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(
				strDN), new DERInteger(bibiSerialnumber));

		// The key-encryption algorithm is the rsaEncryption OID with no parameters, matching the
		// RSA/ECB/PKCS1Padding wrap below.
		AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(
				new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);

		KeyGenerator keyGenerator = null;
		try {
			// The generator is fixed to the "BC" provider, which must already be registered; a
			// missing provider or an unsupported name becomes EncryptAlgException.
			keyGenerator = KeyGenerator.getInstance(getKeyGenAlgName(algID),
					"BC");
		} catch (NoSuchProviderException e1) {
			throw new EncryptAlgException(e1.getMessage());
			
		} catch (NoSuchAlgorithmException nsae) {
			throw new EncryptAlgException("AlgException");

		}

		// A new session key is generated for every call, so two envelopes of the same data differ.
		SecretKey sessionKey = keyGenerator.generateKey();

		byte[] keyByte = sessionKey.getEncoded();

		PublicKey publicKey = cert.getPublicKey();

		byte[] encryptedKey = null;
		try {
			// Wraps the raw session key bytes with the recipient's RSA public key; any failure
			// becomes EncryptKeyException without the cause message.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			encryptedKey = cipher.doFinal(keyByte);

		} catch (Exception e) {

			throw new EncryptKeyException("enc key exception");
		}

		DEROctetString enEncryptedKey = new DEROctetString(encryptedKey);

		// RecipientInfo field order is version, issuerAndSerialNumber, keyEncryptionAlgorithm,
		// encryptedKey; decrypt locates the serial number and encrypted key by this structure.
		DERConstructedSequence seq = new DERConstructedSequence();
		seq.addObject(recipientVersion);

		seq.addObject(serialNumber);
		seq.addObject(keyEncAlg);
		seq.addObject(enEncryptedKey);

		DERSet recipientInfos = new DERSet(seq);

		DERObjectIdentifier contentType = new DERObjectIdentifier(
				OID_ENCRYPTCONTENT);

		// The IV is created here inside the identifier and read back below, so the encoded IV and
		// the one used for encryption are the same.
		AlgorithmIdentifier contentEncryptionAlgorithm = getAlgorithmIdentifier(algID);

		DERObject contentEncryptionParameters = (DERObject) contentEncryptionAlgorithm
				.getParameters();

		// 数据内容

		IvParameterSpec params = null;

		// Non-null parameters are assumed to be the bare OCTET STRING built by
		// getAlgorithmIdentifier; RC4 has none and so runs without an IV.
		if (contentEncryptionParameters != null) {
			DEROctetString os = (DEROctetString) contentEncryptionParameters;
			params = new IvParameterSpec(os.getOctets());
		}

		byte[] encryptedContent = null;

		try {
			// The transformation comes from algArray through the same ID, so algID must be 1..14
			// or getAlgName throws, which is caught and reported as EncryptDataException.
			Cipher cipher = Cipher.getInstance(getAlgName(algID), "BC");
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey, params);

			encryptedContent = cipher.doFinal(derContent);

		} catch (Exception e) {

			throw new EncryptDataException("encrypt data error");
		}

		// The ciphertext is wrapped as an explicit context tag [0] around an OCTET STRING.
		DERTaggedObject enEncryptedContent = new DERTaggedObject(true, 0,
				new DEROctetString(encryptedContent));

		DERConstructedSequence ea = new DERConstructedSequence();
		ea.addObject(contentType);
		ea.addObject(contentEncryptionAlgorithm);
		ea.addObject(enEncryptedContent);

		seq = new DERConstructedSequence();
		seq.addObject(version);
		seq.addObject(recipientInfos);
		seq.addObject(ea);

		// Outer ContentInfo: the enveloped-data OID followed by the EnvelopedData under explicit
		// tag [0].
		DERConstructedSequence fe = new DERConstructedSequence();

		fe.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));
		fe.addObject(new DERTaggedObject(true, 0, seq));

		byte[] ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		DEROutputStream derOut = new DEROutputStream(baos);
		try {
			// Serialisation is DER into memory; an IOException is reported as
			// WriteEnvDataException.
			derOut.writeObject(fe);
		} catch (IOException e) {
			throw new WriteEnvDataException("write Envelop Data Error!");

		}
		ret = baos.toByteArray();

		try {
			baos.close();
		} catch (IOException ex) {
		}

		return ret;
	}

	/**
	 * Uses the "BC" provider for key generation and content encryption.
	 */
	public byte[] encrypt(byte[] derContent, Certificate cert, String algName)
			throws EncryptAlgException, EncryptDataException,
			EncryptKeyException, WriteEnvDataException {
		return encrypt(derContent, cert, algName, "BC");

	}

	public byte[] encrypt(byte[] derContent, Certificate cert, String algName,
			String strProvider) throws EncryptAlgException,
			EncryptDataException, EncryptKeyException, WriteEnvDataException {

		// The short name is resolved case-insensitively through algArray2, for example "DES" → 11;
		// an unknown name gives 0 and is not rejected here.
		int encAlgID = getAlgID(algName);

		DERInteger version = new DERInteger(0);

		DERInteger recipientVersion = new DERInteger(0);

		String strDN = ((X509Certificate) cert).getIssuerDN().toString();

		BigInteger BiSerialnumber = ((X509Certificate) cert).getSerialNumber();

		org.fenvavia.asn1.pkcs.IssuerAndSerialNumber serialNumber = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(
				strDN), new DERInteger(BiSerialnumber));

		AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(
				new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);

		KeyGenerator keyGenerator = null;
		try {
			// Key generation and content encryption use strProvider, while the RSA key wrap below
			// uses the default provider lookup.
			keyGenerator = KeyGenerator.getInstance(getKeyGenAlgName(encAlgID),
					strProvider);
		} catch (NoSuchProviderException e1) {
			throw new EncryptAlgException(e1.getMessage());
			
		} catch (NoSuchAlgorithmException nsae) {
			throw new EncryptAlgException("AlgException");
		}

		SecretKey sessionKey = keyGenerator.generateKey();

		byte[] keyByte = sessionKey.getEncoded();

		PublicKey publicKey = cert.getPublicKey();

		byte[] encryptedKey = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			encryptedKey = cipher.doFinal(keyByte);

		} catch (Exception e) {

			throw new EncryptKeyException("enc key exception");
		}

		DEROctetString enEncryptedKey = new DEROctetString(encryptedKey);

		DERConstructedSequence seq = new DERConstructedSequence();
		seq.addObject(recipientVersion);

		seq.addObject(serialNumber);
		seq.addObject(keyEncAlg);
		seq.addObject(enEncryptedKey);

		DERSet recipientInfos = new DERSet(seq);

		DERObjectIdentifier contentType = new DERObjectIdentifier(
				OID_ENCRYPTCONTENT);

		AlgorithmIdentifier contentEncryptionAlgorithm = getAlgorithmIdentifier(encAlgID);

		DERObject contentEncryptionParameters = (DERObject) contentEncryptionAlgorithm
				.getParameters();

		// 数据内容

		IvParameterSpec params = null;

		if (contentEncryptionParameters != null) {
			DEROctetString os = (DEROctetString) contentEncryptionParameters;
			params = new IvParameterSpec(os.getOctets());
		}

		byte[] encryptedContent = null;

		try {
			// Same envelope layout as the int overload, including the explicit [0] tag around the
			// encrypted content.
			Cipher cipher = Cipher.getInstance(getAlgName(encAlgID), strProvider);
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey, params);

			encryptedContent = cipher.doFinal(derContent);

		} catch (Exception e) {

			throw new EncryptDataException("encrypt data error");
		}

		DERTaggedObject enEncryptedContent = new DERTaggedObject(true, 0,
				new DEROctetString(encryptedContent));

		DERConstructedSequence ea = new DERConstructedSequence();
		ea.addObject(contentType);
		ea.addObject(contentEncryptionAlgorithm);
		ea.addObject(enEncryptedContent);

		seq = new DERConstructedSequence();
		seq.addObject(version);
		seq.addObject(recipientInfos);
		seq.addObject(ea);

		DERConstructedSequence fe = new DERConstructedSequence();

		fe.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));
		fe.addObject(new DERTaggedObject(true, 0, seq));

		byte[] ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		DEROutputStream derOut = new DEROutputStream(baos);

		try {
			derOut.writeObject(fe);
		} catch (IOException e) {
			throw new WriteEnvDataException("write Envelop Data Error!");

		}
		ret = baos.toByteArray();

		try {
			baos.close();
		} catch (IOException ex) {
		}

		return ret;
	}

	/**
	 * 制作数字信封
	 * 
	 * @param derContent
	 *            待加密数据
	 * @param cert
	 *            接收方证书的DER编码
	 * @param strAlgName
	 *            加密算法
	 * @param charset
	 *            未使用
	 * @param publicKey
	 *            接收方公钥
	 * @return 数字信封数据
	 * @throws IOException
	 * @throws EncryptAlgException
	 * @throws EncryptDataException
	 * @throws EncryptKeyException
	 * @throws WriteEnvDataException
	 */

	public byte[] encrypt(byte[] derContent, byte[] cert, String strAlgName,
			String charset, PublicKey publicKey) throws IOException,
			EncryptAlgException, EncryptDataException, EncryptKeyException,
			WriteEnvDataException {

		// Unknown names are rejected up front here, so the later lookups by ID never see 0.
		int encAlgID = getAlgID(strAlgName);
		if (encAlgID == 0) {
			throw new EncryptAlgException("AlgException");
		}
		String encAlg = getAlgName(encAlgID);

		DERInteger version = new DERInteger(0);

		DERInteger recipientVersion = new DERInteger(0);

		// The recipient certificate arrives as DER bytes and is parsed only for its issuer and
		// serial number; the RSA key comes separately from publicKey.
		ASN1Sequence seq1 = (ASN1Sequence) DerUtil.getDerObject(cert);
		org.fenvavia.asn1.x509.X509CertificateStructure cs = new X509CertificateStructure(
				seq1);

		// The issuer is rebuilt from its string form just as in the other overloads, while the
		// serial number's DER integer is reused directly.
		String strDN = cs.getIssuer().toString();

		DERInteger bisn = cs.getSerialNumber();

		org.fenvavia.asn1.pkcs.IssuerAndSerialNumber serialNumber = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(
				strDN), bisn);

		AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(
				new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);

		String algfullname = encAlg;
		KeyGenerator keyGenerator = null;

		try {
			// Key generation uses the default provider and the algorithm prefix of the
			// transformation, for example "DESede" for ID 12.
			keyGenerator = KeyGenerator.getInstance(getAlgorithmFromAllName(algfullname));
		} catch (NoSuchAlgorithmException nsae) {
			throw new EncryptAlgException("AlgException");
		}

		SecretKey sessionKey = keyGenerator.generateKey();

		byte[] keyByte = sessionKey.getEncoded();

		byte[] encryptedKey = null;
		try {
			// A wrap failure is printed and its message is appended to the EncryptKeyException
			// text.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			encryptedKey = cipher.doFinal(keyByte);

		} catch (Exception e) {
			e.printStackTrace();

			throw new EncryptKeyException("enc key exception ,"+e.getMessage());
		}

		DEROctetString enEncryptedKey = new DEROctetString(encryptedKey);

		DERConstructedSequence seq = new DERConstructedSequence();
		seq.addObject(recipientVersion);

		seq.addObject(serialNumber);
		seq.addObject(keyEncAlg);
		seq.addObject(enEncryptedKey);

		DERSet recipientInfos = new DERSet(seq);

		DERObjectIdentifier contentType = new DERObjectIdentifier(
				OID_ENCRYPTCONTENT);

		AlgorithmIdentifier contentEncryptionAlgorithm = getAlgorithmIdentifier(encAlgID);

		DERObject contentEncryptionParameters = (DERObject) contentEncryptionAlgorithm
				.getParameters();

		// 数据内容

		IvParameterSpec params = null;

		if (contentEncryptionParameters != null) {
			DEROctetString os = (DEROctetString) contentEncryptionParameters;
			params = new IvParameterSpec(os.getOctets());
		}

		byte[] encryptedContent = null;

		try {
			// Content encryption uses the default provider and the IV carried in
			// contentEncryptionAlgorithm.
			Cipher cipher = Cipher.getInstance(encAlg);
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey, params);

			encryptedContent = cipher.doFinal(derContent);

		} catch (Exception e) {

			throw new EncryptDataException("encrypt data error");
		}

		// Unlike the other two encrypt overloads, the encrypted content is written as a plain
		// OCTET STRING without the [0] context tag.
		DEROctetString enEncryptedContent = new DEROctetString(
				encryptedContent);

		DERConstructedSequence ea = new DERConstructedSequence();
		ea.addObject(contentType);
		ea.addObject(contentEncryptionAlgorithm);
		ea.addObject(enEncryptedContent);

		seq = new DERConstructedSequence();
		seq.addObject(version);
		seq.addObject(recipientInfos);
		seq.addObject(ea);

		DERConstructedSequence fe = new DERConstructedSequence();

		fe.addObject(new DERObjectIdentifier(OID_ENVELOPEDDATATYPE));

		// The outer ContentInfo wrapping matches the other overloads: enveloped-data OID followed
		// by the EnvelopedData under explicit tag [0].
		fe.addObject(new DERTaggedObject(true, 0, seq));

		byte[] ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		DEROutputStream derOut = new DEROutputStream(baos);
		try {
			derOut.writeObject(fe);
		} catch (IOException e) {
			throw new WriteEnvDataException("write Envelop Data Error!");

		}
		ret = baos.toByteArray();

		try {
			baos.close();
		} catch (IOException ex) {
		}

		return ret;
	}

}

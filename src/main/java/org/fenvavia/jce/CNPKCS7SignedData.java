/*
 * Holds a PKCS#7-style SignedData, either parsed from DER bytes or assembled from certificates and
 * a hash name, and re-encodes it as DER. The byte-array constructor lets CNFastPkcs7 locate items
 * as offsets into the input and copies those slices into certificate, CRL, signer and content
 * fields. The certificate-array constructor fills the same fields from its arguments and fixed
 * OIDs. getEncoded then builds the ContentInfo/SignedData tree from those fields plus a signature
 * value passed in, so on a built instance getSignValue returns null until getEncoded has run.
 * Static tables map algorithm names, small integer ids and OIDs.
 */
package org.fenvavia.jce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERConstructedSequence;
import org.fenvavia.asn1.DERConstructedSet;
import org.fenvavia.asn1.DERInputStream;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.DEROctetString;
import org.fenvavia.asn1.DEROutputStream;
import org.fenvavia.asn1.DERTaggedObject;
import org.fenvavia.asn1.pkcs.IssuerAndSerialNumber;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.fastparser.CNFastPkcs7;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.FX509Certificate;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.provider.X509CRLObjectFP;

public class CNPKCS7SignedData implements PKCSObjectIdentifiers{
	/**
	 * Expression: ID_MD5
	 * ASN.1:      1.2.840.113549.2.5
	 */
	static final String ID_MD5 = "1.2.840.113549.2.5";

	/**
	 * Expression: ID_MD2
	 * ASN.1:      1.2.840.113549.2.2
	 */
	static final String ID_MD2 = "1.2.840.113549.2.2";

	/**
	 * Expression: ID_SHA1
	 * ASN.1:      1.3.14.3.2.26
	 */
	static final String ID_SHA1 = "1.3.14.3.2.26";

	/**
	 * Expression: ID_RSA
	 * ASN.1:      1.2.840.113549.1.1.1
	 */
	static final String ID_RSA = "1.2.840.113549.1.1.1";

	/**
	 * Expression: ID_DSA
	 * ASN.1:      1.2.840.10040.4.1
	 */
	static final String ID_DSA = "1.2.840.10040.4.1";

	/**
	 * Expression: ID_RC2
	 * ASN.1:      1.2.840.113549.3.2
	 */
	static final String ID_RC2 = "1.2.840.113549.3.2";

	/**
	 * Expression: ID_RC4
	 * ASN.1:      1.2.840.113549.3.4
	 */
	static final String ID_RC4 = "1.2.840.113549.3.4";

	/**
	 * Expression: ID_SHA224
	 * ASN.1:      2.16.840.1.101.3.4.2.4
	 */
	static final String ID_SHA224 = "2.16.840.1.101.3.4.2.4";

	/**
	 * Expression: ID_SHA256
	 * ASN.1:      2.16.840.1.101.3.4.2.1
	 */
	static final String ID_SHA256 = "2.16.840.1.101.3.4.2.1";

	/**
	 * Expression: ID_SHA384
	 * ASN.1:      2.16.840.1.101.3.4.2.2
	 */
	static final String ID_SHA384 = "2.16.840.1.101.3.4.2.2";

	/**
	 * Expression: ID_SHA512
	 * ASN.1:      2.16.840.1.101.3.4.2.3
	 */
	static final String ID_SHA512 = "2.16.840.1.101.3.4.2.3";

	/**
	 * Expression: ID_DES
	 * ASN.1:      1.3.14.3.2.7
	 */
	static final String ID_DES = "1.3.14.3.2.7";

	/**
	 * Expression: ID_DESEDE
	 * ASN.1:      1.2.840.113549.3.7
	 */
	static final String ID_DESEDE = "1.2.840.113549.3.7";

	/**
	 * Expression: ID_AES
	 * ASN.1:      2.16.840.1.101.3.4.2
	 */
	static final String ID_AES = "2.16.840.1.101.3.4.2";

	/**
	 * Each id equals one plus the index of its name in algArray and algArray2, e.g. SHA256 = 7 and
	 * algArray[6] is "SHA256"; the constants, both arrays and getAlgID/getAlgName must stay in the
	 * same order.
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

	static String[] algArray = { "MD5", "MD2", "SHA1", "RSA", "DSA", "SHA224",
			"SHA256", "SHA384", "SHA512", "RC4", "DES", "DESEDE", "RC2", "AES" };

	/**
	 * Same order as algArray; the two differ only at index 11, where the input spelling "3DES" is
	 * accepted by getAlgID and mapped back to "DESEDE" through algArray.
	 */
	static String[] algArray2 = { "MD5", "MD2", "SHA1", "RSA", "DSA", "SHA224",
			"SHA256", "SHA384", "SHA512", "RC4", "DES", "3DES", "RC2", "AES" };

	/**
	 * Filled by the static block at the end of the class; that block runs after this null
	 * initializer because static initializers run in source order.
	 */
	static HashMap algmap = null;

	final String ID_PKCS7_DATA = "1.2.840.113549.1.7.1";

	final String ID_PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";

	Hashtable isAndsns;

	/**
	 * Raw input of the parsing constructor; every Item offset from fxPKCS7 indexes into this
	 * array.
	 */
	byte[] bsPKCS7 = null;

	CNFastPkcs7 fxPKCS7 = null;

	String provider = "";

	Collection certs;

	Collection crls;

	Set digestalgos;

	int version, signerversion;

	byte[] contentData;

	byte[] digest;

	String digestAlgorithm;

	String digestEncryptionAlgorithm;

	X509CertificateStructure signCert;

	byte[] signCertTBS;

	/**
	 * Only the parsing constructor fills this; on a built instance it stays null.
	 */
	DERObject[] certsEncoded;

	/**
	 * Never serialized because of transient.
	 */
	transient PrivateKey privKey;

	public CNPKCS7SignedData() {
	}

	public CNPKCS7SignedData(byte[] inputStream) throws IOException {
		// The provider name defaults to "BC" here.
		this(inputStream, "BC");
	}

	public CNPKCS7SignedData(byte[] bsPKCS7, String provider)
			throws IOException {
		fxPKCS7 = new CNFastPkcs7();
		fxPKCS7.pkcs7Data(bsPKCS7);
		this.provider = provider;
		this.bsPKCS7 = bsPKCS7;

		ArrayList temp = fxPKCS7.getCerts();
		certs = new ArrayList();
		certsEncoded = new DERObject[temp.size()];
		for (int i = 0; i < temp.size(); i++) {
			Item item = (Item) temp.get(i);
			// Item.offset points just past the tag and length header, so the copy starts tagsize
			// bytes earlier to get the full TLV; e.g. a 4-byte header with 1000 content bytes
			// gives a 1004-byte array starting at offset - 4.
			byte[] b = new byte[item.length + item.tagsize];
			System.arraycopy(this.bsPKCS7, item.offset - item.tagsize, b, 0, b.length);
			certs.add(new X509CertificateStructure((ASN1Sequence) DerUtil.getDerObject(b)));
			ASN1InputStream is1 = null;
			try {
				is1 = new ASN1InputStream(new ByteArrayInputStream(b));
				ASN1Sequence ss = (ASN1Sequence) is1.readObject();
				// The same bytes are kept both as a certificate structure and as a parsed ASN.1
				// sequence, in matching order, for getCertEncoded.
				certsEncoded[i] = ss;
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage());
			}

		}
		temp = fxPKCS7.getCrls();
		crls = new ArrayList();
		for (int i = 0; i < temp.size(); i++) {
			Item item = (Item) temp.get(i);
			byte[] b = new byte[item.length + item.tagsize];
			System.arraycopy(this.bsPKCS7, item.offset - item.tagsize, b, 0, b.length);
			try {
				// A CRL that fails to parse is printed and skipped, so crls can hold fewer entries
				// than the message contains.
				crls.add(new X509CRLObjectFP(b));
			} catch (CRLException e) {
				e.printStackTrace();
			}
		}
		Item xx = fxPKCS7.getSignCert();
		byte[] cs = DerUtil.getItemDataAndTag(this.bsPKCS7, xx);
		ASN1Sequence asn = (ASN1Sequence) DerUtil.getDerObject(cs);
		// The signing certificate is parsed from its full TLV, and its TBS part is re-encoded once
		// so getSignCertTBS needs no further parsing.
		signCert = new X509CertificateStructure(asn);
		signCertTBS = signCert.getTBSCertificate().getDEREncoded();
		byte[] bcert = new byte[xx.length];
		System.arraycopy(bsPKCS7, xx.offset, bcert, 0, xx.length);
		FX509Certificate f = new FX509Certificate();
		f.parse(bcert, 0, bcert.length);

		ArrayList temp2 = fxPKCS7.getDigestAlgorithms();
		digestalgos = new HashSet();
		for (int i = 0; i < temp2.size(); i++) {
			Item item = (Item) temp2.get(i);
			byte[] s = DerUtil.getItemDataAndTag(this.bsPKCS7, item);
			ASN1InputStream is1 = new ASN1InputStream(s);
			ASN1Sequence ss = null;
			try {
				ss = (ASN1Sequence) is1.readObject();

			} catch (IOException e) {

				e.printStackTrace();
			}
			// Only the OID of each AlgorithmIdentifier is kept; the HashSet drops duplicates and
			// loses the original order.
			DERObjectIdentifier algo = (DERObjectIdentifier) ss.getObjectAt(0);
			digestalgos.add(algo.getId());
		}
		version = fxPKCS7.getVersion();

		signerversion = fxPKCS7.getSignInfoVersion();
		Item item = fxPKCS7.getRawData();
		// getItemData returns content bytes without the header, unlike getItemDataAndTag used for
		// certificates.
		contentData = DerUtil.getItemData(this.bsPKCS7, item);

		item = fxPKCS7.getDigest();
		// Despite its name, this field holds the signer's signature value; getSignValue returns it
		// and getEncoded writes it as the signerInfo's final octet string.
		digest = DerUtil.getItemData(this.bsPKCS7, item);

		digestAlgorithm = fxPKCS7.getDigestAlgorithm();
		digestEncryptionAlgorithm = fxPKCS7.getDigestEncryptionAlgorithm();
	}

	public CNPKCS7SignedData(X509CertificateStructure[] certs, CRL[] crls,
			String hashAlgo, String providerName)
			throws NoSuchAlgorithmException {

		provider = "";
		// Maps the caller's hash name to its OID; "SHA" and "SHA1" give the same OID, and "SM3"
		// maps to the 1.2.156.10197.1.401.2 OID. Any other name throws before any field is set.
		if (hashAlgo.equals("MD5")) {
			digestAlgorithm = ID_MD5;

		}
		else if (hashAlgo.equals("MD2")) {
			digestAlgorithm = ID_MD2;
		} else if (hashAlgo.equals("SHA")) {
			digestAlgorithm = ID_SHA1;
		} else if (hashAlgo.equals("SHA1")) {
			digestAlgorithm = ID_SHA1;
		} else if (hashAlgo.equals("SHA224")) {
			digestAlgorithm = ID_SHA224;
		} else if (hashAlgo.equals("SHA256")) {
			digestAlgorithm = ID_SHA256;
		} else if (hashAlgo.equals("SHA384")) {
			digestAlgorithm = ID_SHA384;
		} else if (hashAlgo.equals("SHA512")) {
			digestAlgorithm = ID_SHA512;
		} else if (hashAlgo.equals("SM3")) {
			digestAlgorithm = "1.2.156.10197.1.401.2";
		} else {
			throw new NoSuchAlgorithmException("Unknown Hash Algorithm "
					+ hashAlgo);
		}

		signerversion = 1;
		version = 1;
		this.certs = new ArrayList();
		this.crls = new ArrayList();
		digestalgos = new HashSet();
		digestalgos.add(digestAlgorithm);
		// The first certificate is taken as the signer, so certs must contain at least one
		// element; all of them, the signer included, go into the certificate set.
		signCert = certs[0];
		for (int i = 0; i < certs.length; i++) {
			this.certs.add(certs[i]);
		}

		// crls may be null, which leaves an empty list so getEncoded omits the CRL field.
		if (crls != null) {
			for (int i = 0; i < crls.length; i++) {
				this.crls.add(crls[i]);
			}
		}

		digestEncryptionAlgorithm = "1.2.156.10197.1.301.1";
	}

	/**
	 * Case-insensitive lookup in algArray2 returning index + 1, e.g. "3des" returns 12 (DESEDE); 0
	 * means no match.
	 */
	private static int getAlgID(String algStr) {
		for (int i = 0; i < algArray2.length
				&& 0 < algArray2.length; i++) {
			if (algStr.equalsIgnoreCase(algArray2[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * algID must be in 1..14; 0, the getAlgID no-match value, indexes position -1 and throws.
	 */
	private static String getAlgName(int algID) {
		return algArray[algID - 1];
	}

	/**
	 * Looks up an OID string in algmap and returns null when it is unknown.
	 */
	private static String getAlgName(String key) {
		if (algmap.containsKey(key)) {
			return algmap.get(key).toString();
		}
		return null;
	}

	private DERObject getIssuer(byte[] encoded) {
		try {
			DERInputStream x = new DERInputStream(new ByteArrayInputStream(
					encoded));
			DERConstructedSequence seq = (DERConstructedSequence) x
					.readObject();
			// In an X.509 certificate body the explicit [0] version comes first when present, so
			// the issuer sits at index 3 in that case and at index 2 otherwise.
			DERObject o = (DERObject) seq
					.getObjectAt(seq.getObjectAt(0) instanceof DERTaggedObject ? 3
							: 2);

			return o;
		} catch (IOException e) {
			throw new Error("IOException reading from ByteArray: " + e);
		}
	}

	/**
	 * Returns the live collection, so changes made by callers affect what getEncoded writes.
	 */
	public Collection getCRLs() {
		return crls;
	}

	public DERObject[] getCertEncoded() {
		return this.certsEncoded;
	}

	/**
	 * Builds a new array on each call.
	 */
	public X509CertificateStructure[] getCertificates() {
		X509CertificateStructure[] cs = (X509CertificateStructure[]) certs
				.toArray(new X509CertificateStructure[] {});
		return cs;
	}

	public byte[] getContentData() {
		return this.contentData;
	}

	/**
	 * Unrecognised OIDs pass through unchanged; e.g. SHA1 with RSA gives "SHA1withRSA", while the
	 * SM3 OID with the fixed signing OID of the built constructor gives
	 * "1.2.156.10197.1.401.2with1.2.156.10197.1.301.1".
	 */
	public String getDigestAlgorithm() {
		String ex = this.digestAlgorithm;
		String enc = this.digestEncryptionAlgorithm;
		if (this.digestAlgorithm.equals(ID_MD5)) {
			ex = "MD5";
		} else if (this.digestAlgorithm.equals(ID_MD2)) {
			ex = "MD2";
		} else if (this.digestAlgorithm.equals(ID_SHA1)) {
			ex = "SHA1";
		} else if (this.digestAlgorithm.equals(ID_SHA224)) {
			ex = "SHA224";
		} else if (this.digestAlgorithm.equals(ID_SHA256)) {
			ex = "SHA256";
		} else if (this.digestAlgorithm.equals(ID_SHA384)) {
			ex = "SHA384";
		} else if (this.digestAlgorithm.equals(ID_SHA512)) {
			ex = "SHA512";
		}

		if (this.digestEncryptionAlgorithm.equals(ID_RSA)) {
			enc = "RSA";
		} else if (this.digestEncryptionAlgorithm.equals(ID_DSA)) {
			enc = "DSA";
		}

		return new StringBuilder(ex).append("with").append(enc).toString();
	}

	/**
	 * srcData becomes the stored signature value, replacing any parsed one; attachData, when not
	 * null, is embedded as the content, otherwise the content info carries only its type OID.
	 */
	public byte[] getEncoded(byte[] srcData, byte[] attachData) {
		this.digest = srcData;
		try {
			DERConstructedSet derConstructedSet = new DERConstructedSet();

			Iterator it = this.digestalgos.iterator();
			while (it.hasNext()) {
				AlgorithmIdentifier digestAlgorithmId = new AlgorithmIdentifier(
						new DERObjectIdentifier((String) it.next()),
						null);
				derConstructedSet.addObject(digestAlgorithmId);
			}

			DERConstructedSequence dcs1 = new DERConstructedSequence();
			// Content info of the SignedData: a fixed type OID and, optionally, the data under an
			// explicit [0] tag.
			dcs1.addObject(new DERObjectIdentifier("1.2.156.10197.6.1.4.2.1"));
			if (attachData != null) {
				DEROctetString derOctetString = new DEROctetString(attachData);
				dcs1.addObject(new DERTaggedObject(0, derOctetString));
			}
			DERConstructedSet derConstructedSet2 = new DERConstructedSet();

			Iterator certIt = this.certs.iterator();
			while (certIt.hasNext()) {
				// Each certificate is re-read from its encoding so the set holds plain DER objects
				// rather than certificate structures.
				DERObject o = new DERInputStream(new ByteArrayInputStream(
						((X509CertificateStructure) certIt.next())
								.getEncoded())).readObject();
				derConstructedSet2.addObject(o);
			}

			DERConstructedSequence signerInfo = new DERConstructedSequence();
			signerInfo.addObject(new DERInteger(this.signerversion));
			X509Name name1 = this.signCert.getIssuer();
			byte[] names1 = name1.getDEREncoded();
			// The issuer is encoded and parsed again into a fresh X509Name before it is paired
			// with the serial number.
			ASN1Sequence x1 = (ASN1Sequence) new ASN1InputStream(names1)
					.readObject();

			IssuerAndSerialNumber i = new IssuerAndSerialNumber(
					new X509Name(x1), this.signCert.getSerialNumber());

			signerInfo.addObject(i);

			signerInfo.addObject(new AlgorithmIdentifier(
					new DERObjectIdentifier(this.digestAlgorithm),
					null));

			AlgorithmIdentifier digestEncryptionAlgorithmId = new AlgorithmIdentifier(
					new DERObjectIdentifier(this.digestEncryptionAlgorithm),
					null);

			signerInfo.addObject(digestEncryptionAlgorithmId);
			DEROctetString dos = new DEROctetString(digest);
			// The signerInfo has no authenticated or unauthenticated attributes: version, issuer
			// and serial, digest algorithm, signature algorithm, then the value.
			signerInfo.addObject(dos);

			DERConstructedSequence dcs2 = new DERConstructedSequence();
			dcs2.addObject(new DERInteger(this.version));
			dcs2.addObject(derConstructedSet);
			dcs2.addObject(dcs1);
			// Certificates use implicit tag [0] and CRLs implicit tag [1], and the CRL field is
			// added only when at least one CRL exists.
			dcs2.addObject(new DERTaggedObject(false, 0, derConstructedSet2));

			if (this.crls.size() > 0) {
				DERConstructedSet derConstructedSet3 = new DERConstructedSet();
				Iterator crlIt = this.crls.iterator();
				while (crlIt.hasNext()) {
					DERObject o = new DERInputStream(new ByteArrayInputStream(
							((X509CRL) crlIt.next()).getEncoded()))
							.readObject();
					derConstructedSet3.addObject(o);
				}
				dcs2.addObject(new DERTaggedObject(false, 1, derConstructedSet3));
			}

			DERConstructedSet derConstructedSet4 = new DERConstructedSet();
			derConstructedSet4.addObject(signerInfo);

			// SignedData order is version, digest algorithm set, content info, certificates,
			// optional CRLs, then the signer set with its single signerInfo.
			dcs2.addObject(derConstructedSet4);

			DERConstructedSequence dcs3 = new DERConstructedSequence();
			dcs3.addObject(new DERObjectIdentifier("1.2.156.10197.6.1.4.2.2"));

			// The outer sequence pairs a fixed type OID with the SignedData under an explicit [0]
			// tag.
			dcs3.addObject(new DERTaggedObject(0, dcs2));

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DEROutputStream derout = new DEROutputStream(bOut);
			derout.writeObject(dcs3);
			derout.close();
			return bOut.toByteArray();

		} catch (Exception e) {
			// Any failure while building is rethrown unchecked, keeping only the original
			// exception's string.
			RuntimeException rte = new RuntimeException(e.toString());
			throw rte;
		}

	}

	public byte[] getSignCertTBS() {
		return signCertTBS;
	}

	public byte[] getSignValue() {
		return digest;
	}

	public X509CertificateStructure getSigningCertificate() {
		return this.signCert;
	}

	public int getSigningInfoVersion() {
		return this.signerversion;
	}

	public int getVersion() {
		return this.version;
	}

	static {

		// OID-to-name table used by getAlgName(String); it has one entry for each constant and
		// name in algArray.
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

}

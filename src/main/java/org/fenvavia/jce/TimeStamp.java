/*
 * Builds, parses and verifies PKCS#7 SignedData structures whose signer signs a time-stamp style
 * request. Constructed with a private key and chain, the object first gets update or
 * updateRequest, which stores the request bytes and the signing time; getEncoded(boolean) then
 * builds content-type, signing-time and message-digest signed attributes, signs them with the
 * shared Signature and wraps everything in a ContentInfo. Constructed from encoded bytes,
 * FastTimeStamp locates each field and the constructor copies certificates, CRLs, algorithms, the
 * signature value and the re-tagged signed attributes, which verify later checks. The chain-only
 * constructor instead relies on getEncoded(P11Interface, ...) to obtain the signature from an
 * external signer.
 */
package org.fenvavia.jce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERBoolean;
import org.fenvavia.asn1.DERConstructedSequence;
import org.fenvavia.asn1.DERConstructedSet;
import org.fenvavia.asn1.DERGeneralizedTime;
import org.fenvavia.asn1.DERInputStream;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.DEROctetString;
import org.fenvavia.asn1.DEROutputStream;
import org.fenvavia.asn1.DERTaggedObject;
import org.fenvavia.asn1.DERUTCTime;
import org.fenvavia.asn1.pkcs.IssuerAndSerialNumber;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.FX509Certificate;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.timestamp.FastTimeStamp;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.jce.interfaces.TimeStampInterface;
import org.fenvavia.jce.provider.X509CRLObjectFP;
import org.fenvavia.jce.provider.X509CertificateObjectFP;

public class TimeStamp implements PKCSObjectIdentifiers,TimeStampInterface
{
	/**
	 * Codes run from 1 to 14 in the same order as algArray, so getAlgName(int) subtracts one to
	 * index it; for example SHA256 = 7 gives algArray[6], "SHA256".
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
	 * These dotted strings are the values held in digestAlgorithm and digestEncryptionAlgorithm;
	 * the constructors map readable names to them and getDigestAlgorithm maps them back.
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
	 * Serves both as the eContentType written by getEncoded(boolean) and as the single value of
	 * the content-type signed attribute.
	 */
	static final String ID_ct_TSTInfo = "1.2.840.113549.1.9.16.1.4";

	/**
	 * The three attribute identifiers below key the signed attributes that getEncoded(boolean)
	 * assembles before signing.
	 */
	static final String ID_ts_contentType = "1.2.840.113549.1.9.3";

	static final String ID_ts_messageDigest = "1.2.840.113549.1.9.4";

	static final String ID_ts_signingTime = "1.2.840.113549.1.9.5";

	/**
	 * The same dotted value appears as a literal policy field in update and updateRequest.
	 */
	static final String ID_TimeStamping = "1.3.6.1.5.5.7.3.8";

	static final String ID_PKCS7_DATA = "1.2.840.113549.1.7.1";

	static final String ID_PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";

	/**
	 * SignedData version; fixed at 1 by the building constructors, read from the parser otherwise.
	 */
	int version;

	int signerversion;

	/**
	 * Dotted digest OIDs; as a HashSet, duplicates collapse and the encoded digestAlgorithms SET
	 * follows the set's iteration order.
	 */
	Set digestalgos;

	/**
	 * Every element is cast to X509Certificate by the encoders and by getCertificates.
	 */
	Collection certs;

	/**
	 * Every element is cast to X509CRL when encoded; an empty collection leaves the CRL field out.
	 */
	Collection crls;

	Hashtable isAndsns;

	String digestAlgorithm;

	String digestEncryptionAlgorithm;

	/**
	 * Set by update and updateRequest and reused as the signing-time attribute, so the request
	 * time and the signed time are the same instant.
	 */
	Date signDate;

	/**
	 * Created and put in sign mode by the key constructor; verify replaces it, and reset can
	 * create or re-initialise it.
	 */
	Signature sig;

	transient PrivateKey privKey;

	/**
	 * Signature bytes: read from the parsed signer info, overwritten by every getEncoded(boolean)
	 * call, and produced only once by getEncoded(P11Interface, ...).
	 */
	byte[] encryptedDigest;

	X509Certificate signCert;

	/**
	 * Header-restored SET of the parsed signed attributes; it is the data verify checks the
	 * signature against.
	 */
	private byte[] finalOriginalData = null;

	/**
	 * Encoded request sequence from update or updateRequest; it becomes the eContent and the input
	 * of the message-digest attribute.
	 */
	byte[] timeStampOriginalData;
	
	private byte[] originalHashByte = null;

	private byte[] timeByte = null;
	
	private String serialNumber = null;
	
	/**
	 * Index equals algorithm code minus one.
	 */
	static String[] algArray = { "MD5", 
			"MD2", 
			"SHA1",
            "RSA",
			"DSA",
			"SHA224",
			"SHA256",
			"SHA384",
			"SHA512",
			"RC4",
			"DES",
			"DESEDE",
			"RC2",
			"AES" };

	/**
	 * Same order as algArray but with "3DES" in place of "DESEDE"; only getAlgID reads it.
	 */
	static String[] algArray2 = { "MD5", 
		"MD2", 
		"SHA1",
        "RSA",
		"DSA",
		"SHA224",
		"SHA256",
		"SHA384",
		"SHA512",
		"RC4",
		"DES",
		"3DES",
		"RC2",
		"AES" };
	
	static HashMap algmap = null;

	/**
	 * Maps dotted OIDs to names for getAlgName(String), which supplies the MessageDigest name in
	 * getEncoded(boolean).
	 */
	static
	{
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
	 * Leaves every field at its default, so certs, crls and digestalgos stay null and the encoders
	 * and getCertificates need one of the other constructors.
	 */
	public TimeStamp()
	{

	}

	public TimeStamp(PrivateKey privKey, Certificate[] certChain,
			String digestAlgorithm) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException{
		// Defaults the provider name to "BC".
		this(privKey, certChain, digestAlgorithm, "BC");
	}

	public TimeStamp(PrivateKey privKey, Certificate[] certChain,
			String digestAlgorithm, String provider) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException{
		// Delegates with no CRLs.
		this(privKey, certChain, null, digestAlgorithm, provider);
	}

	public TimeStamp(PrivateKey privKey, Certificate[] certChain, CRL[] crlList,
			String digestAlgorithm, String provider) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException {
		this.privKey = privKey;
		// Name matching is case-sensitive; "SHA" and "SHA1" both map to ID_SHA1, the literal
		// strings "ID_SHA384" and "ID_SHA512" are accepted too, and any other name throws.
		if (digestAlgorithm.equals("MD5")) {
			this.digestAlgorithm = ID_MD5;
		} else if (digestAlgorithm.equals("MD2")) {
			this.digestAlgorithm = ID_MD2;
		} else if (digestAlgorithm.equals("SHA")) {
			this.digestAlgorithm = ID_SHA1;
		} else if (digestAlgorithm.equals("SHA1")) {
			this.digestAlgorithm = ID_SHA1;
		} else if (digestAlgorithm.equals("SHA224")) {
			this.digestAlgorithm = ID_SHA224;
		} else if (digestAlgorithm.equals("SHA256")) {
			this.digestAlgorithm = ID_SHA256;
		} else if (digestAlgorithm.equals("SHA384") || digestAlgorithm.equals("ID_SHA384")) {
			this.digestAlgorithm = ID_SHA384;
		} else if (digestAlgorithm.equals("SHA512") || digestAlgorithm.equals("ID_SHA512")) {
			this.digestAlgorithm = ID_SHA512;
		} else
			throw new NoSuchAlgorithmException("Unknown Hash Algorithm "
					+ digestAlgorithm);
		// Both versions are fixed at 1 for objects built here.
		this.signerversion = 1;
		this.version = 1;

		this.certs = new ArrayList();
		this.crls = new ArrayList();
		digestalgos = new HashSet();
		digestalgos.add(this.digestAlgorithm);
		// The first chain element is the signer; an empty array throws
		// ArrayIndexOutOfBoundsException and a non-X.509 element throws ClassCastException.
		signCert = (X509Certificate) certChain[0];

		int i, ii;
		// The full chain, signer included, is kept in its given order and written to the
		// certificates field.
		for (i = 0; i < certChain.length; i++) {
			this.certs.add(certChain[i]);
		}

		// A null CRL array is allowed and leaves crls empty.
		if (crlList != null) {
			for (ii = 0; ii < crlList.length; ii++)
				this.crls.add(crlList[ii]);
		}

		// Only "RSA" and "DSA" keys are accepted, stored as their OIDs.
		digestEncryptionAlgorithm = privKey.getAlgorithm();

		if (digestEncryptionAlgorithm.equals("RSA")) {
			digestEncryptionAlgorithm = ID_RSA;
		} else if (digestEncryptionAlgorithm.equals("DSA")) {
			digestEncryptionAlgorithm = ID_DSA;
		} else
			throw new NoSuchAlgorithmException("Unknown Key Algorithm "
					+ digestEncryptionAlgorithm);
		// getDigestAlgorithm reads both OID fields, so they must be set first; ID_SHA256 with
		// ID_RSA yields "SHA256withRSA", and sig is then ready for getEncoded(boolean).
		sig = Signature.getInstance(getDigestAlgorithm(), provider);
		sig.initSign(privKey);
	}
	
	/**
	 * Parser holding Item offsets into bsPKCS7; set only by the parsing constructor.
	 */
	FastTimeStamp fxPKCS7 = null;
	
	public TimeStamp(byte[] pkcs7data) throws CertificateEncodingException{
		this(pkcs7data, "BC");
	}
	
	
	/**
	 * Raw input that every Item offset refers to.
	 */
	byte[] bsPKCS7 = null;
	
	String provider = "";
	/**
	 * Each Item's offset points past the tag and length, so the copy starts at offset - tagsize
	 * and takes length + tagsize bytes to get the whole TLV; offset 100, tagsize 4 and length 500
	 * copy bytes 96 to 599.
	 */
	public TimeStamp(byte[] pkcs7data, String provider) throws CertificateEncodingException{		
		fxPKCS7 = new FastTimeStamp();
		fxPKCS7.pkcs7Data(pkcs7data);	
		this.provider = provider;
		this.bsPKCS7 = pkcs7data;
		//证书
		ArrayList certschain = fxPKCS7.getCerts();
		// certs and certsEncoded are filled in the same loop, so index i refers to the same
		// certificate in both.
		this.certs = new ArrayList();
		certsEncoded = new DERObject[certschain.size()];
		for (int i = 0; i < certschain.size(); i++) {
			Item item = (Item) certschain.get(i);
			byte[] temp = new byte[item.length + item.tagsize]; 
			System.arraycopy(this.bsPKCS7 ,
								item.offset  - item.tagsize,
								temp,
								0,
								temp.length);

			X509CertificateObjectFP tempCert = new X509CertificateObjectFP(temp);
			this.certs.add(tempCert);
			ASN1InputStream derInput =new ASN1InputStream(new ByteArrayInputStream(temp));	
			
			try {
				ASN1Sequence ac = (ASN1Sequence) derInput.readObject();
				certsEncoded[i] = ac;
				
			} catch (IOException e) {
				// Wraps the read failure as an unchecked exception carrying only its message.
				throw new RuntimeException(e.getMessage());
			}
		}
		
		ArrayList crls = fxPKCS7.getCrls();
		this.crls = new ArrayList();
		// A CRL that fails to parse is printed and skipped, so crls can hold fewer entries than
		// the input.
		for (int i = 0; i < crls.size(); i++) {
			Item item = (Item) crls.get(i);     
			byte[] temp = new byte[item.length + item.tagsize]; 
			System.arraycopy(this.bsPKCS7 ,
								item.offset  - item.tagsize,
								temp,
								0,
								temp.length);
			try {
				
				X509CRLObjectFP ob2 = new X509CRLObjectFP(temp);
				this.crls.add(ob2);				
			} catch (CRLException e) {
				e.printStackTrace();
			}		
				
		}
		
		//签名者
		Item signcertSouce = fxPKCS7.getSignCert();
		// Includes tag and length; an empty result means no signer certificate, in which case
		// signCert and signCertTBS stay null.
		this.signCertByte = DerUtil.getItemDataAndTag(this.bsPKCS7, signcertSouce);
		boolean flag = (true);
		if(this.signCertByte.length == 0)
			flag = (false);
		
		if (flag) {
			this.signCert = (X509Certificate)new X509CertificateObjectFP(this.signCertByte);
			this.signCertTBS = ((X509CertificateObjectFP)this.signCert).getTBSCertificate();
			
			Item item = fxPKCS7.getSignCert();
	    	// Unlike the copy above, this takes only the content octets, starting at item.offset
	    	// with no header.
	    	byte[] temp = new byte[item.length]; 
	    	System.arraycopy(pkcs7data ,
	    			item.offset,
	    					temp,
	    					0,
	    					temp.length);
	    	FX509Certificate certDetail = new FX509Certificate();   
	    	certDetail.parse(temp , 0 , temp.length);
			
		}
		
		//摘要算法集合
		ArrayList digestAlgorithms = fxPKCS7.getDigestAlgorithms();
		// Each entry is an AlgorithmIdentifier; only its first element, the OID, is kept.
		digestalgos = new HashSet();
		for (int i2 = 0; i2 < digestAlgorithms.size(); i2++) {
			Item item = (Item) digestAlgorithms.get(i2);
			
			byte[] itemDataAndTag = DerUtil.getItemDataAndTag(this.bsPKCS7, item);
			ASN1InputStream derInput =new ASN1InputStream(itemDataAndTag);
			ASN1Sequence innerASN1Sequence;
			try {
				innerASN1Sequence = (ASN1Sequence) derInput.readObject();
			} catch (IOException e) {
				e.printStackTrace();
				innerASN1Sequence = null;
			}		
			DERObjectIdentifier ascc = (DERObjectIdentifier) innerASN1Sequence.getObjectAt(0);
			digestalgos.add(ascc.getId());
		}
		
		//版本
		this.version = fxPKCS7.getVersion();
		// Both versions come straight from the parser.
		this.signerversion = fxPKCS7.getSignInfoVersion(); 
		
		//原文
		Item contentInfoSouce = fxPKCS7.getRawData();
		// getItemData returns the content octets without tag and length.
		this.contentData = DerUtil.getItemData(this.bsPKCS7, contentInfoSouce);
		this.originalHashByte = fxPKCS7.getOriginalHashByte();
		this.timeByte = fxPKCS7.getTimeByte();	
		// The serial is kept as lowercase hex without padding; serial 255 becomes "ff".
		this.serialNumber = fxPKCS7.getIssuerAndSerialNum().getSerialNumber().getSerialNumber().toString(16);
		
		//签名值
		Item digistSouce = fxPKCS7.getDigest();	
		// Content octets of the signature value.
		this.encryptedDigest = DerUtil.getItemData(this.bsPKCS7, digistSouce);
     
		//摘要算法
		this.digestAlgorithm = fxPKCS7.getDigestAlgorithm();
				
		// Both algorithm fields stay in the form the parser returns and are later fed to
		// getDigestAlgorithm by verify.
		this.digestEncryptionAlgorithm = fxPKCS7.getDigestEncryptionAlgorithm();
		
		/**<finalOriginalData> ::= SET (tag 0x31) of the signed attributes*/
		Item authAttri = fxPKCS7.getAuthenticatedAttributes();	
		byte[] publicplain2 = DerUtil.getItemData(this.bsPKCS7, authAttri);
		//对signedAttribute的长度进行处理
		int pandingLen = publicplain2.length;
		// The attributes sit under an implicit [0] in SignerInfo, but the signature covers them as
		// a SET, so the header is rebuilt as 0x31, the length bytes from getLengthDer and the
		// content; with 200 content bytes and two length bytes, the array is 203 long and the
		// content starts at index 3.
		ArrayList arrayList = DerUtil.getLengthDer(pandingLen);
		int len3 = arrayList.size(); 
		this.finalOriginalData = new byte[1 + pandingLen + len3];
		this.finalOriginalData[0] = (byte) 49;
		for (int ij = 0; ij < len3; ij++) {
			this.finalOriginalData[ij + 1] = (byte) Integer.parseInt((String) arrayList.get(ij));
		}
		System.arraycopy(publicplain2,
							0,
							this.finalOriginalData,
							len3 + 1,
							pandingLen);
	
	}
	
	
	/**
	 * Builds an object with no private key and no Signature, assuming an RSA signer;
	 * getEncoded(P11Interface, ...) supplies the signature, and reset can later create a verifying
	 * Signature because privKey is null.
	 */
	public TimeStamp(Certificate[] certChain, CRL[] crlList,
			String digestAlgorithm, String provider) throws NoSuchAlgorithmException {
		// Spells out the default state so no parsed data is carried.
		finalOriginalData = null;
		originalHashByte = null;
		timeByte = null;
		serialNumber = null;
		bsPKCS7 = null;
		fxPKCS7 = null;
		this.provider = "";
		
		// Accepts the same names, with the same case rules, as the key constructor.
		if (digestAlgorithm.equals("MD5")) {
			this.digestAlgorithm = ID_MD5;
		} else if (digestAlgorithm.equals("MD2")) {
			this.digestAlgorithm = ID_MD2;
		} else if (digestAlgorithm.equals("SHA")) {
			this.digestAlgorithm = ID_SHA1;
		} else if (digestAlgorithm.equals("SHA1")) {
			this.digestAlgorithm = ID_SHA1;
		} else if (digestAlgorithm.equals("SHA224")) {
			this.digestAlgorithm = ID_SHA224;
		} else if (digestAlgorithm.equals("SHA256")) {
			this.digestAlgorithm = ID_SHA256;
		} else if (digestAlgorithm.equals("SHA384") || digestAlgorithm.equals("ID_SHA384")) {
			this.digestAlgorithm = ID_SHA384;
		} else if (digestAlgorithm.equals("SHA512") || digestAlgorithm.equals("ID_SHA512")) {
			this.digestAlgorithm = ID_SHA512;
		} else
			throw new NoSuchAlgorithmException("Unknown Hash Algorithm "
					+ digestAlgorithm);
		this.signerversion = 1;
		this.version = 1;

		this.certs = new ArrayList();
		this.crls = new ArrayList();
		digestalgos = new HashSet();
		digestalgos.add(this.digestAlgorithm);
		signCert = (X509Certificate) certChain[0];

		int i, ii;
		for (i = 0; i < certChain.length; i++) {
			this.certs.add(certChain[i]);
		}

		if (crlList != null) {
			for (ii = 0; ii < crlList.length; ii++)
				this.crls.add(crlList[ii]);
		}

		// Fixed to RSA whatever the chain's keys are.
		digestEncryptionAlgorithm = ID_RSA;
	}


	private static int getAlgID(String algName) {
		
		// Only algArray2[0] is compared, so this returns 1 for "md5" in any case and 0 for every
		// other name.
		int i = 0;
		if ((i < algArray2.length) && algName.equalsIgnoreCase(algArray2[i])) {
			i++;
		}
        return i;
	}

	private static String getAlgName(int algId) {
		// Codes outside 1 to 14 throw ArrayIndexOutOfBoundsException.
		return algArray[algId - 1];
	}

	private static String getAlgName(String alg) {
		// Returns null for an OID not in algmap; ID_SHA256 gives "SHA256".
		if (algmap.containsKey(alg)) {
			return algmap.get(alg).toString();
		} else {
			return null;
		}
	}

	/**
	 * Expects a sequence laid out like a TBSCertificate: when the first element is tagged (an
	 * explicit version), the issuer is element 3, otherwise element 2.
	 */
	private DERObject getIssuer(byte[] cert) {
		try {
			DERInputStream derInput = new DERInputStream(
					new ByteArrayInputStream(cert));
			DERConstructedSequence cnstSeq = (DERConstructedSequence) derInput
					.readObject();
			Object obj = cnstSeq.getObjectAt(0);
			if (obj instanceof DERTaggedObject)
				return (DERObject) cnstSeq.getObjectAt(3);
			else
				return (DERObject) cnstSeq.getObjectAt(2);
		} catch (IOException e) {
			// The stream is in memory, so an IOException signals malformed input and is raised as
			// an Error.
			throw new Error("IOException reading from ByteArray: " + e);
		}
	}
	
	/**
	 * Encodes version 1, a messageImprint labelled ID_SHA1 with the hash used as given, and
	 * certReq TRUE; the caller must pass a SHA-1 digest to match the label.
	 */
	public byte[] createRequest(byte[] hash) throws IOException
	{
		
		DERConstructedSequence cnsTimeStampReq = new DERConstructedSequence(); 
		DERInteger versionInts = new DERInteger(1);
	
		DERConstructedSequence cnsMessageImprint = new DERConstructedSequence();
		DERConstructedSequence algSeq = new DERConstructedSequence(); 
		DERObjectIdentifier algOid = new DERObjectIdentifier(ID_SHA1);  
		algSeq.addObject(algOid);

		DEROctetString deroct = null;
		if (hash != null) {
			deroct = new DEROctetString(hash);
		}
		cnsMessageImprint.addObject(algSeq);
		cnsMessageImprint.addObject(deroct);
		DERBoolean trues = new DERBoolean(true);
		cnsTimeStampReq.addObject(versionInts);
		cnsTimeStampReq.addObject(cnsMessageImprint);
		cnsTimeStampReq.addObject(trues);
		return cnsTimeStampReq.getEncoded();
	}

	public Collection getCRLs()
	{
		// Returns the live collection, so changes made by callers alter what the encoders write.
		return this.crls;
	}

	/**
	 * Parsed certificate sequences, set only by the parsing constructor and null otherwise.
	 */
	DERObject  [] certsEncoded;
	public DERObject  []  getCertEncoded()
	{
		
		return this.certsEncoded;
	}
	public Certificate[] getCertificates()
	{
		// The zero-length typed array makes toArray return an X509Certificate[]; a non-X.509
		// element would throw ArrayStoreException.
		X509Certificate[] ret = new X509Certificate[0];
		ret = (X509Certificate[]) certs.toArray(ret);
		return ret;
	}
	
	/**
	 * Set only by the parsing constructor.
	 */
	byte [] contentData ;
	public byte [] getContentData()
	{
		return this.contentData;
	}

	public String getDigestAlgorithm()
	{
		// OIDs not listed pass through unchanged; when the key algorithm is still dotted, that OID
		// alone is returned, so ID_SHA1 with ID_RSA gives "SHA1withRSA" while an unknown "1.2.3"
		// key OID gives "1.2.3".
		String ret = digestAlgorithm;
		String ret1 = digestEncryptionAlgorithm;
		if (digestAlgorithm.equals(ID_MD5)) {
			ret = "MD5";
		} else if (digestAlgorithm.equals(ID_MD2)) {
			ret = "MD2";
		} else if (digestAlgorithm.equals(ID_SHA1)) {
			ret = "SHA1";
		} else if (digestAlgorithm.equals(ID_SHA224)) {
			ret = "SHA224";
		} else if (digestAlgorithm.equals(ID_SHA256))	{
			ret = "SHA256";
		} else if (digestAlgorithm.equals(ID_SHA384))	{
			ret = "SHA384";
		} else if (digestAlgorithm.equals(ID_SHA512)) {
			ret = "SHA512";
		}
		if (digestEncryptionAlgorithm.equals(ID_RSA)) {
			ret1 = "RSA";
		} else if (digestEncryptionAlgorithm.equals(ID_DSA)) {
			ret1 = "DSA";
		}
        return  ret1.indexOf('.') < 0 ? ret+"with"+ret1 : ret1;
	}

	public byte[] getEncoded(P11Interface p11Interface, byte[] content,	String keyAlias, String pin)
	{
		// 对手册data域中数据摘要值（包tag、length）做签名处理，获得编码SignerInfo中的encryptedDigest域

		if (encryptedDigest == null)
		{
			// Signs only while encryptedDigest is null, so later calls reuse the first signature
			// even for different content; keyAlias must be a decimal integer or
			// NumberFormatException escapes before the try.
			encryptedDigest = p11Interface.signByRsaSha1(content, pin, Integer.parseInt(keyAlias));
		}
					
		try {
			//---------------------------------------------------------
			DERConstructedSet digestAlgorithms = new DERConstructedSet();
			// Every digest OID is written with null parameters.
			Iterator iterItem2 = digestalgos.iterator();
			while (iterItem2.hasNext()) {
				AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(new DERObjectIdentifier(((String) iterItem2.next())),null);
				digestAlgorithms.addObject(algorithmIdentifier);
			}
			
			//---------------------------------------------------------
			DERConstructedSequence contentInfo = new DERConstructedSequence();
			// With null content, the [0] content field is omitted and the signed data is detached.
			DERObjectIdentifier contentType = new DERObjectIdentifier(ID_PKCS7_DATA);
			contentInfo.addObject(contentType);
			if (content != null) {
				DEROctetString derContent = new DEROctetString(content);
				DERTaggedObject contentv = new DERTaggedObject(0, derContent);
				contentInfo.addObject(contentv);
			}
			//---------------------------------------------------------
			//证书链
			DERConstructedSet cs = new DERConstructedSet();

			// Each certificate's encoding is read back into a DERObject so the SET holds parsed
			// structures.
			Iterator iter = certs.iterator();
			while (iter.hasNext()) {
				X509Certificate cert = (X509Certificate) iter.next();
				DERInputStream derInput = new DERInputStream(
						new ByteArrayInputStream(cert.getEncoded()));
				cs.addObject((DERObject) derInput.readObject());
			}
			//---------------------------------------------------------
			DERConstructedSequence signerInfos = new DERConstructedSequence();
			// The signer is identified by its certificate's issuer name and serial number; no
			// signed attributes are written in this form.
			DERInteger signerInfosVersion = new DERInteger(signerversion);
			signerInfos.addObject(signerInfosVersion);
			byte[] objName = signCert.getIssuerX500Principal().getEncoded();
			ASN1InputStream derInput2 = new ASN1InputStream(objName);
			ASN1Sequence as1 = (ASN1Sequence) derInput2.readObject();
			IssuerAndSerialNumber issuerinfo = new IssuerAndSerialNumber(new X509Name((ASN1Sequence)as1),new DERInteger(signCert.getSerialNumber()));
			signerInfos.addObject(issuerinfo);
			signerInfos.addObject(new AlgorithmIdentifier(new DERObjectIdentifier(digestAlgorithm),null));
			signerInfos.addObject(new AlgorithmIdentifier(new DERObjectIdentifier(digestEncryptionAlgorithm),null));
			DEROctetString enc = new DEROctetString(encryptedDigest);
			signerInfos.addObject(enc);
			//---------------------------------------------------------
			//构建signedData
			DERConstructedSequence cnsSigndata = new DERConstructedSequence();
			// Field order is version, digest algorithms, content, certificates [0], optional CRLs
			// [1], signer infos.
			DERInteger version = new DERInteger(this.version); 
			cnsSigndata.addObject(version);
			cnsSigndata.addObject(digestAlgorithms);
			cnsSigndata.addObject(contentInfo);
			DERTaggedObject taggObject = new DERTaggedObject(false,0,cs);
			cnsSigndata.addObject(taggObject);
			
			if (crls.size()>0){
				//crl
				DERConstructedSet crlset = new DERConstructedSet();
				// CRLs are written only when present, tagged [1] in the same way as the
				// certificates.
				iter = crls.iterator();
				while (iter.hasNext()) {
					X509CRL crl = (X509CRL) iter.next();
					DERInputStream derInput = new DERInputStream(
							new ByteArrayInputStream(crl.getEncoded()));
					crlset.addObject((DERObject) derInput.readObject());
				}
				DERTaggedObject crltaggObject = new DERTaggedObject(false,1,crlset);
				cnsSigndata.addObject(crltaggObject);
			}
			
			DERConstructedSet cSet = new DERConstructedSet();
			cSet.addObject(signerInfos);
			cnsSigndata.addObject(cSet);
			
			//-----------------------------------------------------------------------
			DERConstructedSequence cnsContentInfo = new DERConstructedSequence();
			// Exactly one SignerInfo goes in the set; the whole SignedData is wrapped under [0]
			// after the SignedData OID.
			DERObjectIdentifier rootOID  = new DERObjectIdentifier(ID_PKCS7_SIGNED_DATA);
			cnsContentInfo.addObject(rootOID);
			DERTaggedObject rootContent = new DERTaggedObject(0, cnsSigndata);
			cnsContentInfo.addObject(rootContent);
			//-----------------------------------------------------------------------

			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Any failure while building or writing is rethrown as a RuntimeException carrying
			// only the original exception's text.
			DEROutputStream dos = new DEROutputStream(baos);

			dos.writeObject(cnsContentInfo);
			dos.close();
			return baos.toByteArray();
			
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
		
	}

	
	/**
	 * Needs the key constructor's Signature and a prior update or updateRequest for
	 * timeStampOriginalData and signDate; flag decides whether the certificates field is written,
	 * and each call signs afresh.
	 */
	public byte[] getEncoded(boolean flag)
	{
		try {
			//-----------数字摘要算法集合---------------------------------------
			DERConstructedSet digestAlgorithms = new DERConstructedSet();
			// Same digest algorithm set construction as the other encoder.
			Iterator iterItem2 = digestalgos.iterator();
			while (iterItem2.hasNext()) {
				AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(new DERObjectIdentifier(((String) iterItem2.next())),null);
				digestAlgorithms.addObject(algorithmIdentifier);
			}
			
			//--------------时间戳内容-------------------------------------------
			DERConstructedSequence contentInfo = new DERConstructedSequence();
			// The stored request bytes become the eContent under ID_ct_TSTInfo.
			DERObjectIdentifier contentType = new DERObjectIdentifier(ID_ct_TSTInfo);
			contentInfo.addObject(contentType);

			DEROctetString derContent = new DEROctetString(this.timeStampOriginalData);
			DERTaggedObject contentv = new DERTaggedObject(0, derContent);
			contentInfo.addObject(contentv);
			
			//---------------------证书链-------------------------------------------
			DERConstructedSet cs = new DERConstructedSet();

			Iterator iter = certs.iterator();
			while (iter.hasNext()) {
				X509Certificate cert = (X509Certificate) iter.next();
				DERInputStream derInput = new DERInputStream(
											new ByteArrayInputStream(cert.getEncoded()));
				cs.addObject((DERObject) derInput.readObject());
			}
			//---------------------签名者信息-------------------------------------------
			DERConstructedSequence signerInfos = new DERConstructedSequence();
			// Signer info fields go in order: version, issuer and serial, digest algorithm, signed
			// attributes, signature algorithm, signature value.
			DERInteger signerInfosVersion = new DERInteger(signerversion);
			signerInfos.addObject(signerInfosVersion);
			byte[] objName = signCert.getIssuerX500Principal().getEncoded();
			ASN1InputStream derInput2 = new ASN1InputStream(objName);
			ASN1Sequence as1 = (ASN1Sequence) derInput2.readObject();
			IssuerAndSerialNumber issuerinfo = new IssuerAndSerialNumber(new X509Name((ASN1Sequence)as1),new DERInteger(signCert.getSerialNumber()));
			signerInfos.addObject(issuerinfo);
			signerInfos.addObject(new AlgorithmIdentifier(new DERObjectIdentifier(digestAlgorithm),null));
			//---------------authenticatedAttributes
			DERConstructedSequence cnsSig = new DERConstructedSequence();
			// Three attributes follow: content type ID_ct_TSTInfo, signing time from signDate as
			// UTCTime, and the digest of the eContent.
			DERObjectIdentifier id_ts_contentType = new DERObjectIdentifier(ID_ts_contentType);
			DERObjectIdentifier id_ct_TSTInfo = new DERObjectIdentifier(ID_ct_TSTInfo);
			DERConstructedSet cnsSet0  = new DERConstructedSet();
			cnsSet0.addObject(id_ct_TSTInfo);
			cnsSig.addObject(id_ts_contentType);
			cnsSig.addObject(cnsSet0);
	    
			DERConstructedSequence cnsSig2 = new DERConstructedSequence();
			DERObjectIdentifier id_ts_signingTime = new DERObjectIdentifier(ID_ts_signingTime);
			DERConstructedSet cnsSet1  = new DERConstructedSet();
			cnsSet1.addObject(new DERUTCTime(this.signDate));
			cnsSig2.addObject(id_ts_signingTime);
			cnsSig2.addObject(cnsSet1);
	      
			DERConstructedSequence cnsSig3 = new DERConstructedSequence();
			DERObjectIdentifier id_ts_messageDigest = new DERObjectIdentifier(ID_ts_messageDigest);
			DERConstructedSet cnsSet2  = new DERConstructedSet();
			// getAlgName turns the digest OID into a name such as "SHA256", and the provider is
			// taken from sig so digest and signature come from the same provider.
			MessageDigest md = MessageDigest.getInstance(getAlgName(this.digestAlgorithm), this.sig.getProvider());
			md.update(this.timeStampOriginalData);
			byte[] digest = md.digest();
			cnsSet2.addObject(new DEROctetString(digest));
			cnsSig3.addObject(id_ts_messageDigest);
			cnsSig3.addObject(cnsSet2);
			
			DERConstructedSet cnsSetAll  = new DERConstructedSet();
			cnsSetAll.addObject(cnsSig);
			cnsSetAll.addObject(cnsSig2);
			cnsSetAll.addObject(cnsSig3);
			// The SET-tagged encoding is what gets signed, matching the 0x31 header verify
			// rebuilds; the copy changes only the first byte to 0xA0 (constructed,
			// context-specific 0), so its length bytes remain valid.
			byte[] bs = cnsSetAll.getEncoded();
			byte[] bs2 = (byte[])bs.clone();
			bs2[0]=(byte)(0x20|0x80);	//授权属性标记为上下文文专用属性
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bs2);
			signerInfos.addObject(new ASN1InputStream(inputStream).readObject());
			// The signature covers only the attributes; the content is bound through the
			// message-digest attribute, and sign leaves sig reset for the next call.
			this.sig.update(bs);
			this.encryptedDigest = this.sig.sign();
			//------------------authenticatedAttributes
			signerInfos.addObject(new AlgorithmIdentifier(new DERObjectIdentifier(this.digestEncryptionAlgorithm),null));

			DEROctetString enc = new DEROctetString(this.encryptedDigest);
			signerInfos.addObject(enc);
			// 构建signedData
			DERConstructedSequence cnsSigndata = new DERConstructedSequence();
			// Same SignedData layout as the other encoder, except that certificates are written
			// only when flag is true.
			DERInteger version = new DERInteger(this.version);
			cnsSigndata.addObject(version);
			cnsSigndata.addObject(digestAlgorithms);
			cnsSigndata.addObject(contentInfo);
			if (flag) {
				DERTaggedObject taggObject = new DERTaggedObject(false, 0, cs);
				cnsSigndata.addObject(taggObject);
			}
			if (this.crls.size() > 0) {
				// crl
				DERConstructedSet crlset = new DERConstructedSet();
				// CRLs are added whenever any are held, independently of flag.
				iter = this.crls.iterator();
				while (iter.hasNext()) {
					X509CRL crl = (X509CRL) iter.next();
					DERInputStream derInput = new DERInputStream(new ByteArrayInputStream(crl.getEncoded()));
					crlset.addObject((DERObject) derInput.readObject());
				}
				DERTaggedObject crltaggObject = new DERTaggedObject(false, 1, crlset);
				cnsSigndata.addObject(crltaggObject);
			}
			
			//SignerInfos
			DERConstructedSet cSet = new DERConstructedSet();
			// Exactly one SignerInfo goes in the set.
			cSet.addObject(signerInfos);
			cnsSigndata.addObject(cSet);
			
			//------------
			DERConstructedSequence cnsContentInfo = new DERConstructedSequence();
			// Outer ContentInfo: SignedData OID followed by the SignedData under [0].
			DERObjectIdentifier rootOID  = new DERObjectIdentifier(ID_PKCS7_SIGNED_DATA);
			cnsContentInfo.addObject(rootOID);
			DERTaggedObject rootContent = new DERTaggedObject(0, cnsSigndata);
			cnsContentInfo.addObject(rootContent);
			//---------------

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Any failure is rethrown as a RuntimeException carrying only the original exception's
			// text.
			DEROutputStream dos = new DEROutputStream(baos);

			dos.writeObject(cnsContentInfo);
			dos.close();
			return baos.toByteArray();
			
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Set only by the parsing constructor; null otherwise.
	 */
	@Override
	public byte[] getOriginalHashByte() {
		return originalHashByte;
	}

	@Override
	public String getSerialNumber() {
		// Lowercase hex from the parser, or whatever setSerialNumber last stored.
		return serialNumber;
	}

	/**
	 * Full TLV of the parsed signer certificate, empty when none was found, and null for objects
	 * not built by parsing.
	 */
	byte[] signCertByte = null;
	@Override
	public byte[] getSignCertByte(){
		return this.signCertByte;
	}
	
	/**
	 * Set only when the parsed data holds a signer certificate.
	 */
	byte[] signCertTBS = null;
	public byte [] getSignCertTBS()
	{
		return this.signCertTBS;
	}
	public byte[] getSignValue()
	{
		// Returns the internal array, not a copy.
		return this.encryptedDigest;
	}
	public X509Certificate getSigningCertificate()
	{
		return signCert;
	}
	public int getSigningInfoVersion()
	{
		return this.signerversion;
	}
	
	@Override
	public byte[] getTimeByte() {
		return timeByte;
	}

	public int getVersion()
	{
		return this.version;
	}
	
	public void reset()
	{
		try
		{
			// Creates a Signature from the default providers when none exists, then uses verify
			// mode without a private key (which needs signCert) and sign mode with one.
			if (sig == null)
				sig = Signature.getInstance(getDigestAlgorithm());
			if (privKey == null)
				sig.initVerify(signCert.getPublicKey());
			else
				sig.initSign(privKey);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.toString());
		}
	}

	public void setSerialNumber(String serialNumber) {
		// Overrides the value the parser supplied.
		this.serialNumber = serialNumber;
	}

	/* 
	 * Updates the signature with a single byte.
	 */

	public void update(byte b) throws java.security.SignatureException
	{
		// Feeds sig directly, unlike the array overload, which only builds the request and never
		// touches sig.
		sig.update(b);
	}
	
	public void update(byte[] data, int off, int len) throws IOException
	{
		// The nonce is a random non-negative value below 2^64; the time is formatted in UTC as 14
		// digits followed by "Z".
		BigInteger nonce=new BigInteger(64, new SecureRandom());
		SimpleDateFormat foo = new SimpleDateFormat ("yyyyMMddHHmmss'Z'");
		foo.setTimeZone(TimeZone.getTimeZone("Zulu"));
		this.signDate = new Date();
		String bar = foo.format(this.signDate);
		DERConstructedSequence cnsTimeStampReq = new DERConstructedSequence(); 
		DERInteger versionInts = new DERInteger(1);

		DERObjectIdentifier policy = new DERObjectIdentifier("1.3.6.1.5.5.7.3.8");

		DERConstructedSequence cnsMessageImprint = new DERConstructedSequence();
		DERConstructedSequence algSeq = new DERConstructedSequence(); 
		DERObjectIdentifier algOid = new DERObjectIdentifier("1.3.14.3.2.26");  
		algSeq.addObject(algOid);

		DEROctetString deroct = null;
		if (data != null) {
			// The bytes are used as the hashed message unchanged, so the caller passes a SHA-1
			// digest; copyOfRange pads with zeros when off + len runs past the array and throws
			// when off exceeds its length.
			deroct = new DEROctetString(Arrays.copyOfRange(data, off, off + len));
		}
		cnsMessageImprint.addObject(algSeq);
		cnsMessageImprint.addObject(deroct);
		DERInteger nc = new DERInteger(nonce);
		DERGeneralizedTime deGen = new DERGeneralizedTime(bar);

		// Order is version, policy, messageImprint, nonce, time.
		cnsTimeStampReq.addObject(versionInts);
		cnsTimeStampReq.addObject(policy);
		cnsTimeStampReq.addObject(cnsMessageImprint);
		cnsTimeStampReq.addObject(nc);
		cnsTimeStampReq.addObject(deGen);

		// Replaces any earlier request; getEncoded(boolean) signs whichever was stored last.
		this.timeStampOriginalData = cnsTimeStampReq.getEncoded();
	}
	
	
	public void updateRequest(byte[] s) throws IOException
	{		
		/**<MessageImprint  
      * hashAlgorithm                AlgorithmIdentifier, 
      * hashedMessage                OCTET STRING  
      * } 
      * 
      * TimeStampReq ::= SEQUENCE {  
      * version                      INTEGER  { v1(1) },
      * messageImprint               MessageImprint, 
      * reqPolicy                    TSAPolicyId             OPTIONAL, 
      * nonce                        INTEGER                 OPTIONAL, 
      * certReq                      BOOLEAN                 DEFAULT FALSE, 
      * extensions                   [0] IMPLICIT Extensions OPTIONAL  
      * } 
      */ 
		
		ASN1InputStream derInput = new ASN1InputStream(s);
		// The input must decode to a sequence whose element 1 is a sequence, as in createRequest's
		// output; only that messageImprint is reused.
		ASN1Sequence obj = (ASN1Sequence) derInput.readObject();
		ASN1Sequence tsReq = (ASN1Sequence)obj.getObjectAt(1);//获取messageImprint域字段
		BigInteger nonce=new BigInteger(64, new SecureRandom());
		SimpleDateFormat foo = new SimpleDateFormat ("yyyyMMddHHmmss'Z'");
		foo.setTimeZone(TimeZone.getTimeZone("Zulu"));
		this.signDate = new Date();
		String bar = foo.format(this.signDate);
		// The rest is rebuilt as in update, with a new nonce and the current time recorded in
		// signDate.
		DERConstructedSequence cnsTimeStampReq = new DERConstructedSequence(); 
		DERInteger versions = new DERInteger(1);
		DERObjectIdentifier policy = new DERObjectIdentifier("1.3.6.1.5.5.7.3.8");
		
		
		DERConstructedSequence algSeq = new DERConstructedSequence();
		DERObjectIdentifier algOid = new DERObjectIdentifier("1.3.14.3.2.26");//使用什么样的hash算法对原文进行hash计算
		algSeq.addObject(algOid);
		
		ASN1Sequence cnsMessageImprint = tsReq;
		DERInteger nc = new DERInteger(nonce);
		DERGeneralizedTime deGen = new DERGeneralizedTime(bar);
	
		cnsTimeStampReq.addObject(versions);
		cnsTimeStampReq.addObject(policy);
		cnsTimeStampReq.addObject(cnsMessageImprint);
		cnsTimeStampReq.addObject(nc);
		cnsTimeStampReq.addObject(deGen);
		// Replaces any earlier request bytes.
		this.timeStampOriginalData = cnsTimeStampReq.getEncoded();
		
	}

	/*
	 * Verifies the signed attributes against the given certificate, or the signing certificate when none is given.
	 */
	public boolean verify(byte[] cert) throws InvalidKeyException, NoSuchAlgorithmException,
			SignatureException, CertificateException
	{
		// A fresh Signature from the default providers is used each time; the algorithm name comes
		// from the stored OIDs.
		sig = Signature.getInstance(getDigestAlgorithm());
		if (cert == null) {
			// With no certificate given, signCert's public key is used.
			sig.initVerify(signCert.getPublicKey());
		} else {
			X509Certificate x509Cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cert));
			sig.initVerify(x509Cert.getPublicKey());
		}
		// finalOriginalData is filled only by the parsing constructor, so verify applies to parsed
		// objects.
		sig.update(finalOriginalData);
		return sig.verify(encryptedDigest);
	}

}

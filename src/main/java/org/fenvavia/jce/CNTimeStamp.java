/*
 * Parses and builds timestamp tokens laid out as PKCS#7 SignedData. The byte[] constructor runs
 * FastTimeStamp over the input and uses item offsets to copy out the certificates, CRLs, digest
 * algorithm ids, versions, content, signature value and signed attributes. verify then checks the
 * stored signature against those attributes. To issue a token, the certificate-array constructor
 * fixes the versions, algorithms and signer, update or updateRequest builds fresh content and
 * signDate, and getEncoded wraps that content with attributes, certificates and a signature
 * obtained through WrapCard. createRequest stands apart and only encodes a request sequence from a
 * digest.
 */
package org.fenvavia.jce;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.cert.CRLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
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
import org.fenvavia.asn1.x509.CertificateList;
import org.fenvavia.asn1.x509.TBSCertificateStructure;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.FX509Certificate;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.timestamp.FastTimeStamp;
import org.fenvavia.jce.interfaces.TimeStampInterface;
import org.fenvavia.jce.provider.X509CRLObject;
import org.fenvavia.jce.provider.X509CertificateObjectFP;

public class CNTimeStamp implements PKCSObjectIdentifiers, TimeStampInterface
{

	Hashtable isAndsns;
	/**
	 * Set only by update and updateRequest; getEncoded writes it as the signingTime attribute.
	 */
	Date signDate;
	/**
	 * DER content built by update or updateRequest; getEncoded embeds it as the encapsulated
	 * content and hashes it for the messageDigest attribute.
	 */
	byte[] timeStampOriginalData;
	/**
	 * Only the byte[] constructor fills this: the signed attributes re-tagged as a SET, which is
	 * the byte string verify checks the signature against.
	 */
	private byte[] finalOriginalData =null;   //要验证签名的原文
	private byte[] originalHashByte = null;      //要验证签名的原文的HASH值
	private byte[] timeByte = null;              //要验证签名的签名时间
	private String serialNumber = null;
	/**
	 * getEncoded adds certificates to its output only while this and the digitalSign argument are
	 * both true; only updateRequest changes it, using the request's boolean.
	 */
	private boolean isAttachServerCert = true;

	/** Pkc7 签名数据 */
	byte[] bsPKCS7 = null;
	/** FastParser解析的Pkc7结构 */
	FastTimeStamp fxPKCS7 = null;
	/** JCA Provider */
	String provider = "";
	/** 包含的证书 */
	Collection certs; /* of CertificateObject */
	/** 包含证书的编码 */
	DERObject[] certsEncoded;
	/** 包含的CRL */
	Collection crls; /* of CertificateCRLObject */



	/** 签名者证书 */
	byte[] signCertByte;
	/**
	 * Taken from the embedded signer certificate in the byte[] constructor, or from certs[0] in
	 * the array constructor; getEncoded reads issuer and serial from it and passes it to the
	 * signing call.
	 */
	X509CertificateStructure signCert;
	TBSCertificateStructure signCertTBS;

	/** 摘要算法 */
	Set originalDataDigestAlgs;
	/** Pkcs7数据版本号 */
	int version;
	/** 签名信息版本 */
	int signerversion;
	/** 原文 */
	byte[] contentData;
	/** 签名值 */
	byte[] encryptedDigest;
	/** 摘要算法 */
	String digestAlgorithm;
	/** 数字签名算法 */
	String digestEncryptionAlgorithm;


	/**
	 * getEncoded writes these identifiers into the content info and the three signed attributes;
	 * ID_TimeStamping equals the reqPolicy literal used in update and updateRequest.
	 */
	static final String ID_ct_TSTInfo = "1.2.840.113549.1.9.16.1.4";
	static final String ID_ts_contentType = "1.2.840.113549.1.9.3";
	static final String ID_ts_messageDigest = "1.2.840.113549.1.9.4";
	static final String ID_ts_signingTime = "1.2.840.113549.1.9.5";
	static final String ID_TimeStamping = "1.3.6.1.5.5.7.3.8";

	/**
	 * Leaves every field at its default, so certs, crls and originalDataDigestAlgs stay null until
	 * set elsewhere.
	 */
	public CNTimeStamp ()
	{

	}

	/**
	 * IOExceptions from reading CRLs and digest algorithm ids propagate, while certificate
	 * decoding failures surface as RuntimeException. The input array is kept as bsPKCS7, and every
	 * item offset refers into it.
	 */
	public CNTimeStamp (byte[] pkcs7Data) throws IOException,CRLException
	{

		// 使用fast pkcs7 parser 解析PKCS#7数据
		fxPKCS7 = new FastTimeStamp();
		fxPKCS7.pkcs7Data(pkcs7Data);
		provider = this.provider;
		bsPKCS7 = pkcs7Data;

		// 取证书
		ArrayList certsArray = fxPKCS7.getCerts();
		this.certs = new ArrayList();
		certsEncoded = new DERObject[certsArray.size()];
		Item certItem;
		byte[] oneCertByte;
		X509CertificateObjectFP certX509 = null;
		ASN1InputStream as;
		ASN1Sequence nowCert;
		for (int i = 0; i < certsArray.size(); i++)
		{
			certItem = (Item) certsArray.get(i);
			// 根据证书的数据和索引获取证书的数据和Tag
			oneCertByte = new byte[certItem.length + certItem.tagsize];
			// The parser's offset points past the tag and length header, so the copy starts
			// tagsize bytes earlier to take the whole element: offset 10, tagsize 4, length 300
			// copies 304 bytes starting at index 6.
			System.arraycopy(bsPKCS7, certItem.offset - certItem.tagsize, oneCertByte, 0, oneCertByte.length);
			certX509 = new X509CertificateObjectFP(oneCertByte);
			certs.add(certX509);
			as = new ASN1InputStream(new ByteArrayInputStream(oneCertByte));
			try
			{
				nowCert = (ASN1Sequence) as.readObject();
			}
			catch (IOException e)
			{
				// Rethrown unchecked, keeping only the message text of the original exception.
				throw new RuntimeException(e.getMessage());
			}
			// certsEncoded[i] and the i-th entry of certs come from the same bytes, so the two
			// stay index-aligned.
			certsEncoded[i] = nowCert;
		}

		// 获取crl
		ArrayList crlsArray = fxPKCS7.getCrls();
		this.crls = new ArrayList();
		for (int i = 0; i < crlsArray.size(); i++)
		{
			Item crlItem = (Item) crlsArray.get(i);
			// 获取crl的byte数据和Tag
			byte[] oneCrlByte = new byte[crlItem.length + crlItem.tagsize];
			// 根据crl解析的位置和大小获取crl并存放到数组
			System.arraycopy(bsPKCS7, crlItem.offset - crlItem.tagsize, oneCrlByte,
					0, oneCrlByte.length);
			// 将存放crl的数组作为参数传入构造crl
			X509CRLObject oneCrl = null;
			CertificateList cl = null;
			ByteArrayInputStream bAIs = new ByteArrayInputStream(oneCrlByte);
			ASN1InputStream aSN1IS = new ASN1InputStream(bAIs);
			// Unlike certificates, a read failure here propagates as IOException; the cast
			// requires the CRL to decode as a SEQUENCE.
			ASN1Sequence obj = (ASN1Sequence) aSN1IS.readObject();
			cl = new CertificateList(obj);
			oneCrl = new X509CRLObject(cl);

			crls.add(oneCrl);

		}

		// 获取签名证书和签名证书TBS
		Item signCetificate = fxPKCS7.getSignCert();

		signCertByte = DerUtil.getItemDataAndTag(bsPKCS7, signCetificate);

		// When the signer certificate yields no bytes, signCert and signCertTBS stay null, yet
		// verify(null) and getEncoded both read signCert.
		if (signCertByte.length != 0)
		{
			signCert = new X509CertificateStructure((ASN1Sequence) DerUtil
					.getDerObject(signCertByte));
			signCertTBS = signCert.getTBSCertificate();
			Item itemp = fxPKCS7.getSignCert();
			// bsign takes only the certificate's content octets starting at offset, without the
			// tag and length header that signCertByte includes.
			byte[] bsign = new byte[itemp.length];
			System.arraycopy(pkcs7Data, itemp.offset, bsign, 0, itemp.length);
			FX509Certificate signCert = new FX509Certificate();
			signCert.parse(bsign, 0, bsign.length);

		}

		ArrayList digestAlgorithms = fxPKCS7.getDigestAlgorithms();
		// This is a HashSet, so a digest algorithm id listed twice is kept once, and getEncoded
		// later writes the ids in the set's iteration order.
		originalDataDigestAlgs = new HashSet();
		for (int i = 0; i < digestAlgorithms.size(); i++)
		{
			Item di = (Item) digestAlgorithms.get(i);
			byte[] bdi = DerUtil.getItemDataAndTag(bsPKCS7, di);
			ASN1InputStream ass = new ASN1InputStream(bdi);
			ASN1Sequence aNowDig = null;
			try
			{
				aNowDig = (ASN1Sequence) ass.readObject();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
			// Element 0 of each AlgorithmIdentifier is its OID; any parameters are ignored.
			DERObjectIdentifier obj = (DERObjectIdentifier) aNowDig
					.getObjectAt(0);
			originalDataDigestAlgs.add(obj.getId());
		}


		//Pkcs7数据版本
		this.version = fxPKCS7.getVersion();
		//签名信息版本
		this.signerversion = fxPKCS7.getSignInfoVersion();

		// Content, hash, time and the signer's serial number come straight from the parser; the
		// serial is rendered in base 16, so 255 becomes ff.
		Item originalData = fxPKCS7.getRawData();
		contentData = DerUtil.getItemData(bsPKCS7, originalData);
		originalHashByte = fxPKCS7.getOriginalHashByte();
		timeByte = fxPKCS7.getTimeByte();
		//Sn
		serialNumber = fxPKCS7.getIssuerAndSerialNum().getSerialNumber()
				.getSerialNumber().toString(16);

		// 签名值
		Item digestItem = fxPKCS7.getDigest();
		encryptedDigest = DerUtil.getItemData(bsPKCS7, digestItem);

		// 摘要算法
		digestAlgorithm = fxPKCS7.getDigestAlgorithm();
		// 签名摘要算法
		digestEncryptionAlgorithm = fxPKCS7.getDigestEncryptionAlgorithm();

		//待签名原文
		Item DaeItem = fxPKCS7.getAuthenticatedAttributes();
		// The signature covers the signed attributes encoded as a SET, while SignedData stores
		// them under an implicit [0] tag, so the contents are re-wrapped below with tag 0x31 (49)
		// and a fresh DER length.
		byte[] eN = DerUtil.getItemData(bsPKCS7, DaeItem);

		int length = eN.length;
		ArrayList list = DerUtil.getLengthDer(length);
		int length1 = list.size();
		// The buffer holds one tag byte, then the length bytes, then the contents: if getLengthDer
		// returns two entries for 200 content bytes, the buffer holds 203 bytes and the contents
		// start at index 3.
		finalOriginalData = new byte[length + 1 + length1];

		//SET 标签
		finalOriginalData[0] = (byte) 49;

		//长度字节
		for (int i = 0; i < length1; i++)
		{
			// Each list entry is a decimal string turned into one length byte; values above 127
			// wrap to a negative byte that keeps the same bit pattern.
			finalOriginalData[i + 1] = (byte) Integer.parseInt((String) list.get(i));
		}
		System.arraycopy(eN, 0, finalOriginalData, length1 + 1, eN.length);



	}

	/**
	 * Sets up an instance for issuing: both versions are fixed at 1, the digest and signature
	 * algorithm ids are fixed, certs[0] becomes the signer, and every array element, the signer
	 * included, goes into certs. An empty array throws ArrayIndexOutOfBoundsException;
	 * certsEncoded, contentData and finalOriginalData stay null.
	 */
	public CNTimeStamp (X509CertificateStructure[] certs)
	{
		version = 1;
		signerversion = 1;

		this.certs = new ArrayList();
		this.crls = new ArrayList();
		this.originalDataDigestAlgs = new HashSet();
		originalDataDigestAlgs.add("1.2.156.10197.1.401.1");
		this.digestAlgorithm = "1.2.156.10197.1.401";
		this.signCert = certs[0];
		for (int i = 0; i < certs.length; i++)
		{
			this.certs.add(certs[i]);
		}
		this.digestEncryptionAlgorithm = "1.2.156.10197.1.301.1";

	}

	private DERObject getIssuer (byte[] enc)
	{
		try
		{
			DERInputStream aIn = new DERInputStream(new ByteArrayInputStream(
					enc));
			DERConstructedSequence s = (DERConstructedSequence) aIn
					.readObject();
			// A TBS sequence whose first element is tagged carries an explicit version, which
			// shifts the issuer from index 2 to 3 (version, serial, signature algorithm, issuer).
			return (DERObject) s.getObjectAt(
					s.getObjectAt(0) instanceof DERTaggedObject ? 3 : 2
			);
		}
		catch (IOException e)
		{
			throw new Error("IOException reading from ByteArray: " + e);
		}
	}

	/**
	 * Encodes SEQUENCE { INTEGER 1, SEQUENCE { SEQUENCE { OID }, OCTET STRING digest }, BOOLEAN
	 * certReq } without touching instance state; updateRequest reads index 1 of such a sequence as
	 * the message imprint and index 2 as the certificate flag.
	 */
	public byte[] createRequest (byte[] digest, boolean certReq) throws IOException
	{
		DERConstructedSequence tempReq = new DERConstructedSequence();

		DERInteger ts_version = new DERInteger(1);

		DERConstructedSequence messageImprint = new DERConstructedSequence();

		DERConstructedSequence sofware_Algo = new DERConstructedSequence();
		sofware_Algo.addObject(new DERObjectIdentifier("1.2.156.10197.1.401.1"));

		DEROctetString digValue = null;
		if (digest != null)
		{
			digValue = new DEROctetString(digest);
		}

		messageImprint.addObject(sofware_Algo);
		messageImprint.addObject(digValue);

		DERBoolean certReqFlag = new DERBoolean(certReq);

		tempReq.addObject(ts_version);
		tempReq.addObject(messageImprint);
		tempReq.addObject(certReqFlag);

		return tempReq.getEncoded();
	}

	/**
	 * Empty after the array constructor; the byte[] constructor fills it with one X509CRLObject
	 * per CRL in the input.
	 */
	public Collection getCRLs ()
	{
		return crls;
	}

	/**
	 * Filled only by the byte[] constructor, in the same order as the certificates.
	 */
	public DERObject[] getCertEncoded ()
	{
		return certsEncoded;
	}

	public X509CertificateStructure[] getCertificates ()
	{
		return (X509CertificateStructure[]) certs.toArray(new X509CertificateStructure[0]);
	}

	public byte[] getContentData ()
	{
		return contentData;
	}

	/**
	 * update or updateRequest must run first, because the content and signingTime come from
	 * timeStampOriginalData and signDate. The signature is computed only while encryptedDigest is
	 * null, and then reused on later calls until update or updateRequest runs again.
	 */
	public byte[] getEncoded (byte[] userId, boolean digitalSign)
	{



		// Builds the SignedData bottom-up (digest algorithm set, content info, certificate set,
		// signer info) and then the outer ContentInfo; any exception is printed and rethrown as
		// RuntimeException carrying its toString text.
		try
		{
			// A new WrapCard per call supplies both the messageDigest value and the signature.
			WrapCard quatetix = new WrapCard();
			DERConstructedSet originalDataDigestAlgorithms = new DERConstructedSet();
			// Adds one AlgorithmIdentifier with null parameters for each id in
			// originalDataDigestAlgs.
			Iterator originalDataDigestAlgsIter = this.originalDataDigestAlgs.iterator();
			while (originalDataDigestAlgsIter.hasNext())
			{
				AlgorithmIdentifier temp = new AlgorithmIdentifier(new DERObjectIdentifier(
						(String) originalDataDigestAlgsIter.next()), null);
				originalDataDigestAlgorithms.addObject(temp);
			}

			DERConstructedSequence contentInfo = new DERConstructedSequence();
			contentInfo.addObject(new DERObjectIdentifier(ID_ct_TSTInfo));
			DEROctetString a = new DEROctetString(timeStampOriginalData);
			// The content sits under an explicit [0] tag; the certificate set further down uses an
			// implicit one.
			DERTaggedObject b = new DERTaggedObject(0, a);
			contentInfo.addObject(b);


			DERConstructedSet certificates = new DERConstructedSet();
			Iterator certsIter = this.certs.iterator();
			while (certsIter.hasNext())
			{
				X509CertificateStructure x509CertificateStructure = (X509CertificateStructure) certsIter.next();
				// Each certificate is encoded and read back as a DERObject before it joins the
				// set.
				certificates.addObject((new DERInputStream(new ByteArrayInputStream(x509CertificateStructure.getEncoded()))).readObject());
			}

			DERConstructedSequence signerinfo = new DERConstructedSequence();

			signerinfo.addObject(new DERInteger(this.signerversion));

			// The issuer name is round-tripped through its encoding into an X509Name so that
			// IssuerAndSerialNumber can be built from it.
			byte[] b1 = this.signCert.getIssuer().getEncoded();
			ASN1InputStream as = new ASN1InputStream(b1);
			ASN1Sequence ass1 = (ASN1Sequence) as.readObject();
			IssuerAndSerialNumber is = new IssuerAndSerialNumber(new X509Name(ass1), this.signCert.getSerialNumber());
			signerinfo.addObject(is);

			AlgorithmIdentifier ad2 = new AlgorithmIdentifier(new DERObjectIdentifier(this.digestAlgorithm), null);
			signerinfo.addObject(ad2);

			// Each of the three signed attributes is SEQUENCE { attribute OID, SET { value } }:
			// content type, signing time and message digest.
			DERConstructedSequence authenticatedAttributes = new DERConstructedSequence();
			DERObjectIdentifier DRI1 = new DERObjectIdentifier(ID_ts_contentType);
			DERObjectIdentifier DRI2 = new DERObjectIdentifier(ID_ct_TSTInfo);
			DERConstructedSet set1 = new DERConstructedSet();
			set1.addObject(DRI2);
			authenticatedAttributes.addObject(DRI1);
			authenticatedAttributes.addObject(set1);

			DERConstructedSequence ti = new DERConstructedSequence();
			DERObjectIdentifier DRI3 = new DERObjectIdentifier(ID_ts_signingTime);
			DERConstructedSet set2 = new DERConstructedSet();
			DERUTCTime time = new DERUTCTime(this.signDate);
			set2.addObject(time);
			ti.addObject(DRI3);
			ti.addObject(set2);

			DERConstructedSequence md = new DERConstructedSequence();
			DERObjectIdentifier DRI4 = new DERObjectIdentifier(ID_ts_messageDigest);
			DERConstructedSet set3 = new DERConstructedSet();
			// The messageDigest attribute holds quatetix.sm3 over the same bytes embedded as
			// content, which ties the attributes to the content.
			byte[] temp = quatetix.sm3(this.timeStampOriginalData, null, null);
			DEROctetString digest = new DEROctetString(temp);

			set3.addObject(digest);
			md.addObject(DRI4);
			md.addObject(set3);

			DERConstructedSet set4 = new DERConstructedSet();
			set4.addObject(authenticatedAttributes);
			set4.addObject(ti);
			set4.addObject(md);
			// These SET-tagged bytes are exactly what gets signed.
			byte[] sign = set4.getEncoded();

			// Replacing the first byte 0x31 with 0xa0 re-tags the same attributes as context [0]
			// constructed, the form SignerInfo stores. The signed bytes keep the SET tag,
			// mirroring the re-wrapping done by the byte[] constructor.
			byte[] derSign = sign.clone();
			derSign[0] = (byte) (0xa0);
			DERObject obj = null;
			ByteArrayInputStream bAp = new ByteArrayInputStream(derSign);
			ASN1InputStream ASn1 = new ASN1InputStream(bAp);
			obj = ASn1.readObject();
			signerinfo.addObject(obj);

			//获取signValue

			if (this.encryptedDigest == null)
			{
				// After the byte[] constructor this field already holds the input's signature, so
				// a parsed instance gets no new signature here.
				this.encryptedDigest = quatetix.sm3WithSM2Sign(sign, signCert, userId);
			}

			AlgorithmIdentifier ad3 = new AlgorithmIdentifier(new DERObjectIdentifier(this.digestEncryptionAlgorithm), null);
			signerinfo.addObject(ad3);

			DEROctetString aa = new DEROctetString(encryptedDigest);
			signerinfo.addObject(aa);

			// Field order follows SignedData: version, digest algorithms, content info, optional
			// [0] certificates, signer infos.
			DERConstructedSequence ds = new DERConstructedSequence();
			ds.addObject(new DERInteger(this.version));
			ds.addObject(originalDataDigestAlgorithms);
			ds.addObject(contentInfo);
			// Certificates are included only when both flags are true; isAttachServerCert starts
			// true and only updateRequest changes it.
			if (isAttachServerCert==true && digitalSign==true){
				ds.addObject(new DERTaggedObject(false,0, certificates));
			}
			DERConstructedSet set = new DERConstructedSet();
			set.addObject(signerinfo);
			ds.addObject(set);

			// The outer wrapper is the content type identifier followed by the SignedData under
			// explicit [0].
			DERConstructedSequence aaa = new DERConstructedSequence();
			aaa.addObject(
					new DERObjectIdentifier("1.2.156.10197.6.1.4.2.2")
			);
			aaa.addObject(new DERTaggedObject(0, ds));

			ByteArrayOutputStream ao = new ByteArrayOutputStream();
			DEROutputStream dao = new DEROutputStream(ao);
			dao.writeObject(aaa);
			dao.close();
			return ao.toByteArray();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex.toString());
		}
	}

	@Override
	public byte[] getOriginalHashByte ()
	{
		return originalHashByte;
	}

	@Override
	public String getSerialNumber ()
	{
		return serialNumber;
	}

	@Override
	public byte[] getSignCertByte ()
	{
		return signCertByte;
	}

	public org.fenvavia.asn1.x509.TBSCertificateStructure getSignCertTBS ()
	{
		return signCertTBS;
	}

	public byte[] getSignValue ()
	{
		return encryptedDigest;
	}

	public X509CertificateStructure getSigningCertificate ()
	{
		return signCert;
	}

	public int getSigningInfoVersion ()
	{
		return signerversion;
	}

	@Override
	public byte[] getTimeByte ()
	{
		return timeByte;
	}

	public int getVersion ()
	{
		return version;
	}

	public void setSerialNumber (String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	/**
	 * Builds new content SEQUENCE { INTEGER 1, policy OID, message imprint, INTEGER nonce,
	 * GeneralizedTime } from the caller's digest and stores it, together with signDate, for
	 * getEncoded.
	 */
	public void update (byte[] digest) throws IOException
	{

		// The serial number is random on every call. The time is the current UTC second.
		BigInteger serial = new BigInteger(64, new SecureRandom());
		// Cleared so that the next getEncoded signs the new content and time instead of reusing
		// the old signature.
		this.encryptedDigest = null;
		// The literal Z in the pattern is correct only because the formatter's zone is set to Zulu
		// on the next line.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss'Z'");   //格式转换
		simpledateformat.setTimeZone(TimeZone.getTimeZone("Zulu"));
		this.signDate = new Date(); 					       //date对象
		String dateString = simpledateformat.format(signDate).toString(); //date转换成字符串格式

		DERConstructedSequence tempReq = new DERConstructedSequence();

		DERInteger ts_version = new DERInteger(1);
		DERObjectIdentifier reqPolicy = new DERObjectIdentifier("1.3.6.1.5.5.7.3.8");
		DERConstructedSequence messageImprint = new DERConstructedSequence();
		DERConstructedSequence sofware_Algo = new DERConstructedSequence();
		sofware_Algo.addObject(new DERObjectIdentifier("1.2.156.10197.1.401"));
		DEROctetString digValue = null;
		if (digest != null)
		{
			digValue = new DEROctetString(digest);
		}
		messageImprint.addObject(sofware_Algo);
		messageImprint.addObject(digValue);

		// 64 random bits give a non-negative nonce from 0 to 2^64 − 1.
		DERInteger reqNonce = new DERInteger(serial);
		DERGeneralizedTime reqTime = new DERGeneralizedTime(dateString);

		tempReq.addObject(ts_version);
		tempReq.addObject(reqPolicy);
		tempReq.addObject(messageImprint);
		tempReq.addObject(reqNonce);
		tempReq.addObject(reqTime);

		this.timeStampOriginalData = tempReq.getEncoded();
	}


	public void updateRequest (byte[] request) throws IOException
	{
		// Expects a request laid out like createRequest's output: index 1 is copied unchanged as
		// the message imprint, and the cast at index 2 requires a BOOLEAN there.
		ASN1InputStream input = new ASN1InputStream(request);
		ASN1Sequence inputSequence = (ASN1Sequence) input.readObject();
		ASN1Sequence messageImprintSequence = (ASN1Sequence) (inputSequence.getObjectAt(1));
		DERBoolean sc = (DERBoolean) (inputSequence.getObjectAt(2));
		isAttachServerCert = sc.isTrue();
		// Apart from the source of the imprint and the certificate flag, the rest mirrors update:
		// a cleared signature, a random 64-bit nonce and a fresh UTC time.
		this.encryptedDigest = null;

		BigInteger serial = new BigInteger(64, new SecureRandom());
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss'Z'");   //格式转换
		simpledateformat.setTimeZone(TimeZone.getTimeZone("Zulu"));
		this.signDate = new Date(); 					       //date对象
		String dateString = simpledateformat.format(signDate).toString(); //date转换成字符串格式

		DERConstructedSequence tempReq = new DERConstructedSequence();

		DERInteger ts_version = new DERInteger(1);
		DERObjectIdentifier reqPolicy = new DERObjectIdentifier("1.3.6.1.5.5.7.3.8");

		DERInteger reqNonce = new DERInteger(serial);
		DERGeneralizedTime reqTime = new DERGeneralizedTime(dateString);

		tempReq.addObject(ts_version);
		tempReq.addObject(reqPolicy);
		tempReq.addObject(messageImprintSequence);
		tempReq.addObject(reqNonce);
		tempReq.addObject(reqTime);

		this.timeStampOriginalData = tempReq.getEncoded();
	}


	/**
	 * Checks encryptedDigest over finalOriginalData, which only the byte[] constructor sets. A
	 * null cert means the signer certificate embedded in the input is used; otherwise cert is
	 * decoded as DER and used in its place. The result is whatever WrapCard reports.
	 */
	public boolean verify (byte[] cert) throws IOException
	{
		WrapCard quatetix = new WrapCard();

		boolean flag = false;
		if (cert == null)
		{
			flag = quatetix.vefiySM3WithSM2Sign(this.finalOriginalData, this.signCert, this.encryptedDigest);
		}
		else
		{
			X509CertificateStructure signCert = new X509CertificateStructure((ASN1Sequence) DerUtil
					.getDerObject(cert));
			flag = quatetix.vefiySM3WithSM2Sign(this.finalOriginalData, signCert, this.encryptedDigest);
		}

		return flag;
	}

}

/*
 * Builds and reads PKCS#7 signed-and-enveloped messages; encrypt always writes exactly one
 * recipient and one signer. encrypt generates a fresh DESede key and wraps it with an RSA public
 * key. It signs the plaintext with SHA1withRSA, in software or through a P11Interface, encrypts
 * the plaintext under DESede/CBC with a random 8-byte IV, and DER-encodes the whole structure
 * under the signed-and-enveloped content type. decrypt reverses this through FastPkcs7, whose
 * Items are offset/length spans into the caller's p7 array: it checks the recipient serial,
 * unwraps the content key, decrypts the content and verifies the signature against the first
 * embedded certificate. The instance keeps the parser and the fields that encrypt writes between
 * calls.
 */
package org.fenvavia.jce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
import org.fenvavia.asn1.DERSet;
import org.fenvavia.asn1.DERTaggedObject;
import org.fenvavia.asn1.pkcs.PKCSObjectIdentifiers;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.exception.AlgorithmNotFoundException;
import org.fenvavia.jce.exception.CertificateNotMatchException;
import org.fenvavia.jce.exception.DecryptDataException;
import org.fenvavia.jce.exception.DecryptKeyException;
import org.fenvavia.jce.exception.EncryptAlgException;
import org.fenvavia.jce.exception.EncryptDataException;
import org.fenvavia.jce.exception.EncryptKeyException;
import org.fenvavia.jce.exception.P11ConnectException;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.fastparser.EncryptedContentInfo;
import org.fenvavia.jce.fastparser.FastPkcs7;
import org.fenvavia.jce.fastparser.IssuerAndSerialNumber;
import org.fenvavia.jce.fastparser.Item;
import org.fenvavia.jce.fastparser.RecipientInfo;
import org.fenvavia.jce.fastparser.SignedAndEnvelopedData;
import org.fenvavia.jce.fastparser.SignerInfo;
import org.fenvavia.jce.interfaces.P11Interface;

public class PKCS7SignedAndEnvelopedData implements PKCSObjectIdentifiers {

	/**
	 * Parser that each decrypt call feeds anew through pkcs7Data; the Items it returns are offsets
	 * into the array it was last given, so they are read together with that same p7.
	 */
	private FastPkcs7 fxPKCS7 = null;
	
	/**
	 * Content type written as the first element of the encrypted content info by both encrypt
	 * methods.
	 */
	private static final String OID_ENCRYPTCONTENT = "1.2.840.113549.1.7.1";
	
    /**
     * Written, with no parameters, as both the recipient's key-encryption algorithm and the
     * signer's digest-encryption algorithm; getAlgorithmNameByOid maps it back to "RSA".
     */
    private final String OID_RSA_ECB_PKCS1PADDING =
    	"1.2.840.113549.1.1.1";
    /**
     * Outer content type placed first in the root sequence that encrypt writes.
     */
    private final String ID_PKCS7_SIGNED_AND_ENVELOPE_DATA =
    	"1.2.840.113549.1.7.4";
    
    private static final String ID_SHA1 = "1.3.14.3.2.26"; 
    
    /**
     * IV size in bytes for every cipher code in getAlgorithmIdentifier_bjca that takes an IV; 8
     * matches the DES and DESede block size used with CBC here.
     */
    private static final int IV_LENGTH =8;
	
	public PKCS7SignedAndEnvelopedData(){
		
		fxPKCS7 = new FastPkcs7();
	}
	
	/**
	 * Returns the part before the first slash, e.g. "DESede/CBC/PKCS5Padding" gives "DESede",
	 * which decrypt uses as the SecretKeySpec algorithm; a name with no slash makes indexOf return
	 * -1 and substring throw StringIndexOutOfBoundsException.
	 */
	private static String getAlgorithmFromAllName(String allName)
	{
		return allName.substring(0, allName.indexOf("/"));
	}

	/**
	 * 返回算法参数值
	 * @param algid_int
	 * @return
	 */
	private static AlgorithmIdentifier getAlgorithmIdentifier_bjca(int algid_int){
		
		DEROctetString derIv = null;

		boolean hasIV = false;

		String sOID = null;
		
		if(algid_int==10){			//RC4
			sOID = "1.2.840.113549.3.4";
		}
		else if(algid_int==13){		//RC2
			sOID = "1.2.840.113549.3.2";
			hasIV = true;
		}
		else if(algid_int==12){		//3DES
			sOID = "1.2.840.113549.3.7";
			hasIV = true;
		}
		else if(algid_int==11){		//DES
			sOID = "1.3.14.3.2.7";
			hasIV = true;
		}
		else if(algid_int==14){
			sOID = "2.16.840.1.101.3.4.2";
			hasIV = true;
		}
		

		// A new IV is drawn on every call, so it travels with the message in the parameters
		// instead of being fixed.
		if(hasIV){
			byte ivinit[] = new byte[IV_LENGTH];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(ivinit);
			derIv = new DEROctetString(ivinit);
		}

		DERConstructedSequence td = new DERConstructedSequence();

		td.addObject(derIv);

		return new AlgorithmIdentifier(new DERObjectIdentifier(sOID), td);
	}
	
	/**
	 * 根据算法OID返回算法名称
	 * @param oid
	 * @return
	 * @throws AlgorithmNotFoundException
	 */
	private static String getAlgorithmNameByOid(String oid) throws AlgorithmNotFoundException{
	       
		String algName = "";
		oid = oid.trim();
		if(oid.equals("1.2.840.113549.3.7")) 		//3des算法OID
			algName = "DESede/CBC/PKCS5Padding";
		else if(oid.equals("1.3.14.3.2.7")) 		//DES算法OID
			algName = "DES/CBC/PKCS5Padding";
		else if(oid.equals("1.3.14.3.2.26")) 		//SHA1算法OID 
			algName = "SHA1";
		else if(oid.equals("1.2.840.113549.1.1.1"))	//RSA算法OID
			algName = "RSA";
		else 
			throw new AlgorithmNotFoundException("暂时不支持此种算法 oid: " + oid);
		
	    return algName;
	    
	}
	
	/**
	 * Reassigned by each encrypt call: a set with the single SHA-1 OID string, the CRLs passed in,
	 * and the whole signing chain.
	 */
	private Set digestalgos;
	private Collection crls;
	private Collection certs;

	/**
	 * Set by encrypt to signChain[0], whose issuer and serial identify the signer in the signer
	 * info.
	 */
	private X509Certificate signCert;
	
	/**
	 * 用软证书解密p7
	 * @param p7
	 * @param publicCert
	 * @param priKey
	 * @return outPlainData 明文数据
	 * @throws Exception
	 */
	public byte[] decrypt(byte p7[] , Certificate publicCert , PrivateKey priKey) throws Exception
	{
		// pkcs7Data must succeed before getSignedAndEnvelopedData is read; a false return stops
		// here with SecurityException.
		if (!fxPKCS7.pkcs7Data(p7)) {
			throw new SecurityException("can't decode PKCS7EnvlopedData object");
		}
			
	    byte outPlainData[] = null;
	    
	    SignedAndEnvelopedData sed = fxPKCS7.getSignedAndEnvelopedData();
	    
	    List recipient = sed.getRecipientInfo();
		// Only the first RecipientInfo is used; an empty list throws IndexOutOfBoundsException.
		RecipientInfo rep0 = (RecipientInfo) recipient.get(0);
		Item issNum = rep0.getIssuerAndSerialNumber();
		
        IssuerAndSerialNumber isNum = new IssuerAndSerialNumber(p7 , issNum);
        
        Item issuer = isNum.getIssuer();	
    	/** 颁发者 **/
    	byte[] issD = new byte[ issuer.length ];
    	byte b[] = DerUtil.getItemDataAndTag(p7, issuer);
    	ASN1InputStream io = new ASN1InputStream(b);
    	
    	ASN1Sequence seq = null;
    	String subject = "" ;
    	// A malformed issuer name is printed and ignored; the match below depends only on serial
    	// numbers.
    	try {
			 seq = ASN1Sequence.getInstance(io.readObject());
			 subject = new X509Name(seq).toString();
			 io.close();
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		    	
    	
    	BigInteger recipientSerialNumber = isNum.getSerialNumber().getSerialNumber();
    	
    	
    	// Serials are compared as base-16 strings; BigInteger.toString(16) drops leading zeros and
    	// uses lowercase, so 4096 becomes "1000" and equal values give equal strings.
    	String hexSNum = recipientSerialNumber.toString(16);
    	
    	
    	
    	((X509Certificate)publicCert).getIssuerDN().toString();
    	// The recipient is matched against the supplied certificate by serial alone; a mismatch
    	// throws CertificateNotMatchException before the private key is used.
    	BigInteger publicCert1 = ((X509Certificate)publicCert).getSerialNumber();
    	
    	
    	String sNum = publicCert1.toString(16);
    	
    	
    	//检查证书是否匹配 发送和接收匹配
    	if(sNum.equals(hexSNum)==false)
    	{
    		throw new CertificateNotMatchException("Certification is not match");
    	}
    	
    	byte [] encryKey = rep0.getEncKey();
    	
    	byte[] contentKey; 

		try {

			// Unwraps the content key with the caller's private key; any failure, such as a wrong
			// key or bad padding, becomes DecryptKeyException carrying only the message.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			contentKey = cipher.doFinal(encryKey);

		} catch (Exception e) {

			throw new DecryptKeyException(e.getMessage());
		}
    	

		/** 获取解密算法 **/
    	
		    	
		EncryptedContentInfo ecd = sed.getEncryptedContentInfo();
		Item contentEnAlg = ecd.getContentEncryptionAlgorithm();
    	
    	//获取到相应的数据的数组
    	byte[] contentEnAlgData = new byte[ contentEnAlg.length ] ;
    	// Copies the bytes the algorithm Item spans and parses them as an AlgorithmIdentifier. A
    	// parse failure, or an OID unknown to getAlgorithmNameByOid, is printed and leaves alName
    	// empty, so Cipher.getInstance below fails and the call ends in DecryptDataException.
    	System.arraycopy(p7,contentEnAlg.offset,  contentEnAlgData, 0, 
    			(((byte[]) (contentEnAlgData)).length));
    	
    	AlgorithmIdentifier ai = null;

		String alName = "";	
		
    	//获取算法的OID 

		ASN1InputStream io1 = new ASN1InputStream(contentEnAlgData);

		try {

			ai = AlgorithmIdentifier.getInstance(io1.readObject());

			alName = ai.getObjectId().getId();

    		alName = getAlgorithmNameByOid(alName);
    		
		} catch (Exception e) {

			e.printStackTrace();
			alName = "";
		}
		

		String alg = alName;
		
		

    	IvParameterSpec iv = null;

    	//获取IV向量 
    	Item ivitem= ecd.getIvParameter();
    	
    	// Reads an outer tag and length, then an inner tag at b[2] and inner length at b[3], with
    	// the IV starting at b[4]. For the shape encrypt writes, 30 0A 04 08 plus 8 bytes, b[3] is
    	// 8 and 8 IV bytes are copied. An inner 05 00 (ASN.1 NULL) or an empty item leaves iv
    	// null. b[3] is a signed one-byte length, so only lengths below 128 can be read.
    	b = DerUtil.getItemDataAndTag(p7, ivitem);
    	if(b.length != 0 && (b[2] != 0x05 || b[3] != 0x00))
    	{
        	byte _v_ [] = new byte[b[3]];
        	System.arraycopy(b, 4, _v_, 0, _v_.length);
        	
        	iv = new IvParameterSpec(_v_);
    	}
	
    	//获取到加密内容的数据 

    	Item itemEndata = ecd.getEncryptedContent();
    	// Ciphertext bytes are copied out of p7 by the Item's offset and length.
    	byte enData[] = new byte[ itemEndata.length ];
    	System.arraycopy(p7, itemEndata.offset,  enData, 0, 
    			(((byte[]) (enData)).length));

		try {

			Cipher cipher = Cipher.getInstance(alg);
			// The key spec algorithm is alg up to the slash, e.g. DESede; any init, IV or padding
			// failure becomes DecryptDataException.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(contentKey,getAlgorithmFromAllName(alg)), iv);
			outPlainData = cipher.doFinal(enData);

		} catch (Exception e) {
			e.printStackTrace();
			throw new DecryptDataException(e.getMessage());
		}

	
    	MessageDigest md = MessageDigest.getInstance("SHA1");
    	md.update(outPlainData);
    	byte outData [] = md.digest();
		    	
    	Item cert_el = sed.getCertificates();
    	
    	    	
    	List items = new ArrayList();

		DerUtil.parseSequence(p7, cert_el, items);
		
		// The first element of the certificates field is taken as the signer certificate; if
		// parseSequence yields nothing, get(0) throws IndexOutOfBoundsException.
		Item item0 = (Item) items.get(0);
		
		byte inDataItem[] = new byte[ item0.length ];
		System.arraycopy(p7, item0.offset, inDataItem, 0, (((byte[]) (inDataItem)).length));
		
		ByteArrayInputStream in = new ByteArrayInputStream(inDataItem);  
   	    CertificateFactory cf = CertificateFactory.getInstance("X.509");
   	    // Parsed with the platform X.509 factory; its hex serial feeds the signer check and its
   	    // public key feeds verification.
   	    X509Certificate signcert = (X509Certificate) cf.generateCertificate(in);
   	    
   	    subject = signcert.getIssuerDN().getName() ;
   	    sNum = signcert.getSerialNumber().toString(16);
    	
    	
    	Item crl_el = sed.getCrls();
    	
    	
    	Item sin_el = sed.getSignerInfos();
        // SignerInfo is built over the span of the signerInfos element inside p7.
        SignerInfo sig = new SignerInfo( p7 , sin_el.offset , sin_el.length);
        
        
        Item issNum1 = sig.getIssuerAndSerialNumber();
        IssuerAndSerialNumber isNum1 = new IssuerAndSerialNumber(p7 , issNum1);
        
        Item issuer1 = isNum1.getIssuer();	
    	b = new byte[ issuer1.length ];
    	b = DerUtil.getItemDataAndTag(p7, issuer1);
    	io = new ASN1InputStream(b);
    	
    	seq = null;
    	subject = "" ;
    	try {
			seq = ASN1Sequence.getInstance(io.readObject());
			subject = new X509Name(seq).toString();
			io.close();
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
    	// Same hex-serial rule as the recipient check: the signer info's serial must equal the
    	// embedded certificate's, otherwise CertificateNotMatchException.
    	recipientSerialNumber = isNum1.getSerialNumber().getSerialNumber();
    	
    	
    	 hexSNum = recipientSerialNumber.toString(16);
    	
    	//检查签名者证书是否匹配
    	if(hexSNum.equals(sNum)==false)
    	{
    		throw new CertificateNotMatchException("signer's Certificate is not match");
    	}
    	
    	Item digestAlgorithm = sig.getDigestAlgorithm();
    	// Digest and digest-encryption OIDs are read from p7 as dotted strings.
    	String signsource = DerUtil.toDERObjectIdentifier(p7 , digestAlgorithm.offset,digestAlgorithm.length);
    	
    	
    	
    	Item digestEncAlg = sig.getDigestEncryptionAlgorithm();
    	String signenc=DerUtil.toDERObjectIdentifier(p7 , digestEncAlg.offset,digestEncAlg.length);
    	
      
    	Item encryptDig = sig.getEncryptedDigest();
    	byte edt[] = new byte[ encryptDig.length ];
    	System.arraycopy(p7 , encryptDig.offset ,edt ,0 ,encryptDig.length);
    	
    	// An unknown digest OID, or an unknown encryption OID after a SHA-1 digest, throws from
    	// inside this condition. The else branch covers a known non-SHA-1 digest or a known
    	// non-RSA encryption OID. The signature covers the decrypted plaintext, matching encrypt,
    	// which signs p_data before encrypting it.
    	if("SHA1".equals(getAlgorithmNameByOid(signsource)) && "RSA".equals(getAlgorithmNameByOid(signenc)))
    	{
	    	Signature sig2 = Signature.getInstance("SHA1withRSA");
	    	sig2.initVerify(signcert);
	    	sig2.update(outPlainData);
	    	if(sig2.verify(edt)==false)
	    	{
	    		throw new Exception("signer's Certificate is not right !");
	    	}
    	}
    	else
    	{
    		throw new AlgorithmNotFoundException("暂时不支持此种签名算法 oid: " + signsource + ", " + signenc);
    	}
    	
    	// Reached only after the signature has verified.
    	return outPlainData;
		
	}
	/**
	 * 用硬证书解密p7
	 * @param p7
	 * @param cert
	 * @param keyType
	 * @param p11
	 * @param pin
	 * @return
	 * @throws Exception
	 */
	public byte[] decrypt(byte p7[] , Certificate cert , P11Interface p11 , String keyType , String pin)throws Exception
	{
		if (!fxPKCS7.pkcs7Data(p7)) {
			throw new SecurityException("can't decode PKCS7EnvlopedData object");
		}
			
	    byte outPlainData[] = null;
	    
	    SignedAndEnvelopedData sed = fxPKCS7.getSignedAndEnvelopedData();
	    
	    List recipient = sed.getRecipientInfo();
		// Only the first RecipientInfo is matched against cert; an empty list throws
		// IndexOutOfBoundsException.
		RecipientInfo rep0 = (RecipientInfo) recipient.get(0);
		Item issNum = rep0.getIssuerAndSerialNumber();
		
        IssuerAndSerialNumber isNum = new IssuerAndSerialNumber(p7 , issNum);
        
        Item issuer = isNum.getIssuer();	
    	/** 颁发者 **/
    	byte[] issD = new byte[ issuer.length ];
    	byte b[] = DerUtil.getItemDataAndTag(p7, issuer);
    	ASN1InputStream io = new ASN1InputStream(b);
    	
    	ASN1Sequence seq = null;
    	String subject = "" ;
    	try {
			 seq = ASN1Sequence.getInstance(io.readObject());
			 subject = new X509Name(seq).toString();
			 io.close();
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		    	
    	
    	BigInteger recipientSerialNumber = isNum.getSerialNumber().getSerialNumber();
    	
    	
    	String hexSNum = recipientSerialNumber.toString(16);
    	
    	
    	
    	((X509Certificate)cert).getIssuerDN().toString();
    	BigInteger publicCert1 = ((X509Certificate)cert).getSerialNumber();
    	
    	
    	String sNum = publicCert1.toString(16);
    	
    	
    	//检查证书是否匹配 发送和接收匹配
    	if(sNum.equals(hexSNum)==false)
    	{
    		throw new CertificateNotMatchException("Certification is not match");
    	}
    	
    	byte [] encryKey = rep0.getEncKey();
    	
    	// keyType is parsed as a decimal key index, so a non-numeric string throws
    	// NumberFormatException. The bytes priKeyDecryptByRsa returns are used directly as the
    	// content key, and its exceptions propagate as they are instead of as DecryptKeyException.
    	byte contentKey[] = p11.priKeyDecryptByRsa(pin , Integer.parseInt(keyType) , encryKey);
		/** 获取解密算法 **/
    	
		    	
		EncryptedContentInfo ecd = sed.getEncryptedContentInfo();
		Item contentEnAlg = ecd.getContentEncryptionAlgorithm();
    	
    	//获取到相应的数据的数组
    	byte[] contentEnAlgData = new byte[ contentEnAlg.length ] ;
    	System.arraycopy(p7,contentEnAlg.offset,  contentEnAlgData, 0, 
    			(((byte[]) (contentEnAlgData)).length));
    	
    	AlgorithmIdentifier ai = null;

		String alName = "";	
		
    	//获取算法的OID 

		ASN1InputStream io1 = new ASN1InputStream(contentEnAlgData);

		// An unparseable or unknown content algorithm leaves alName empty, so the cipher lookup
		// below fails with DecryptDataException.
		try {

			ai = AlgorithmIdentifier.getInstance(io1.readObject());

			alName = ai.getObjectId().getId();

    		alName = getAlgorithmNameByOid(alName);
    		
		} catch (Exception e) {

			e.printStackTrace();
			alName = "";
		}
		

		String alg = alName;
		
		

    	IvParameterSpec iv = null;

    	//获取IV向量 
    	Item ivitem= ecd.getIvParameter();
    	
    	// The IV is read with the same layout: inner length at b[3], value from b[4], skipped for
    	// an inner ASN.1 NULL.
    	b = DerUtil.getItemDataAndTag(p7, ivitem);
    	if(b.length != 0 && (b[2] != 0x05 || b[3] != 0x00))
    	{
        	byte _v_ [] = new byte[b[3]];
        	System.arraycopy(b, 4, _v_, 0, _v_.length);
        	
        	iv = new IvParameterSpec(_v_);
    	}
	
    	//获取到加密内容的数据 

    	Item itemEndata = ecd.getEncryptedContent();
    	byte enData[] = new byte[ itemEndata.length ];
    	System.arraycopy(p7, itemEndata.offset,  enData, 0, 
    			(((byte[]) (enData)).length));

		try {

			Cipher cipher = Cipher.getInstance(alg);
			// SecretKeySpec takes the algorithm name before the slash; any cipher failure becomes
			// DecryptDataException.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(contentKey,getAlgorithmFromAllName(alg)), iv);
			outPlainData = cipher.doFinal(enData);

		} catch (Exception e) {
			e.printStackTrace();
			throw new DecryptDataException(e.getMessage());
		}

	
    	MessageDigest md = MessageDigest.getInstance("SHA1");
    	md.update(outPlainData);
    	byte outData [] = md.digest();
		    	
    	Item cert_el = sed.getCertificates();
    	
    	    	
    	List items = new ArrayList();

		DerUtil.parseSequence(p7, cert_el, items);
		
		// The signer certificate is the first element of the certificates field.
		Item item0 = (Item) items.get(0);
		
		byte inDataItem[] = new byte[ item0.length ];
		System.arraycopy(p7, item0.offset, inDataItem, 0, (((byte[]) (inDataItem)).length));
		
		ByteArrayInputStream in = new ByteArrayInputStream(inDataItem);  
   	    CertificateFactory cf = CertificateFactory.getInstance("X.509");
   	    X509Certificate signcert = (X509Certificate) cf.generateCertificate(in);
   	    
   	    subject = signcert.getIssuerDN().getName() ;
   	    sNum = signcert.getSerialNumber().toString(16);
    	
    	Item crl_el = sed.getCrls();
    	
    	
    	Item sin_el = sed.getSignerInfos();
        SignerInfo sig = new SignerInfo( p7 , sin_el.offset , sin_el.length);
        
        
        Item issNum1 = sig.getIssuerAndSerialNumber();
        IssuerAndSerialNumber isNum1 = new IssuerAndSerialNumber(p7 , issNum1);
        
        Item issuer1 = isNum1.getIssuer();	
    	b = new byte[ issuer1.length ];
    	b = DerUtil.getItemDataAndTag(p7, issuer1);
    	io = new ASN1InputStream(b);
    	
    	seq = null;
    	subject = "" ;
    	try {
			seq = ASN1Sequence.getInstance(io.readObject());
			subject = new X509Name(seq).toString();
			io.close();
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
    	// The signer info's serial must equal the embedded certificate's serial, compared as hex
    	// strings.
    	recipientSerialNumber = isNum1.getSerialNumber().getSerialNumber();
    	
    	
    	 hexSNum = recipientSerialNumber.toString(16);
    	
    	//检查签名者证书是否匹配
    	if(hexSNum.equals(sNum)==false)
    	{
    		throw new CertificateNotMatchException("signer's Certificate is not match");
    	}
    	
    	Item digestAlgorithm = sig.getDigestAlgorithm();
    	String signsource = DerUtil.toDERObjectIdentifier(p7 , digestAlgorithm.offset,digestAlgorithm.length);
    	
    	
    	
    	Item digestEncAlg = sig.getDigestEncryptionAlgorithm();
    	String signenc=DerUtil.toDERObjectIdentifier(p7 , digestEncAlg.offset,digestEncAlg.length);
    	
      
    	Item encryptDig = sig.getEncryptedDigest();
    	byte edt[] = new byte[ encryptDig.length ];
    	System.arraycopy(p7 , encryptDig.offset ,edt ,0 ,encryptDig.length);

    	// Only SHA-1 with RSA is accepted, verified over the decrypted plaintext with the embedded
    	// certificate's key.
    	if("SHA1".equals(getAlgorithmNameByOid(signsource)) && "RSA".equals(getAlgorithmNameByOid(signenc)))
    	{
	    	Signature sig2 = Signature.getInstance("SHA1withRSA");
	    	sig2.initVerify(signcert);
	    	sig2.update(outPlainData);
	    	if(sig2.verify(edt)==false)
	    	{
	    		throw new Exception("signer's Certificate is not right !");
	    	}
    	}
    	else
    	{
    		throw new AlgorithmNotFoundException("暂时不支持此种签名算法 oid: " + signsource + ", " + signenc);
    	}
    	
    	
    	
    	return outPlainData;
		
	}
	
	/**
	 * @param keySign 
	 * 			签名证书对应私钥
	 * @param signChain 
	 * 			签名证书链
	 * @param crls
	 * 			CRL集合
	 * @param p_data 
	 * 			明文
	 * @param encryptcertificate 
	 * 			加密证书
	 * @param symmKey_enKey_Alg_ 
	 * 			对称密钥密钥加密算法
	 * @return
	 */
	public byte[]  encrypt(PrivateKey keySign , Certificate[] signChain, CRL[] crls,
			byte[] p_data, Certificate encryptcertificate,
			PublicKey symmKey_enKey_Alg_ ) {

		// Every failure inside is printed and rethrown as RuntimeException built from the
		// original's toString, so callers see no checked exceptions. encryptcertificate supplies
		// only the recipient's issuer and serial, while symmKey_enKey_Alg_ wraps the key; decrypt
		// unwraps only if its private key pairs with this public key.
		byte p7EnData[] = null;
		try {
			// Version 1 for the outer structure; the recipient info below uses version 0.
			DERInteger d_version = new DERInteger(1);
			
			DERInteger recipient_version = new DERInteger(0);
			
			// The recipient issuer comes from getIssuerDN().toString() re-parsed by X509Name,
			// whereas the signer issuer below is parsed from the DER encoding of the issuer
			// principal.
			org.fenvavia.asn1.pkcs.IssuerAndSerialNumber is = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(
					new X509Name(((X509Certificate) encryptcertificate).getIssuerDN().toString()), new DERInteger(((X509Certificate) encryptcertificate)
							.getSerialNumber()));

			AlgorithmIdentifier ai;
			ai = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);

			javax.crypto.KeyGenerator generator;
			
			try {

				// A fresh DESede key per message; only its RSA-wrapped form goes into the output.
				generator = KeyGenerator.getInstance("DESede");
				
			} catch (NoSuchAlgorithmException e) {
				throw new EncryptAlgException("AlgException");
			}

			SecretKey script = generator.generateKey();

			byte[] keys = script.getEncoded();

			byte[] realKeys;
			try {

				Cipher cipher0 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher0.init(Cipher.ENCRYPT_MODE, symmKey_enKey_Alg_);
				// The raw encoded key bytes are RSA-encrypted with PKCS#1 padding and become the
				// recipient info's encrypted-key octet string.
				realKeys = cipher0.doFinal(keys);

			} catch (Exception e) {
				throw new EncryptKeyException("enc key exception");
			}

			DEROctetString d_enKey = new DEROctetString(realKeys);

			DERConstructedSequence d_recipientInfo = new DERConstructedSequence();

			d_recipientInfo.addObject(recipient_version);
			d_recipientInfo.addObject(is);
			d_recipientInfo.addObject(ai);
			d_recipientInfo.addObject(d_enKey);

			// recipientInfos is a set holding this one recipient.
			DERSet d_recipientInfos = new DERSet(d_recipientInfo);

			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(keySign);
			sig.update(p_data);
			// The signature covers plaintext p_data, which is what decrypt verifies after
			// decrypting.
			byte[] sign = sig.sign();

			// Code 12 gives the DESede OID with a new random IV. The IV is pulled back out of the
			// parameters so the same value encrypts the content and is recorded in the message.
			AlgorithmIdentifier ai1 = getAlgorithmIdentifier_bjca(12);

			DERObject params = (DERObject) ai1.getParameters();
			IvParameterSpec ivSpec = null;

			if(params != null)
			{
				DERConstructedSequence derParams = (DERConstructedSequence) params ;
				DEROctetString derIv = (DEROctetString)derParams.getObjectAt(0) ;
				ivSpec = new IvParameterSpec(derIv.getOctets());
			}
			try {
				Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, script , ivSpec);
				cipher.doFinal(sign);

			} catch (Exception e) {
				throw new EncryptDataException("encrypt data error");
			}

			DERConstructedSet d_signerInfos = new DERConstructedSet();
			DERConstructedSequence d_signInfo = new DERConstructedSequence();

			d_signInfo.addObject(new DERInteger(1));
			byte[] x;
			ASN1Sequence b;

			// signChain must hold at least one certificate; its first entry is the signer,
			// identified by DER issuer name and serial.
			signCert = (X509Certificate) signChain[0];
			x = signCert.getIssuerX500Principal().getEncoded();
			b = (ASN1Sequence) new ASN1InputStream(x).readObject();
			signCert = (X509Certificate) signChain[0];

			d_signInfo.addObject(new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(b), 
					new DERInteger(signCert.getSerialNumber())));
			
			String id_sha1 = "1.3.14.3.2.26"; 
			AlgorithmIdentifier ai0 = new AlgorithmIdentifier(new DERObjectIdentifier(id_sha1), null);
			d_signInfo.addObject(ai0);
			
			AlgorithmIdentifier aei = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);
			d_signInfo.addObject(aei);
			
			// The signature is stored as-is as the signer info's final octet string.
			d_signInfo.addObject(new DEROctetString(sign));
			
			d_signerInfos.addObject(d_signInfo);

			byte enData[] = null;
			try {
				Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, script, ivSpec);
				// Content is encrypted with the same key and IV that ai1 records.
				enData = cipher.doFinal(p_data);

			} catch (Exception e) {
				throw new EncryptDataException("encrypt data error");
			}

			
			DERConstructedSequence d_contentInfo = new DERConstructedSequence();
			DERObjectIdentifier id = new DERObjectIdentifier(OID_ENCRYPTCONTENT);
			DEROctetString derODS = new DEROctetString(enData);

			// Encrypted content info is written as content type, algorithm with IV, then
			// ciphertext.
			d_contentInfo.addObject(id);
			d_contentInfo.addObject(ai1);
			d_contentInfo.addObject(derODS);

			/** 编写dersequence **/

            /** 编写成DERSignedandEnvelop **/
			DERConstructedSequence d_data = new DERConstructedSequence();

            // The digest algorithm set is rebuilt on each call with only the SHA-1 OID; the for
            // loop's update clause adds one parameterless AlgorithmIdentifier per entry.
            digestalgos = new HashSet();
            digestalgos.add(id_sha1);
            DERConstructedSet digestalg = new DERConstructedSet();
            for(Iterator it = digestalgos.iterator(); it.hasNext(); digestalg.addObject(new AlgorithmIdentifier(new DERObjectIdentifier((String)it.next()) , null)));

			// Body fields follow in this order: version, recipient infos, digest algorithms,
			// encrypted content info, tagged [0] certificates, signer infos.
			d_data.addObject(d_version);
			d_data.addObject(d_recipientInfos);
			d_data.addObject(digestalg);
			d_data.addObject(d_contentInfo);
			
			certs = new ArrayList();
			this.crls = new ArrayList();
			signCert =(X509Certificate) signChain[0];
			// The whole chain is embedded in list order, signer first.
			for (int i1 = 0; i1 < signChain.length; i1++)
                certs.add(signChain[i1]);

			DERConstructedSet cert = new DERConstructedSet();

			DERInputStream s_der;
			
			// The body runs before the update clause: each pass opens a DERInputStream over one
			// certificate's encoding, and the update then reads it as a DER object into the set.
			for(Iterator it = certs.iterator(); it.hasNext(); cert.addObject(s_der.readObject()))
				s_der = new DERInputStream(new ByteArrayInputStream(((X509Certificate)it.next()).getEncoded()));
			
			d_data.addObject(new DERTaggedObject(false, 0, cert));
			if(crls != null)
				for(int i1 = 0; i1 < crls.length; i1++)
					this.crls.add(crls[i1]);
			
			d_data.addObject(d_signerInfos);
			// Root is a ContentInfo: the signed-and-enveloped OID followed by the body tagged [0],
			// DER-encoded into memory.
			DERConstructedSequence root = new DERConstructedSequence();
			root.addObject(new DERObjectIdentifier(ID_PKCS7_SIGNED_AND_ENVELOPE_DATA));
			root.addObject(new DERTaggedObject(0, d_data));
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DEROutputStream dout = new DEROutputStream(bOut);
			dout.writeObject(root);
			dout.close();

			p7EnData = bOut.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}

		return p7EnData;
	}

	/**
	 * Same layout as the software-key encrypt, except the P11Interface produces the signature and
	 * checked exceptions are declared instead of wrapped.
	 */
	public byte[]  encrypt(P11Interface p11 , String keyIndex , String pin,
			Certificate[] signChain, CRL[] crls, byte[] p_data,
			Certificate encryptcertificate, PublicKey symmKey_enKey_Alg_ )throws IOException, 
			  CertificateEncodingException, EncryptAlgException, EncryptDataException, EncryptKeyException, P11ConnectException  {

		byte p7EnData[] = null;
		DERInteger d_version = new DERInteger(1);
		
		DERInteger recipient_version = new DERInteger(0);
		
		org.fenvavia.asn1.pkcs.IssuerAndSerialNumber is = new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(
				new X509Name(((X509Certificate) encryptcertificate).getIssuerDN().toString()), new DERInteger(((X509Certificate) encryptcertificate)
						.getSerialNumber()));

		AlgorithmIdentifier ai;
		ai = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);

		javax.crypto.KeyGenerator generator;
		
		try {

			// A new DESede key per message, wrapped with symmKey_enKey_Alg_ for the recipient
			// info.
			generator = KeyGenerator.getInstance("DESede");
			
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptAlgException("AlgException");
		}

		SecretKey script = generator.generateKey();

		byte[] keys = script.getEncoded();

		byte[] realKeys;
		try {

			Cipher cipher0 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher0.init(Cipher.ENCRYPT_MODE, symmKey_enKey_Alg_);
			realKeys = cipher0.doFinal(keys);

		} catch (Exception e) {
			throw new EncryptKeyException("enc key exception");
		}

		DEROctetString d_enKey = new DEROctetString(realKeys);

		DERConstructedSequence d_recipientInfo = new DERConstructedSequence();

		d_recipientInfo.addObject(recipient_version);
		d_recipientInfo.addObject(is);
		d_recipientInfo.addObject(ai);
		d_recipientInfo.addObject(d_enKey);

		DERSet d_recipientInfos = new DERSet(d_recipientInfo);
		
		byte p7VerySign[] = null;
		// keyIndex is parsed as a decimal integer; the SHA1-with-RSA signature returned over
		// p_data is stored in the signer info.
		p7VerySign = p11.signByRsaSha1(p_data, pin, Integer.parseInt(keyIndex));

		// Code 12 gives DESede with a fresh IV, extracted so the encryption and the stored
		// parameters agree.
		AlgorithmIdentifier ai1 = getAlgorithmIdentifier_bjca(12);

		DERObject params = (DERObject) ai1.getParameters();
		IvParameterSpec ivSpec = null;

		if(params != null)
		{
			DERConstructedSequence derParams = (DERConstructedSequence) params ;
			DEROctetString derIv = (DEROctetString)derParams.getObjectAt(0) ;
			ivSpec = new IvParameterSpec(derIv.getOctets());
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, script , ivSpec);
			cipher.doFinal(p7VerySign);

		} catch (Exception e) {
			throw new EncryptDataException("encrypt data error");
		}
		
		
			DERConstructedSet d_signerInfos = new DERConstructedSet();
			DERConstructedSequence d_signInfo = new DERConstructedSequence();

			d_signInfo.addObject(new DERInteger(1));
			byte[] x;
			ASN1Sequence b;

			// signChain[0] is the signer; an empty chain throws ArrayIndexOutOfBoundsException.
			signCert = (X509Certificate) signChain[0];
			x = signCert.getIssuerX500Principal().getEncoded();
			b = (ASN1Sequence) new ASN1InputStream(x).readObject();
			signCert = (X509Certificate) signChain[0];

			d_signInfo.addObject(new org.fenvavia.asn1.pkcs.IssuerAndSerialNumber(new X509Name(b), 
					new DERInteger(signCert.getSerialNumber())));
			
			String id_sha1 = "1.3.14.3.2.26"; 
			AlgorithmIdentifier ai0 = new AlgorithmIdentifier(new DERObjectIdentifier(id_sha1), null);
			d_signInfo.addObject(ai0);
			
			AlgorithmIdentifier aei = new AlgorithmIdentifier(new DERObjectIdentifier(OID_RSA_ECB_PKCS1PADDING), null);
			d_signInfo.addObject(aei);
			
			d_signInfo.addObject(new DEROctetString(p7VerySign));
			
			d_signerInfos.addObject(d_signInfo);

		byte enData[] = null;
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, script, ivSpec);
			// Plaintext is encrypted under the DESede key and the IV recorded in ai1.
			enData = cipher.doFinal(p_data);

		} catch (Exception e) {
			throw new EncryptDataException("encrypt data error");
		}

		
		DERConstructedSequence d_contentInfo = new DERConstructedSequence();
		DERObjectIdentifier id = new DERObjectIdentifier(OID_ENCRYPTCONTENT);
		DEROctetString derODS = new DEROctetString(enData);

		d_contentInfo.addObject(id);
		d_contentInfo.addObject(ai1);
		d_contentInfo.addObject(derODS);

		/** 编写dersequence **/

        /** 编写成DERSignedandEnvelop **/
		DERConstructedSequence d_data = new DERConstructedSequence();

        // SHA-1 is the only digest algorithm listed.
        digestalgos = new HashSet();
        digestalgos.add(id_sha1);
        DERConstructedSet digestalg = new DERConstructedSet();
        for(Iterator it = digestalgos.iterator(); it.hasNext(); digestalg.addObject(new AlgorithmIdentifier(new DERObjectIdentifier((String)it.next()) , null)));

		d_data.addObject(d_version);
		d_data.addObject(d_recipientInfos);
		d_data.addObject(digestalg);
		d_data.addObject(d_contentInfo);
		
		certs = new ArrayList();
		this.crls = new ArrayList();
		signCert =(X509Certificate) signChain[0];
		for (int i1 = 0; i1 < signChain.length; i1++)
            certs.add(signChain[i1]);

		DERConstructedSet cert = new DERConstructedSet();

		DERInputStream s_der;
		
		// Body then update: each certificate's encoding is wrapped in a stream and read back as a
		// DER object into the set.
		for(Iterator it = certs.iterator(); it.hasNext(); cert.addObject(s_der.readObject()))
			s_der = new DERInputStream(new ByteArrayInputStream(((X509Certificate)it.next()).getEncoded()));
		
		d_data.addObject(new DERTaggedObject(false, 0, cert));
		if(crls != null)
			for(int i1 = 0; i1 < crls.length; i1++)
				this.crls.add(crls[i1]);
		d_data.addObject(d_signerInfos);
		DERConstructedSequence root = new DERConstructedSequence();
		// Root ContentInfo: signed-and-enveloped OID, then the body tagged [0].
		root.addObject(new DERObjectIdentifier(ID_PKCS7_SIGNED_AND_ENVELOPE_DATA));
		root.addObject(new DERTaggedObject(0, d_data));
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DEROutputStream dout = new DEROutputStream(bOut);
		dout.writeObject(root);
		dout.close();

		p7EnData = bOut.toByteArray();

	
		return p7EnData;
	}
	
	
}

/*
 * Builds and reads PKCS#10 certificate requests. RSA requests are made with Bouncy Castle's
 * PKCS10CertificationRequest, signed with SHA1WITHRSA over a subject parsed from a comma-separated
 * distinguished name, and returned as DER or Base64. SM2 requests are produced entirely by
 * WrapCard from a DeviceKeyPair. getP10PublicKey goes the other way, pulling the key bits out of
 * an existing request.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.utils.FileUtil;
import cn.org.bjca.utils.Base64Util;

import com.quatetix.device.local.WrapCard;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.pkcs.CertificationRequest;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.valuebean.DeviceKeyPair;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;

public class P10Util extends SuperUtil
{

	public P10Util(String applicationName)
	{
		super(applicationName);
	}

	/**
	 * Demo that makes an SM2 pair and builds a request for a sample subject. It prints the
	 * request, then writes it and both key byte arrays to local files.
	 */
	public static void main(String[] args)
	{
		try
		{
			FileUtil fileUtil = new FileUtil("");
			P10Util p10Util = new P10Util("");
			KeyPairUtil keyPairUtil = new KeyPairUtil("");
			DeviceKeyPair pair = keyPairUtil.generatorKeyPair_sm2();
			String p10 = p10Util.p10GeneratorString_sm2("c=cn,cn=sampleuser", pair);
			System.out.println(p10);
			fileUtil.writeFile(p10.getBytes(), "d:/p10");
			fileUtil.writeFile(pair.getPrivateKey(), "d:/prikey");
			fileUtil.writeFile(pair.getPublicKey(), "d:/pubkey");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param p10
	 *            byte[]
	 * @throws IOException
	 * @return byte[]
	 */
	public byte[] getP10PublicKey(byte[] p10) throws IOException
	{
		// The bytes are parsed as an ASN.1 SEQUENCE, and any other outer type fails at the cast.
		// The returned bytes are the contents of the subject public key bit string, without its
		// algorithm identifier.
		CertificationRequest certificationRequest = new CertificationRequest((ASN1Sequence) DerUtil.writeBytesToDERObj(p10));
		return certificationRequest.getCertificationRequestInfo().getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
	}

	/**
	 * 
	 * @param name
	 * @param publicKey
	 * @param privateKey
	 * @return byte[]
	 */
	public byte[] p10GeneratorByte(String name, PublicKey publicKey, PrivateKey privateKey)
	{
		// The name uses X509Name string syntax, e.g. "c=cn,cn=sampleuser". The request below is
		// built with null request attributes.
		X509Name _name = new X509Name(name);
		PKCS10CertificationRequest pkcs10 = new PKCS10CertificationRequest("SHA1WITHRSA", _name, publicKey, null, privateKey);
		return pkcs10.getEncoded();
	}

	/**
	 * 
	 * @param name
	 * @param publicKey
	 * @param privateKey
	 * @return String
	 */
	public String p10GeneratorString(String name, PublicKey publicKey, PrivateKey privateKey)
	{
		// Builds the same request as p10GeneratorByte, then Base64-encodes its DER through
		// Base64Util.
		Base64Util b = new Base64Util(applicationName);
		X509Name _name = new X509Name(name);
		PKCS10CertificationRequest pkcs10 = new PKCS10CertificationRequest("SHA1WITHRSA", _name, publicKey, null, privateKey);
		return b.BJS_EncodeBase64(pkcs10.getEncoded());
	}

	public String p10GeneratorString_sm2(String name, DeviceKeyPair pair) throws IOException
	{
		WrapCard wp = new WrapCard();
		return wp.p10GeneratorString_SM2(name, pair);
	}

}

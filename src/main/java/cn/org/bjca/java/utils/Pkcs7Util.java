/*
 * Wraps PKCS#7 work around library classes: digital envelopes, signed-and-enveloped data, signing,
 * verification and timestamped detached signatures. An integer device type picks the key source: 4
 * and 6 use a JCE PrivateKey, 5 uses a PKCS#11 interface addressed by slot and key label, and 7 or
 * 8 (signing only) use an SM2 card wrapper. Certificates arrive as encoded bytes and are parsed
 * again on each call, so the methods keep no state of their own beyond the inherited
 * applicationName. Most public methods log failures through the superclass and rethrow one domain
 * exception with a fixed message. Verification and inspection read the outer content-type OID to
 * choose between the standard and SM2 signed-data parsers.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.exception.Pkcs7DecodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7DecodeException;
import cn.org.bjca.exception.Pkcs7EncodeEnvelopeException;
import cn.org.bjca.exception.Pkcs7EncodeException;
import cn.org.bjca.exception.Pkcs7SignException;
import cn.org.bjca.exception.Pkcs7VerifySignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.java.utils.pdf.BouncyCastleDigest;
import cn.org.bjca.java.utils.pdf.ExternalSignature;
import cn.org.bjca.java.utils.pdf.MakeSignature;
import cn.org.bjca.java.utils.pdf.PrivateKeySignature;
import cn.org.bjca.java.utils.pdf.TSAClientBouncyCastle;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.CertificateUtil;
import cn.org.bjca.utils.HashUtil;

import com.quatetix.device.local.Card;
import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.RSAPublicKeyStructure;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.crypto.params.RSAKeyParameters;
import org.fenvavia.crypto.params.RSAPrivateCrtKeyParameters;
import org.fenvavia.crypto.signers.BJCASigner;
import org.fenvavia.jce.CNEnvelopedData;
import org.fenvavia.jce.CNPKCS7SignedData;
import org.fenvavia.jce.PKCS7EnvelopedData;
import org.fenvavia.jce.PKCS7SignedAndEnvelopedData;
import org.fenvavia.jce.PKCS7SignedData;
import org.fenvavia.jce.exception.P11ConnectException;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.interfaces.P11Interface;
import org.fenvavia.util.ByteArrayUtil;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TSPValidationException;

/**
 * Each method builds its own factories, helpers and engines, so one instance can serve repeated
 * calls without setup between them.
 */
public class Pkcs7Util extends SuperUtil{

	/**
	 * The name given here becomes applicationName, which the methods later pass to each Base64Util
	 * and CertificateUtil they create.
	 */
	public Pkcs7Util(String appName) {
		super(appName);
	}

	/**
	 * @param inData : 待解密数据
	 * @param ulDeviceType : 加密设备类型，4、6-使用PrivateKey，5-p11
	 * @param pwd ：未使用
	 * @param strSlot ： p11设备的slotid
	 * @param strPrivateKey ：p11中私钥标签
	 * @param priKey : PrivateKey
	 * @param pkcs11 : p11接口
	 * @param date1 ：证书
	 * @return : 解密后数据
	 */
	public byte[] BJE_Pkcs7DecodeEnvelope(byte[] inData, int ulDeviceType, byte[] pwd, String strSlot, String strPrivateKey, PrivateKey priKey, P11Interface pkcs11,byte[] date1) throws Pkcs7DecodeEnvelopeException {
		// Every failure in this block ends in the outer catch and becomes
		// Pkcs7DecodeEnvelopeException. This includes an unparsable certificate or a
		// P11ConnectException already logged below.
		try {
			Base64Util b64 = new Base64Util(applicationName);
			// date1 must hold exactly one encoded X.509 certificate. A malformed value fails here,
			// before any decryption is tried.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream certin = new ByteArrayInputStream(date1);
			X509Certificate cert = (X509Certificate) cf.generateCertificate(certin);
			PKCS7EnvelopedData encrypt = new PKCS7EnvelopedData();
			byte[] outdata = null;
			// Type 4 or 6 decrypts with priKey, and type 5 asks the PKCS#11 interface to use the
			// key labelled strPrivateKey in slot strSlot. Any other value leaves outdata null, so
			// the method returns null instead of throwing.
			switch (ulDeviceType) {
			case 4:
			case 6:
				outdata = encrypt.decrypt(inData, cert, priKey);
				break;
			case 5:
				try {
					outdata = encrypt.decrypt(inData, cert, pkcs11, strSlot, strPrivateKey);
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					this.errorlog("Exception in p11 connection !",e);
					this.debuglog("Exception in p11 connection !");
					// Rethrown so the outer catch logs it a second time and converts it to the
					// envelope exception.
					throw e;
				}
				break;
			default:
				break;
			}
			return outdata;
		} catch (Exception e) {
			this.errorlog("Exception in decoding envelope data by pkcs7!",e);
			this.debuglog("Exception in decoding envelope data by pkcs7!");
			throw new Pkcs7DecodeEnvelopeException("Exception in decoding envelope data by pkcs7!");
		}
	}

	/**
	 * @param szData : BASE64编码的待解密数据
	 * @param ulDeviceType : 加密设备类型，4、6-使用PrivateKey，5-p11
	 * @param strSlot ： p11设备的slotid
	 * @param strPrivateKey ：p11中私钥标签
	 * @param priKey : PrivateKey
	 * @param pkcs11 : p11接口
	 * @param date1 ：证书
	 * @return : 解密后数据
	 */
	public String BJE_Pkcs7DecodeSignAndEnvelope(String szData, int ulDeviceType, String strSlot, String strPrivateKey, PrivateKey priKey, P11Interface pkcs11, byte[] date1) throws Pkcs7DecodeException {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream certin = new ByteArrayInputStream(date1);
			X509Certificate cert = (X509Certificate) cf.generateCertificate(certin);
			PKCS7SignedAndEnvelopedData encrypt = new PKCS7SignedAndEnvelopedData();
			// szData is Base64 text and is decoded before the signed-and-enveloped parser sees it.
			byte[] outData = b64.BJS_DecodeBase64(szData);
			byte[] indata = null;
			switch (ulDeviceType) {
			case 4:
			case 6:
				indata = encrypt.decrypt(outData, cert, priKey);
				// The plaintext becomes a String in the platform default charset.
				// BJE_Pkcs7EncodeSignAndEnvelope uses getBytes() the same way, so both sides need
				// matching defaults for non-ASCII text.
				return new String(indata);
			case 5:
				try {
					indata = encrypt.decrypt(outData, cert, pkcs11, strSlot, strPrivateKey);
					return new String(indata);
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					this.errorlog("Exception in p11 connection !",e);
					this.debuglog("Exception in p11 connection !");
					throw e;
				}
			default:
				break;
			}
			// Reached only for device types other than 4, 5 and 6.
			return null;
		} catch (Exception e) {
			this.errorlog("Exception in decoding sign and envelope data by pkcs7!",e);
			this.debuglog("Exception in decoding sign and envelope data by pkcs7!");
			throw new Pkcs7DecodeException("Exception in decoding sign and envelope data by pkcs7!");
		}
	}

	/**
	 * @param inData : 待加密数据
	 * @param date1 ：证书
	 * @param ulDeviceType : 未使用
	 * @return : pkcs#7格式数字信封
	 */
	public byte [] BJE_Pkcs7EncodeEnvelope(byte [] inData, byte [] date1, long ulDeviceType) throws Pkcs7EncodeEnvelopeException {
		try {
			CertificateUtil certUtil = new CertificateUtil(applicationName);
			PKCS7EnvelopedData encrypt = new PKCS7EnvelopedData();
			// The public key comes from the same bytes that are also passed to encrypt, so date1
			// must be the recipient's certificate.
			PublicKey pubKey = certUtil.getCertPublicKey(date1);
			// The symmetric algorithm is fixed to 3DES with the provider named BC. The
			// ulDeviceType argument has no effect on the output.
			return encrypt.encrypt(inData, date1, "3DES", "BC", pubKey);
		} catch (Exception e) {
			this.errorlog("Exception in envelope data encode by pkcs7!",e);
			this.debuglog("Exception in envelope data encode by pkcs7!");
			throw new Pkcs7EncodeEnvelopeException("Exception in envelope data encode by pkcs7!");
		}
	}

	/**
	 * @param szData : 待加密数据
	 * @param ulDeviceType : 加密设备类型，4、6-使用PrivateKey，5-p11
	 * @param pwd ：签名证书
	 * @param strSlot ： p11设备的slotid
	 * @param strPrivateKey : p11中私钥标签
	 * @param priKey ：PrivateKey
	 * @param pkcs11 : p11接口
	 * @param date1 ：加密证书
	 * @return : BASE64编码后的pkcs#7格式数据
	 */
	public String BJE_Pkcs7EncodeSignAndEnvelope(String szData, int ulDeviceType, byte[] pwd, String strSlot, String strPrivateKey, PrivateKey priKey, P11Interface pkcs11, byte[] date1) throws Pkcs7EncodeException {
		try {
			CertificateUtil certUtil = new CertificateUtil(applicationName);
			Base64Util b64 = new Base64Util(applicationName);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// pwd carries the signer's encoded certificate. It becomes a one-element chain, so no
			// intermediate certificates go into the output.
			InputStream certin = new ByteArrayInputStream(pwd);
			Certificate[] certChain = new Certificate[1];
			certChain[0] = (X509Certificate) cf.generateCertificate(certin);
			// date1 is the recipient's certificate and is read twice: once for its public key, and
			// once as the X509Certificate that encrypt also takes.
			PublicKey pubKey = certUtil.getCertPublicKey(date1);
			InputStream certin_ = new ByteArrayInputStream(date1);
			X509Certificate cert = (X509Certificate) cf.generateCertificate(certin_);
			PKCS7SignedAndEnvelopedData encrypt = new PKCS7SignedAndEnvelopedData();
			byte[] out = null;
			switch (ulDeviceType) {
			case 4:
			case 6:
				// The text is turned into bytes with the platform default charset before being
				// signed and enveloped.
				out = encrypt.encrypt(priKey, certChain, null, szData.getBytes(), cert, pubKey);
				// The DER result is returned as Base64, the form BJE_Pkcs7DecodeSignAndEnvelope
				// accepts as szData.
				return b64.BJS_EncodeBase64(out);
			case 5:
				try {
					out = encrypt.encrypt(pkcs11, strSlot, strPrivateKey, certChain, null, szData.getBytes(), cert, pubKey);
					return b64.BJS_EncodeBase64(out);
				} catch (P11ConnectException e) {
					System.out.println("Exception in p11 connection !");
					this.errorlog("Exception in p11 connection !",e);
					this.debuglog("Exception in p11 connection !");
					throw e;
				}
			default:
				break;
			}
			// Returned only when the device type is not 4, 5 or 6.
			return null;
		} catch (Exception e) {
			this.errorlog("Exception in encode sign and envelope data by pkcs7!",e);
			this.debuglog("Exception in encode sign and envelope data by pkcs7!");
			throw new Pkcs7EncodeException("Exception in encode sign and envelope data by pkcs7!");
		}
	}

	/**
	 * @param pInData : 待签名数据
	 * @param ulDataLen : 待签名数据长度
	 * @param ulDeviceType : 加密设备类型，4-PrivateKey，5-p11，6-密码卡，7、8-SM2
	 * @param pwd ：未使用
	 * @param date1 ：签名证书
	 * @param strSlot ： p11设备的slotid
	 * @param strPrivateKey : p11中私钥标签
	 * @param priKey ：PrivateKey
	 * @param pkcs11 : p11接口
	 * @param date2 ：密码卡或SM2签名使用的私钥数据
	 * @param isAttach : true-皆有式，false-分离式
	 * @return : DER编码的pkcs#7格式数据
	 */
	public byte[] BJE_Pkcs7Sign(byte[] pInData, long ulDataLen, int ulDeviceType, byte[] pwd, byte[] date1, String strSlot, String strPrivateKey, PrivateKey priKey, P11Interface pkcs11, byte[] date2, boolean isAttach) throws Pkcs7SignException {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			byte[] out = null;
			// Types 4, 5 and 6 share an RSA/SHA1 path that differs only in how the raw signature
			// is produced. Types 7 and 8 take an SM3-with-SM2 path through the card wrapper, and
			// any other type returns null.
			switch (ulDeviceType) {
			case 4:
			case 5:
			case 6: {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream certin = new ByteArrayInputStream(date1);
				Certificate[] certChain = new Certificate[1];
				certChain[0] = (X509Certificate) cf.generateCertificate(certin);
				byte[] sig = null;
				if (ulDeviceType == 4) {
					// Type 4 signs in software over the whole pInData array. ulDataLen is never
					// consulted, so a shorter length cannot limit what gets signed.
					Signature rsa = Signature.getInstance("SHA1withRSA");
					rsa.initSign(priKey);
					rsa.update(pInData);
					sig = rsa.sign();
				} else if (ulDeviceType == 5) {
					try {
						// strSlot is parsed as an int. A non-numeric slot raises
						// NumberFormatException, which the outer catch turns into
						// Pkcs7SignException.
						sig = pkcs11.signByRsaSha1(pInData, strPrivateKey, Integer.parseInt(strSlot));
					} catch (P11ConnectException e) {
						System.out.println("Exception in p11 connection !");
						this.errorlog("Exception in p11 connection !", e);
						this.debuglog("Exception in p11 connection !");
					}
				} else {
					// Type 6 hashes pInData first with HashUtil, then has the card sign only that
					// hash, with date2 supplying the key data.
					HashUtil hash = new HashUtil("");
					byte[] hashdata = hash.BJS_HashBytes(0L, pInData);
					Card card = Card.getInstance();
					byte[] cardOut = card.externalSign(1, hashdata, date2);
					// the first 4 bytes hold the result code, the signature follows
					int rv_ = ByteArrayUtil.getFirstIntFromByteArray(cardOut, 0);
					// A nonzero result code stops signing and returns null instead of throwing, so
					// callers must check for null as well as catch.
					if (rv_ != 0x0) {
						this.errorlog("external sign failed, rv[0x" + Integer.toHexString(rv_) + "]");
						this.debuglog("external sign failed, rv[0x" + Integer.toHexString(rv_) + "]");
						return null;
					}
					// For example, a 132-byte card reply gives a 128-byte signature copied from
					// offset 4 onward.
					sig = new byte[cardOut.length - 4];
					System.arraycopy(cardOut, 4, sig, 0, cardOut.length - 4);
				}
				// The chain holds only the signer's certificate, and the declared digest algorithm
				// is SHA1, matching the SHA1withRSA engine used for type 4.
				PKCS7SignedData sp = new PKCS7SignedData(certChain, null, "SHA1", "");
				// Attached output embeds pInData in the structure. Detached output passes null
				// content, so a verifier must supply the original data again.
				if (isAttach) {
					out = sp.getEncoded(sig, pInData);
				} else {
					out = sp.getEncoded(sig, null);
				}
				break;
			}
			case 7:
			case 8: {
				// The SM2 path parses the certificate into a library certificate structure rather
				// than a JCE certificate. Both the card wrapper and the SM2 encoder take that
				// type.
				X509CertificateStructure x509CertStruc = new X509CertificateStructure((ASN1Sequence) DerUtil.getDerObject(date1));
				X509CertificateStructure[] x509CertStruc_ = new X509CertificateStructure[1];
				x509CertStruc_[0] = x509CertStruc;
				WrapCard card_ = new WrapCard();
				// The wrapper signs the raw pInData with SM3-with-SM2, using date2 as the private
				// key data and the certificate structure alongside it.
				byte[] sig = card_.sm3WithSM2Sign(pInData, x509CertStruc, date2);
				// The one-element array mirrors the single-certificate chain of the RSA path, with
				// SM3 declared as the digest algorithm.
				CNPKCS7SignedData sp4 = new CNPKCS7SignedData(x509CertStruc_, null, "SM3", "");
				if (isAttach)
					out = sp4.getEncoded(sig, pInData);
				else
					out = sp4.getEncoded(sig, null);
				break;
			}
			default:
				break;
			}
			return out;
		} catch (Exception e) {
			this.errorlog("Exception in signing data by pkcs7!", e);
			this.debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}

	/**
	 * @param strFileName : 待签名文件
	 * @param ulDataLen : 待签名文件的数据长度
	 * @param ulDeviceType : 加密设备类型，4、6-使用PrivateKey
	 * @param pwd ：未使用
	 * @param date1 ：签名证书
	 * @param strSlot ： 未使用
	 * @param strPrivateKey : 未使用
	 * @param priKey ：PrivateKey
	 * @param pkcs11 : 未使用
	 * @param date2 ：未使用
	 * @return : BASE64编码后的pkcs#7格式数据
	 */
	public String BJE_Pkcs7Sign_file_detach(String strFileName, long ulDataLen, int ulDeviceType, byte[] pwd, byte[] date1, String strSlot, String strPrivateKey, PrivateKey priKey, P11Interface pkcs11, byte[] date2) throws Pkcs7SignException {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream certin = new ByteArrayInputStream(date1);
			Certificate[] certChain = new Certificate[1];
			certChain[0] = (X509Certificate) cf.generateCertificate(certin);
			byte[] out = null;
			// Only types 4 and 6 compute a signature here. With any other type, out is still null
			// when it reaches the encoder below.
			switch (ulDeviceType) {
			case 4:
			case 6:
				// The file is streamed into the engine rather than read whole, so memory use stays
				// at one buffer of 131072 bytes (128 KiB) whatever the file size. ulDataLen is not
				// used.
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(priKey);
				InputStream fin = new FileInputStream(strFileName);
				try {
					byte[] buffer = new byte[131072];
					int x = 0;

					while ((x = fin.read(buffer)) != -1) {
						// Only the x bytes just read are fed. A 300000-byte file arrives as
						// 131072, 131072 and 37856 bytes, and feeding the whole buffer on the last
						// read would add stale bytes to the signature.
						signature.update(buffer, 0, x);
					}

					out = signature.sign();
				} finally {
					// The stream is closed even when a read or update throws.
					fin.close();
				}
				break;
			default:
				break;
			}
			PKCS7SignedData sp = new PKCS7SignedData(certChain, null, "SHA1", "");
			// Null content makes the result detached; BJE_Pkcs7_file_Verify checks it by streaming
			// the same file again.
			out = sp.getEncoded(out, null);
			return b64.BJS_EncodeBase64(out);
		} catch (Exception e) {
			this.errorlog("Exception in signing data by pkcs7!", e);
			this.debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}

	/**
	 * @param pInData : 待签名数据
	 * @param pkcs7SignData ：BASE64编码后的pkcs#7格式数据
	 * @return : true-校验通过，false-校验不通过
	 */
	public boolean BJE_Pkcs7Verify(byte[] pInData, String pkcs7SignData) throws Pkcs7VerifySignException {
		try {
			// BJE_Pkcs7Verify_reCert returns the signer certificate on success and null on a
			// failed check, so the boolean is just that null test. Anything it throws is wrapped
			// again here.
			byte[] pkcs7SignData_ = this.BJE_Pkcs7Verify_reCert(pInData, pkcs7SignData);
			return (pkcs7SignData_ != null);
		} catch (Exception e) {
			this.errorlog("Exception in verify sign data by pkcs7!", e);
			this.debuglog("Exception in verify sign data by pkcs7!");
			throw new Pkcs7VerifySignException("Exception in verify sign data by pkcs7!");
		}
	}

	/**
	 * @param pInData : 待签名数据
	 * @param pkcs7SignData ：BASE64编码后的pkcs#7格式数据
	 * @return : BASE64编码的证书，校验不通过返回null
	 */
	public String BJE_Pkcs7Verify_byHash_reCert(byte[] pInData, String pkcs7SignData) throws Pkcs7VerifySignException {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			CertificateUtil certUtil = new CertificateUtil(applicationName);
			byte[] inpkcs7 = b64.BJS_DecodeBase64(pkcs7SignData);
			// getSignValue supplies the bytes later handed to verifySignature. The certificate
			// embedded in the structure supplies the key.
			PKCS7SignedData sp = new PKCS7SignedData(inpkcs7);
			byte[] hash = sp.getSignValue();
			X509CertificateStructure x509CertStrc = certUtil.getX509CertStrc(sp.getSigningCertificate().getEncoded());
			// Only RSA keys are handled: the subject public key bit string is decoded as an RSA
			// key sequence, and its modulus and exponent become verification parameters.
			byte[] der = x509CertStrc.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
			ByteArrayInputStream in = new ByteArrayInputStream(der);
			ASN1Sequence asn1 = (ASN1Sequence) new ASN1InputStream(in).readObject();
			RSAPublicKeyStructure rsaPubKey = new RSAPublicKeyStructure(asn1);
			BigInteger modulus = rsaPubKey.getModulus();
			BigInteger publicExponent = rsaPubKey.getPublicExponent();
			RSAKeyParameters rkp = new RSAKeyParameters(false, modulus, publicExponent);
			BJCASigner signer = new BJCASigner();
			signer.init(false, rkp);
			// pInData is fed to the signer as given. It pairs with signHashedDataByP7Detach, which
			// feeds the same signer class its hashdata when signing, so both sides must use the
			// same input bytes.
			signer.update(pInData, 0, pInData.length);
			// A match returns the signing certificate as Base64, and a mismatch returns null.
			return (signer.verifySignature(hash) ? b64.BJS_EncodeBase64(sp.getSigningCertificate().getEncoded()) : null);
		} catch (Exception e) {
			this.errorlog("Exception in verify sign data by pkcs7!", e);
			this.debuglog("Exception in verify sign data by pkcs7!");
			throw new Pkcs7VerifySignException("Exception in verify sign data by pkcs7!");
		}
	}

	/**
	 * pkcs#7验签
	 * @param inData 签名前的原始数据，支持皆有式、分离式数据
	 * @param szPkcs7Data BASE64编码后的pkcs#7格式数据
	 * @return 成功:返回DER编码的签名者证书， 失败：返回null
	 */
	public byte[] BJE_Pkcs7Verify_reCert(byte[] inData, String szPkcs7Data) {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			byte[] inpkcs7 = b64.BJS_DecodeBase64(szPkcs7Data);
			// Only the outermost object is read, to reach the content-type OID. The chosen class
			// then parses the full bytes again from inpkcs7.
			org.bouncycastle.asn1.ASN1InputStream din = new org.bouncycastle.asn1.ASN1InputStream(new ByteArrayInputStream(inpkcs7));
			ASN1Primitive obj;
			try {
				obj = din.readObject();
			} catch (IOException e) {
				throw new IllegalArgumentException("can.t.decode.pkcs7signeddata.object");
			}
			if (!(obj instanceof org.bouncycastle.asn1.ASN1Sequence)) {
				throw new IllegalArgumentException("not.a.valid.pkcs.7.object.not.a.sequence");
			}
			// The first element of a ContentInfo sequence is its content-type OID. Any other first
			// element raises ClassCastException, which the outer catch converts.
			ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) ((org.bouncycastle.asn1.ASN1Sequence) obj).getObjectAt(0);
			// This OID selects the SM2 signed-data parser and an SM3-with-SM2 check through the
			// card wrapper.
			if (oid.getId().equals("1.2.156.10197.6.1.4.2.2")) {
				CNPKCS7SignedData sp = new CNPKCS7SignedData(inpkcs7);
				// With inData null, the content embedded in an attached signature is verified. For
				// a detached signature the caller must pass the original data.
				if (inData == null) {
					inData = sp.getContentData();
				}
				X509CertificateStructure x509CertStruc = sp.getSigningCertificate();
				byte[] sign = sp.getSignValue();
				WrapCard card = new WrapCard();
				if (card.vefiySM3WithSM2Sign(inData, x509CertStruc, sign)) {
					return sp.getSigningCertificate().getDEREncoded();
				} else {
					return null;
				}
			} else if (oid.getId().equals("1.2.840.113549.1.7.2")) {
				PKCS7SignedData sp = new PKCS7SignedData(inpkcs7);
				if (inData != null)
					sp.update(inData, 0, inData.length);
				if (sp.verify())
					return sp.getSigningCertificate().getEncoded();
				else
					return null;
			} else {
				// Any other content type returns null, which BJE_Pkcs7Verify reports as false.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.errorlog("Exception in verify sign data by pkcs7!", e);
			this.debuglog("Exception in verify sign data by pkcs7!");
			// sneakyThrow lets a checked Pkcs7VerifySignException leave a method with no throws
			// clause. Writing throw before the call marks the statement as ending the method.
			throw sneakyThrow(new Pkcs7VerifySignException("Exception in verify sign data by pkcs7!"));
		}
	}

	/**
	 * @param filename : 待签名的文件内容
	 * @param pkcs7SignData ：BASE64编码后的pkcs#7格式数据
	 * @return : true-校验通过，false-校验不通过
	 */
	public boolean BJE_Pkcs7_file_Verify(String filename, String pkcs7SignData) throws Pkcs7VerifySignException {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			byte[] inpkcs7 = b64.BJS_DecodeBase64(pkcs7SignData);
			PKCS7SignedData sp = new PKCS7SignedData(inpkcs7);
			// A null filename skips feeding data, so verify runs only on what the structure itself
			// carries. Otherwise the file is streamed in 131072-byte chunks, the same way
			// BJE_Pkcs7Sign_file_detach signed it.
			if (filename != null) {
				InputStream fin = new FileInputStream(filename);

				try {
					byte[] buffer = new byte[131072];
					int x = 0;
					while ((x = fin.read(buffer)) != -1) {
						sp.update(buffer, 0, x);
					}
				} finally {
					fin.close();
				}
			}

			return sp.verify();
		} catch (Exception e) {
			this.errorlog("Exception in verify sign data by pkcs7!", e);
			this.debuglog("Exception in verify sign data by pkcs7!");
			throw new Pkcs7VerifySignException("Exception in verify sign data by pkcs7!");
		}
	}

	/**
	 * @description : 生成分离式时间戳签名
	 * @param hash ：签名数据的哈希
	 * @param signCert ：签名证书
	 * @param priKey : 签名私钥
	 * @return : DER编码pkcs#7数据
	 */
	public byte[] createP7DetachedAndTimeStampedData(byte[] hash, byte[] signCert, PrivateKey priKey) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, SignatureException, CertificateException {
		// Nothing here is caught: certificate, key and signing failures reach the caller as the
		// declared checked exceptions.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		InputStream certin = new ByteArrayInputStream(signCert);
		Certificate[] certChain = new Certificate[1];
		X509Certificate cert = (X509Certificate) cf.generateCertificate(certin);
		certChain[0] = cert;
		byte[] signData = null;
		// The chain handed to PdfPKCS7 holds only the signing certificate.
		Certificate[] chain = { cert };
		// The timestamp client is used only at the end, when getEncodedPKCS7 builds the output.
		TSAClientBouncyCastle tsp = new TSAClientBouncyCastle("127.0.0.1");
		// Signing uses SHA-1 with provider BC. The hash algorithm name it reports is passed to
		// PdfPKCS7, so the declared digest matches the signature.
		ExternalSignature es = new PrivateKeySignature(priKey, "SHA-1", "BC");
		String hashAlgorithm = es.getHashAlgorithm();
		BouncyCastleDigest baseDigest = new BouncyCastleDigest();
		PdfPKCS7 pk7 = new PdfPKCS7(null, chain, hashAlgorithm, null, baseDigest, false);
		Calendar cal = Calendar.getInstance();
		byte[] ocsp = null;
		// The signed attributes are built from the caller's precomputed hash and the current time,
		// and those attribute bytes, not the hash itself, are what es signs. The same hash, cal
		// and null OCSP value are passed again below so the encoded attributes match the signed
		// ones.
		byte[] sh = pk7.getAuthenticatedAttributeBytes(hash, cal, ocsp, null, MakeSignature.CryptoStandard.CMS);
		byte[] extSignature = es.sign(sh);
		// The external signature and the key's encryption algorithm name are stored in pk7 before
		// the final encoding.
		pk7.setExternalDigest(extSignature, null, es.getEncryptionAlgorithm());
		signData = pk7.getEncodedPKCS7(hash, cal, tsp, ocsp, null, MakeSignature.CryptoStandard.CMS);

		return signData;
	}

	/**
	 * @description : 由签名值生成P7签名
	 * @param certChain : 签名证书
	 * @param digest ：签名值
	 * @param realdigest : 原文，为null时生成分离式签名
	 * @return : DER编码pkcs#7数据
	 */
	public byte[] encodePkcs7Data(byte[] certChain, byte[] digest, byte[] realdigest) throws Pkcs7SignException {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream certin = new ByteArrayInputStream(certChain);
			Certificate[] certChain_ = new Certificate[1];
			certChain_[0] = (X509Certificate) cf.generateCertificate(certin);
			// Uses the same one-certificate chain and SHA1 declaration as the RSA paths of
			// BJE_Pkcs7Sign. This lets a signature made elsewhere be wrapped in the same shape.
			PKCS7SignedData sp = new PKCS7SignedData(certChain_, null, "SHA1", "");
			return sp.getEncoded(digest, realdigest);
		} catch (Exception e) {
			this.errorlog("Exception in signing data by pkcs7!", e);
			this.debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}

	/**
	 * @param inP7 ：待验证签名数据
	 * @param rvalue ：未使用
	 * @return : 时间戳时间，摘要值，签名证书，时间戳证书
	 */
	public ArrayList getP7DetachedAndTimeStampedDataInfo(byte[] inP7, int rvalue) {
		try {
			Base64Util b64 = new Base64Util(applicationName);
			ArrayList p7dataInfo = new ArrayList();

			// Callers read the result list by position, so the order of the add calls below must
			// stay as it is.
			PdfPKCS7 pkcs7 = new PdfPKCS7(inP7, false, null);

			Calendar cal = pkcs7.getTimeStampDate();

			// The time is written in GMT+8 whatever the JVM's default zone. An instant at 16:30:00
			// UTC appears with HHmmss 003000 on the following calendar day.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d = cal.getTime();
			df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

			String signTime = df.format(d);

			p7dataInfo.add(signTime);
			p7dataInfo.add(b64.BJS_EncodeBase64(pkcs7.getDigestAttr()));

			p7dataInfo.add(b64.BJS_EncodeBase64(pkcs7.getSigningCertificate().getEncoded()));

			// getMatches(null) returns every certificate in the token's store, but only the first
			// is reported. When there is none, a null entry keeps the list at four elements.
			Collection certs = pkcs7.getTimeStampToken().getCertificates().getMatches(null);
			if (certs.size() != 0) {
				p7dataInfo.add(b64.BJS_EncodeBase64(((X509CertificateHolder) certs.iterator().next()).getEncoded()));
			} else {
				p7dataInfo.add(null);
			}
			return p7dataInfo;
		} catch (Throwable t) {
			// Any failure, checked or not, is rethrown unchanged without logging.
			throw sneakyThrow(t);
		}
	}

	/**
	 * 获得P7签名中的相关信息
	 * @param szEncFile ：DER编码的P7签名数据
	 * @return : 原文，签名证书，签名值
	 */
	public ArrayList getP7SignDataInfo(byte[] szEncFile) {
		try {
			ArrayList p7dataInfo = new ArrayList();
			org.bouncycastle.asn1.ASN1InputStream din = new org.bouncycastle.asn1.ASN1InputStream(new ByteArrayInputStream(szEncFile));
			ASN1Primitive obj;
			try {
				obj = din.readObject();
			} catch (IOException e) {
				throw new IllegalArgumentException("can.t.decode.pkcs7signeddata.object");
			}
			if (!(obj instanceof org.bouncycastle.asn1.ASN1Sequence)) {
				throw new IllegalArgumentException("not.a.valid.pkcs.7.object.not.a.sequence");
			}
			// Same OID dispatch as BJE_Pkcs7Verify_reCert. Each branch adds the content, the
			// signer certificate's encoding and the signature value in that order.
			ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) ((org.bouncycastle.asn1.ASN1Sequence) obj).getObjectAt(0);
			if (oid.getId().equals("1.2.156.10197.6.1.4.2.2")) {
				CNPKCS7SignedData sp = new CNPKCS7SignedData(szEncFile);
				p7dataInfo.add(sp.getContentData());
				p7dataInfo.add(sp.getSigningCertificate().getDEREncoded());
				p7dataInfo.add(sp.getSignValue());
				
			} else if (oid.getId().equals("1.2.840.113549.1.7.2")) {
				PKCS7SignedData sp = new PKCS7SignedData(szEncFile);
				p7dataInfo.add(sp.getContentData());
				p7dataInfo.add(sp.getSigningCertificate().getEncoded());
				p7dataInfo.add(sp.getSignValue());
			}
			// For any other content type no branch runs and the list comes back empty instead of
			// throwing.
			return p7dataInfo;
		} catch (Exception e) {
			e.printStackTrace();
			this.errorlog("Exception in decoding sign data by pkcs7!", e);
			this.debuglog("Exception in decoding sign data by pkcs7!");
			throw sneakyThrow(new Pkcs7DecodeException("Exception in decoding sign data by pkcs7!"));
		}
	}
	
	/**
	 * @param inData : 待解密数据
	 * @param ucPrivateKey : SM2加密的私钥
	 * @param szX509Cert : sm2双证或单证的加密证书
	 * @return : 解密后数据
	 */
	public byte[] pkcs7DecodeEnvelope_sm2(byte[] inData,byte[] ucPrivateKey, byte[] szX509Cert) throws Pkcs7DecodeEnvelopeException {
		try{
			CNEnvelopedData envp = new CNEnvelopedData();
			// The SM2 envelope takes raw private key bytes plus the recipient certificate
			// structure. No device type is chosen here.
			byte[] outData = envp.decrypt(inData, ucPrivateKey, new CertificateUtil(applicationName).getX509CertStrc(szX509Cert));
			return outData;
		} catch (Exception e) {
			this.errorlog("Exception in decoding envelope data by pkcs7_sm2!",e);
			this.debuglog("Exception in decoding envelope data by pkcs7_sm2!");
			throw new Pkcs7DecodeEnvelopeException("Exception in decoding envelope data by pkcs7_sm2!");
		}
	}
	
	/**
	 * @param inData : 待加密数据
	 * @param szX509Cert : sm2双证或单证的加密证书
	 * @return : pkcs#7格式数字信封
	 */
	public byte[] pkcs7EncodeEnvelope_sm2(byte [] inData, byte [] szX509Cert) throws Pkcs7EncodeEnvelopeException {
		try {
			CNEnvelopedData envp = new CNEnvelopedData();
			// Counterpart of pkcs7DecodeEnvelope_sm2: the same certificate bytes, paired with
			// their private key, open what this produces.
			byte[] outData = envp.encrypt(inData, new CertificateUtil(applicationName).getX509CertStrc(szX509Cert));
			return outData;
		} catch (Exception e) {
			this.errorlog("Exception in envelope data encode by pkcs7_sm2!",e);
			this.debuglog("Exception in envelope data encode by pkcs7_sm2!");
			throw new Pkcs7EncodeEnvelopeException("Exception in envelope data encode by pkcs7_sm2!");
		}
	}

	/**
	 * @param hashdata : 待签名数据的hash值
	 * @param ulDeviceType : 加密设备类型，4、6-使用priKey
	 * @param ucCert ：证书
	 * @param strSlot ： 未使用
	 * @param strPrivateKey : 未使用
	 * @param priKey ：priKey
	 * @return : der编码的分离式PKCS#7
	 */
	public byte[] signHashedDataByP7Detach(byte[] hashdata, int ulDeviceType, byte[] ucCert, String strSlot, String strPrivateKey, RSAPrivateCrtKeyParameters priKey) throws Pkcs7SignException {
		try{
			byte[] out = null;
			
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream certin = new ByteArrayInputStream(ucCert);
			Certificate[] certChain = new Certificate[1];
			certChain[0] = (X509Certificate) cf.generateCertificate(certin);
			
			// Only types 4 and 6 sign; any other type returns null.
			switch (ulDeviceType) {
				case 4:
				case 6:
					// The signer is set up for signing with RSA CRT key parameters and fed
					// hashdata as given. BJE_Pkcs7Verify_byHash_reCert runs the same signer class
					// in verify mode over the same kind of input.
					BJCASigner signer=new BJCASigner();
					signer.init(true, priKey);
					signer.update(hashdata, 0, hashdata.length);
					byte []ucSign=signer.generateSignature();
			    	PKCS7SignedData p7s = new PKCS7SignedData(certChain, null, "SHA1", "");
			    	// Null content makes the output a detached signature.
			    	out = p7s.getEncoded(ucSign, null);
					break;
				default:
					break;
			}
			
			return out;
		} catch (Exception e) {
			this.errorlog("Exception in signing data by pkcs7!", e);
			this.debuglog("Exception in signing data by pkcs7!");
			throw new Pkcs7SignException("Exception in signing data by pkcs7!");
		}
	}
	
	/**
	 * Returns 1 when both the signature and the timestamp imprint check out, -1 when the signature
	 * fails, -2 when the imprint does not match, -3 on a timestamp validation failure and -4 on
	 * any other caught timestamp exception.
	 */
	public int verifyP7DetachedAndTimeStampedData(byte[] inP7Data) {
		// -4 survives to the return only when one of the silently caught exceptions below
		// interrupts the imprint check.
		int result = -4;
		// Parsing sits outside both try blocks, so any exception it raises reaches the caller
		// instead of a status code.
		PdfPKCS7 pkcs7 = new PdfPKCS7(inP7Data, false, null);

		try {
			if (!pkcs7.verify())
				return -1;
		} catch (SignatureException e) {
			return -1;
		}
		
		try {
			// The imprint is checked only after the signature has passed.
			if (pkcs7.verifyTimestampImprint())
				result = 1;
			else
				result = -2;
		}  catch (NoSuchAlgorithmException e) {
		}  catch (NoSuchProviderException e) {
		} catch (TSPValidationException e) {
			result = -3;
		}  catch (OperatorCreationException e) {
		} catch (CertificateException e) {
		} catch (TSPException e) {
		}

		return result;
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T do nothing at run time, so the original object is thrown
		// unchanged. Callers write throw sneakyThrow(...) so the statement visibly ends the
		// method.
		throw (T) thrown;
	}
}

/*
 * Wraps an SM2 device interface for key generation, PKCS#10 request building, SM2 encryption and
 * decryption, SM3 hashing, and SM2 signing and verification. Every device call returns a byte
 * array that starts with a 4-byte status word followed by the payload; each method reads that
 * status, treats 0 as success and then copies the payload from offset 4. On failure, methods
 * return null or false. Raw signatures from the device are r||s (32 bytes each) and are re-encoded
 * as a DER SEQUENCE of two INTEGERs; verification reverses that. The only shared state is the
 * device handle, set once in the constructor.
 */
package com.quatetix.device.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.fenvavia.asn1.ASN1EncodableVector;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERBitString;
import org.fenvavia.asn1.DEREncodable;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.DEROutputStream;
import org.fenvavia.asn1.DERSequence;
import org.fenvavia.asn1.pkcs.CertificationRequest;
import org.fenvavia.asn1.pkcs.CertificationRequestInfo;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.SubjectPublicKeyInfo;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.asn1.x9.X9ObjectIdentifiers;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.interfaces.SM2Interface;
import org.fenvavia.jce.valuebean.DeviceKeyPair;
import org.fenvavia.sm2soft.SM2JavaAlgorithm;
import org.fenvavia.util.BigIntegers;
import org.fenvavia.util.ByteArrayUtil;
import cn.org.bjca.utils.FileUtil;
import org.fenvavia.util.MathUtil;
import org.fenvavia.util.encoders.Base64;

/*
 * 类描述：本类提供一些调用设备接口的简单封装，如生成P10、SM2加解密、SM2签名验签等。
 * 使用须知：在构造WrapCard类时，应当调用SM2JavaAlgorithm.getInstance()添加设备驱动。
 */
public class WrapCard {

	/**
	 * Device handle used by every instance method; it stays null until the constructor runs.
	 */
	private SM2Interface device = null;

	/**
	 * 功能描述：构造函数，构造SM2设备操作类
	 */
	public WrapCard() {
		// Obtains the device from the singleton accessor, so all WrapCard instances share whatever
		// that accessor returns.
		device = SM2JavaAlgorithm.getInstance();

	}

	/**
	 * Demo: loads a raw public and private key from files, wraps them in a DeviceKeyPair, and
	 * prints the Base64 P10 request produced for the subject "c=cn,cn=demo".
	 */
	public static void main(String[] args) {
		try {
			WrapCard wc = new WrapCard();
			FileUtil obj = new FileUtil("");
			byte[] publickey= obj.readFile("c:/publicKey");
			byte[] privatekey=obj.readFile("c:/privateKey");
			DeviceKeyPair keypair = new DeviceKeyPair();
			keypair.setPrivateKey(privatekey);
			keypair.setPublicKey(publickey);
			String p10 = wc.p10GeneratorString_SM2("c=cn,cn=demo", keypair);
			System.out.println(p10);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 功能描述：该方法是将DEREncodable类型转换为byte[]数组 输入参数：thisObj 类型为DEREncodable
	 * 输出参数：将DER编码类型转换为byte[]格式
	 */
	public static byte[] writeDERObj2Bytes(DEREncodable thisObj)
			throws IOException {
		// Encodes the object in DER into an in-memory buffer. The returned array is the complete
		// encoding, tag and length included.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DEROutputStream dos = new DEROutputStream(byteArrayOutputStream);
		dos.writeObject(thisObj);
		byte[] bbb = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		return bbb;
	}

	/**
	 * 功能描述：产生使用SM2算法得到的密钥对 输入参数：无 输出参数：返回一个DeviceKeyPair对象
	 */
	public DeviceKeyPair genSm2Keypair() {
		DeviceKeyPair keypair = new DeviceKeyPair();
		// Fixed layout of a successful key-generation output: 4 status bytes, then 64 public-key
		// bytes, then 32 private-key bytes, 100 bytes in all.
		byte[] publicKey = new byte[64];
		byte[] privateKey = new byte[32];
		int rv;
		byte[] out = device.sm2GenKeyPair();
		// A non-zero status makes the method return null instead of a half-filled key pair.
		rv = ByteArrayUtil.getFirstIntFromByteArray(out, 0);
		if (rv != 0) {
			System.err.println("sm2GenKeyPair failed, rv[0x"
					+ Integer.toHexString(rv) + "]");
			keypair = null;
		} else {
			// 拷贝公钥和私钥
			System.arraycopy(out, 4, publicKey, 0, 64);
			// The private key starts at 68, which is the 4 status bytes plus the 64 public-key
			// bytes.
			System.arraycopy(out, 68, privateKey, 0, 32);
			keypair.setPrivateKey(privateKey);
			keypair.setPublicKey(publicKey);

		}
		return keypair;
	}

	/**
	 * 功能描述：根据DeviceKeyPair中的公私密钥对和subjectDN生成P10 输入参数：subjectDN String型
	 * deviceKeyPair DeviceKeyPair型 输出参数：p10 String型
	 */
	public String p10GeneratorString_SM2(String subjectDN,
			DeviceKeyPair deviceKeyPair) throws IOException {
		// Stays null and is returned as-is if either the hash or the signature step reports a
		// non-zero status.
		String p10 = null;
		// 从DeviceKeyPair中取出私钥、公钥
		byte[] privatekey = deviceKeyPair.getPrivateKey();
		// Expected to be the bare 64-byte key. It is used unprefixed for hashing and with a
		// one-byte prefix inside the request.
		byte[] publicKey = deviceKeyPair.getPublicKey();
		// 对公钥做完善处理
		byte[] pubKey = new byte[publicKey.length + 1];
		// 添加结构标志
		byte[] begin = new byte[] { 0x04 };
		// Builds the 65-byte key placed in SubjectPublicKeyInfo: 0x04 at index 0, then the 64 key
		// bytes. The sm2Encrypt and verify methods strip exactly this one leading byte again.
		System.arraycopy(begin, 0, pubKey, 0, begin.length);
		// 复制两部分到新数组
		System.arraycopy(publicKey, 0, pubKey, begin.length, publicKey.length);
		// 初始化公钥结构
		DERObjectIdentifier signatureIdentifier = X9ObjectIdentifiers.id_ecPublicKey;
		// The algorithm identifier pairs the EC public key OID with a parameter OID given as a
		// string constant.
		AlgorithmIdentifier signature = new AlgorithmIdentifier(
				signatureIdentifier, new DERObjectIdentifier(
						"1.2.156.10197.1.301"));
		// Attributes are passed as null to the request info built from this.
		SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo(
				signature, pubKey);
		// 初始化subjectDN结构
		X509Name subject = new X509Name(subjectDN);
		// 初始化CertificationRequestInfo
		CertificationRequestInfo csrInf = new CertificationRequestInfo(subject,
				subjectPublicKeyInfo, null);
		// 对CertificationRequestInfo做SM3摘要
		byte[] csrInfByte = writeDERObj2Bytes(csrInf.getDERObject());
		// The fixed user ID is the same value used by sm3WithSM2Sign and both SM3-based verify
		// methods, so a signature made here verifies there only with the same ID.
		byte[] userID = "1234567812345678".getBytes();
		// The device hashes the DER-encoded request info together with the bare 64-byte public key
		// and the user ID. The 65-byte form is not used here.
		byte[] sm3Data = device.sm3Hash(csrInfByte, publicKey, userID);
		int rv = MathUtil.byte2int(sm3Data, 0);
		if (rv != 0) {
			System.err
					.println("sm3 failed, rv[0x" + Integer.toHexString(rv) + "]");
			return p10;
		}
		// The digest is everything after the 4-byte status. For a 36-byte output, that gives a
		// 32-byte hash.
		byte[] hasheddata = new byte[sm3Data.length - 4];
		System.arraycopy(sm3Data, 4, hasheddata, 0, hasheddata.length);
		// Signs the precomputed digest with the raw private key. A successful output holds status,
		// then r, then s.
		byte[] out = device.sm2ExternalSign(0x0101, hasheddata, privatekey);
		rv = MathUtil.byte2int(out, 0);
		if (rv != 0) {
			System.err.println("external sign failed, rv[0x"
					+ Integer.toHexString(rv) + "]");
			return p10;
		}
		// r sits at bytes 4..35 and s at bytes 36..67 of the signing output.
		byte[] r = new byte[32];
		byte[] s = new byte[32];
		System.arraycopy(out, 4, r, 0, 32);
		System.arraycopy(out, 36, s, 0, 32);
		// The signum of 1 reads the bytes as unsigned, so a leading byte of 0x80 or higher still
		// gives a positive INTEGER.
		DERInteger ra = new DERInteger(new BigInteger(1, r));
		DERInteger sb = new DERInteger(new BigInteger(1, s));
		ASN1EncodableVector encodables = new ASN1EncodableVector();
		encodables.add(ra);
		encodables.add(sb);
		// The signature value placed in the request is the DER SEQUENCE { r, s }, not the raw
		// 64-byte r||s.
		DERSequence endSequence = new DERSequence(encodables);
		byte[] derSendSignData = writeDERObj2Bytes(endSequence);

		// 初始化算法标志
		DERObjectIdentifier signatureIdentifier1 = new DERObjectIdentifier(
				"1.2.156.10197.1.501");
		// The signature algorithm identifier carries only the OID, with no parameters.
		AlgorithmIdentifier signAlg = new AlgorithmIdentifier(
				signatureIdentifier1);
		// The request combines the same request info that was hashed and signed, the algorithm
		// identifier and the DER signature as a bit string. Rebuilding the request info after
		// signing would invalidate the signature.
		CertificationRequest csr = new CertificationRequest(csrInf, signAlg,
				new DERBitString(derSendSignData));
		byte[] csrByte = writeDERObj2Bytes(csr.getDERObject());
		// The result is the Base64 text of the DER request.
		p10 = new String(Base64.encode(csrByte));
		return p10;
	}

	/**
	 * 功能描述：对数据进行SM2解密 输入参数：msg加密的数据 privateKey私钥 输出参数：sourcemsg解密信息
	 */
	public byte[] sm2Decrypt(byte[] msg, byte[] privateKey) {
		byte[] sourcemsg = null;
		// Decrypts with an externally supplied private key. The result is null when the status is
		// non-zero, otherwise the plaintext after the status bytes.
		byte[] out = device.sm2ExternalDecrypt(msg, privateKey);
		int rv = MathUtil.byte2int(out, 0);
		if (rv == 0) {
			sourcemsg = new byte[out.length - 4];
			System.arraycopy(out, 4, sourcemsg, 0, sourcemsg.length);
		}
		return sourcemsg;
	}

	/**
	 * 功能描述：对数据进行SM2加密 输入参数：x509 公钥的X509结构 msg 需要加密的数据 输出参数：encryptmsg加密信息
	 */
	public byte[] sm2Encrypt(X509CertificateStructure x509, byte[] msg) {
		byte[] encryptmsg = null;
		// 公钥按偏移，得到原始公钥
		org.fenvavia.asn1.DERBitString publicKeyData=x509.getSubjectPublicKeyInfo().getPublicKeyData();
		// The certificate's public-key bit string is expected to hold a one-byte prefix followed
		// by 64 key bytes. Bytes 1..64 are copied out as the bare key the device takes.
		byte[] tmpPublickey=publicKeyData.getBytes();		
		byte[] publickey = new byte[64];
		System.arraycopy(tmpPublickey, 1, publickey, 0,publickey.length);
		// Returns null on a non-zero status, otherwise the ciphertext that follows the 4 status
		// bytes.
		byte[] out = device.sm2ExternalEncrypt(msg, publickey);
		int rv = MathUtil.byte2int(out, 0);
		if (rv == 0) {
			encryptmsg = new byte[out.length - 4];
			System.arraycopy(out, 4, encryptmsg, 0, encryptmsg.length);
		}
		return encryptmsg;
	}

	/**
	 * 功能描述：对已经进行hash后的，摘要信息进行签名， 输入参数：hash 已经hash后的摘要信息 privatekey 私钥 输出参数：signedValue 签名值
	 */
	public byte[] sm2SignWithHashedData(byte[] hash, byte[] privatekey)
			throws IOException {
		byte[] signedValue = null;
		// The caller must supply a digest that is already computed. No hashing or user ID is
		// applied here, unlike sm3WithSM2Sign.
		byte[] out = device.sm2ExternalSign(0x0101, hash, privatekey);
		int rv = MathUtil.byte2int(out, 0);
		if (rv != 0) {
			return signedValue;
		}
		byte[] r = new byte[32];
		byte[] s = new byte[32];
		System.arraycopy(out, 4, r, 0, 32);
		System.arraycopy(out, 36, s, 0, 32);
		DERInteger ra = new DERInteger(new BigInteger(1, r));
		DERInteger sa = new DERInteger(new BigInteger(1, s));
		ASN1EncodableVector encodables = new ASN1EncodableVector();
		encodables.add(ra);
		encodables.add(sa);
		DERSequence endSequence = new DERSequence(encodables);
		byte[] derSendSignData = writeDERObj2Bytes(endSequence);
		// Same DER SEQUENCE { r, s } encoding as in the P10 signature, so
		// vefiySm2SignWithHashedData can parse it.
		signedValue = derSendSignData;
		return signedValue;
	}

	/**
	 * 功能描述：对数据进行SM3 hash 输入参数：msg 需要hash的信息 publickey 公钥 userID 用户ID号 输出参数：digest hash后的摘要信息
	 */
	public byte[] sm3(byte[] msg, byte[] publickey, byte[] userID) {
		byte[] digest = null;
		// Exposes the device hash with a caller-chosen public key and user ID. It returns the
		// digest without its status bytes, or null on failure.
		byte[] out = device.sm3Hash(msg, publickey, userID);
		int rv = MathUtil.byte2int(out, 0);
		if (rv == 0) {
			digest = new byte[out.length - 4];
			System.arraycopy(out, 4, digest, 0, digest.length);
		}
		return digest;
	}

	/**
	 * 功能描述：使用SM3WithSM2 签名 输入参数：msg 需要hash的信息 x509 公钥的X509结构 privateKey私钥 输出参数：返回签名的值
	 * @throws IOException 
	 */
	public byte[] sm3WithSM2Sign(byte[] msg, X509CertificateStructure x509,
			byte[] privateKey) throws IOException {
		byte[] signedValue = null;
		// 公钥按偏移，得到原始公钥
		org.fenvavia.asn1.DERBitString publicKeyData=x509.getSubjectPublicKeyInfo().getPublicKeyData();
		byte[] tmpPublickey=publicKeyData.getBytes();		
		byte[] publickey = new byte[64];
		System.arraycopy(tmpPublickey, 1, publickey, 0,publickey.length);
		// The user ID is hard-coded here and is not taken from a parameter.
		byte[] userID = "1234567812345678".getBytes();
		// The hash binds the message to the certificate's bare public key. The matching verify
		// method must derive the key the same way to get the same digest.
		byte[] out = device.sm3Hash(msg, publickey, userID);
		int rv = MathUtil.byte2int(out, 0);
		if (rv != 0) {
			return signedValue;
		}
		byte[] hasheddata = new byte[out.length - 4];
		System.arraycopy(out, 4, hasheddata, 0, hasheddata.length);
		// Signs with the supplied private key. Nothing checks that it belongs to the certificate's
		// public key.
		byte[] out2 = device.sm2ExternalSign(0x0101, hasheddata, privateKey);
		rv = MathUtil.byte2int(out2, 0);
		if (rv != 0) {
			return signedValue;
		}
		byte[] r = new byte[32];
		byte[] s = new byte[32];
		System.arraycopy(out2, 4, r, 0, 32);
		System.arraycopy(out2, 36, s, 0, 32);
		DERInteger ra = new DERInteger(new BigInteger(1, r));
		DERInteger sa = new DERInteger(new BigInteger(1, s));
		ASN1EncodableVector encodables = new ASN1EncodableVector();
		encodables.add(ra);
		encodables.add(sa);
		DERSequence endSequence = new DERSequence(encodables);
		byte[] derSendSignData = writeDERObj2Bytes(endSequence);
		signedValue = derSendSignData;
		return signedValue;
	}
	/**
	 * 功能描述：验证SM3WithSM2 签名 输入参数：msg 需要hash的信息 x509 公钥的X509结构 signData签名值 输出参数：返回是否验证通过
	 * @throws IOException 
	 */
	public boolean vefiySM3WithSM2Sign(byte[] msg, X509CertificateStructure x509,
			byte[] signData) throws IOException {
		boolean isOK=false;
		// 公钥按偏移，得到原始公钥
		org.fenvavia.asn1.DERBitString publicKeyData=x509.getSubjectPublicKeyInfo().getPublicKeyData();
		byte[] tmpPublickey=publicKeyData.getBytes();		
		byte[] publickey = new byte[64];
		System.arraycopy(tmpPublickey, 1, publickey, 0,publickey.length);
		byte[] userID = "1234567812345678".getBytes();
		byte[] out = device.sm3Hash(msg, publickey, userID);
		int rv = MathUtil.byte2int(out, 0);
		if (rv != 0) {
			return isOK;
		}
		byte[] hasheddata = new byte[out.length - 4];
		System.arraycopy(out, 4, hasheddata, 0, hasheddata.length);
		// Parses the DER signature and casts the first two elements to INTEGERs as r and s. Input
		// that does not match this shape throws a runtime cast or index error rather than
		// returning false.
		ASN1Sequence asn1SignValueSeq = (ASN1Sequence) DerUtil.writeBytesToDERObj(signData);
		DERInteger ra = (DERInteger)asn1SignValueSeq.getObjectAt(0);
		DERInteger sa = (DERInteger)asn1SignValueSeq.getObjectAt(1);
		
		// Unsigned conversion drops any sign byte that DER adds. An r of 0x80 followed by 31 bytes
		// is encoded in DER as 33 bytes but becomes 32 here.
		byte[] r=BigIntegers.asUnsignedByteArray(ra.getValue());
		byte[] s =BigIntegers.asUnsignedByteArray(sa.getValue());
		byte[] signValue = new byte[64];
		// Left-pads each value to 32 bytes. For example, an r of 31 bytes gives rAppendCount = 1
		// and rTmp = 0x00 followed by r. Values longer than 32 bytes are not handled by this
		// padding.
		int rAppendCount=32-r.length;
		byte[] rTmp=new byte[rAppendCount+r.length];
		System.arraycopy(r, 0, rTmp, rAppendCount, r.length);
		int sAppendCount=32-s.length;
		byte[] sTmp=new byte[sAppendCount+s.length];
		System.arraycopy(s, 0, sTmp, sAppendCount, s.length);
		System.arraycopy(rTmp, 0, signValue, 0, rTmp.length);
		// After padding, sTmp is 32 bytes, so it starts at offset 64 - 32 = 32, right after r.
		System.arraycopy(sTmp, 0, signValue, 64-sTmp.length, sTmp.length);
		// The device takes the digest, the 64-byte r||s and the bare public key. Only a zero
		// status counts as a valid signature.
		byte[] out2 = device.sm2ExternalVerify(0x0101,hasheddata, signValue, publickey);
		rv = MathUtil.byte2int(out2, 0);
		if (rv != 0) {
			System.err.println("external verify failed, rv[0x"
					+ Integer.toHexString(rv) + "]");
			return isOK;
		}
		isOK=true;
		return isOK;
	}
	
	/**
	 * 功能描述：验证SM3WithSM2 签名 输入参数：msg 需要hash的信息 publickey 公钥 signData签名值 输出参数：返回是否验证通过
	 * @throws IOException 
	 */
	public boolean vefiySM3WithSM2Sign(byte[] msg, byte[] publickey,
			byte[] signData) throws IOException {
		boolean isOK=false;
		byte[] userID = "1234567812345678".getBytes();
		// The public key is used as given, so it must already be the bare 64-byte form that the
		// certificate-based overload extracts. A key with the 65-byte prefix gives a different
		// digest.
		byte[] out = device.sm3Hash(msg, publickey, userID);
		int rv = MathUtil.byte2int(out, 0);
		if (rv != 0) {
			return isOK;
		}
		byte[] hasheddata = new byte[out.length - 4];
		System.arraycopy(out, 4, hasheddata, 0, hasheddata.length);
		// Same DER parsing and 32-byte padding as the certificate overload. Both must stay in step
		// with the encoding produced by the signing methods.
		ASN1Sequence asn1SignValueSeq = (ASN1Sequence) DerUtil.writeBytesToDERObj(signData);
		DERInteger ra = (DERInteger)asn1SignValueSeq.getObjectAt(0);
		DERInteger sa = (DERInteger)asn1SignValueSeq.getObjectAt(1);
		
		byte[] r=BigIntegers.asUnsignedByteArray(ra.getValue());
		byte[] s =BigIntegers.asUnsignedByteArray(sa.getValue());
		byte[] signValue = new byte[64];
		int rAppendCount=32-r.length;
		byte[] rTmp=new byte[rAppendCount+r.length];
		System.arraycopy(r, 0, rTmp, rAppendCount, r.length);
		int sAppendCount=32-s.length;
		byte[] sTmp=new byte[sAppendCount+s.length];
		System.arraycopy(s, 0, sTmp, sAppendCount, s.length);
		System.arraycopy(rTmp, 0, signValue, 0, rTmp.length);
		System.arraycopy(sTmp, 0, signValue, 64-sTmp.length, sTmp.length);
		// A non-zero status is printed to stderr and reported as false.
		byte[] out2 = device.sm2ExternalVerify(0x0101,hasheddata, signValue, publickey);
		rv = MathUtil.byte2int(out2, 0);
		if (rv != 0) {
			System.err.println("external verify failed, rv[0x"
					+ Integer.toHexString(rv) + "]");
			return isOK;
		}
		isOK=true;
		return isOK;
	}

	/**
	 * 功能描述：验证对已经hash后的数据所做的SM2签名 输入参数：hash 已经hash后的摘要信息 x509
	 * 公钥的X509结构 signData签名值 输出参数：返回是否验证通过
	 * @throws IOException
	 */
	public boolean vefiySm2SignWithHashedData(byte[]  hash, X509CertificateStructure x509,
			byte[] signData) throws IOException {
		boolean isOK=false;
		// 公钥按偏移，得到原始公钥
		org.fenvavia.asn1.DERBitString publicKeyData=x509.getSubjectPublicKeyInfo().getPublicKeyData();
		byte[] tmpPublickey=publicKeyData.getBytes();		
		byte[] publickey = new byte[64];
		System.arraycopy(tmpPublickey, 1, publickey, 0,publickey.length);
		// No hashing happens here: the caller's digest goes directly to the device. This pairs
		// with sm2SignWithHashedData.
		byte[] hasheddata=hash;
		ASN1Sequence asn1SignValueSeq = (ASN1Sequence) DerUtil.writeBytesToDERObj(signData);
		DERInteger ra = (DERInteger)asn1SignValueSeq.getObjectAt(0);
		DERInteger sa = (DERInteger)asn1SignValueSeq.getObjectAt(1);
		
		byte[] r=BigIntegers.asUnsignedByteArray(ra.getValue());
		byte[] s =BigIntegers.asUnsignedByteArray(sa.getValue());
		byte[] signValue = new byte[64];
		int rAppendCount=32-r.length;
		byte[] rTmp=new byte[rAppendCount+r.length];
		System.arraycopy(r, 0, rTmp, rAppendCount, r.length);
		int sAppendCount=32-s.length;
		byte[] sTmp=new byte[sAppendCount+s.length];
		System.arraycopy(s, 0, sTmp, sAppendCount, s.length);
		System.arraycopy(rTmp, 0, signValue, 0, rTmp.length);
		System.arraycopy(sTmp, 0, signValue, 64-sTmp.length, sTmp.length);
		// The verification uses the bare key taken from the certificate. A zero status is the only
		// outcome that returns true.
		byte[] out2 = device.sm2ExternalVerify(0x0101,hasheddata, signValue, publickey);
		int rv = MathUtil.byte2int(out2, 0);
		if (rv != 0) {
			System.err.println("external verify failed, rv[0x"
					+ Integer.toHexString(rv) + "]");
			return isOK;
		}
		isOK=true;
		return isOK;
	}

}

package org.fenvavia.crypto.signers;

import cn.com.ixvolio.crypto.sm3.SM3Digest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.fenvavia.asn1.ASN1EncodableVector;
import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1OctetString;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.DERInteger;
import org.fenvavia.asn1.DEROctetString;
import org.fenvavia.asn1.DERSequence;
import org.fenvavia.math.ec.ECCurve;
import org.fenvavia.math.ec.ECPoint;
import org.fenvavia.util.Arrays;

/**
 * SM2 on the recommended curve: signatures of an SM3 hash as r||s (32 bytes each), key pairs as
 * X||Y||d, public-key encryption in the DER form SEQUENCE {x, y, C3, C2}. Public keys are X||Y
 * (64 bytes) or an encoded point; private keys are d (32 bytes).
 */
public class SM2Signer {

	private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
	private static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
	private static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
	private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
	private static final ECCurve.Fp CURVE = new ECCurve.Fp(P, A, B);
	private static final ECPoint G = CURVE.createPoint(
			new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
			new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16), false);

	private final SecureRandom random = new SecureRandom();

	public ECPoint decodePoint(byte[] pubKey) {
		if (pubKey.length == 64) {
			byte[] b = new byte[65];
			b[0] = 0x04;
			System.arraycopy(pubKey, 0, b, 1, 64);
			pubKey = b;
		}
		return CURVE.decodePoint(pubKey);
	}

	public byte[] sign(byte[] priKey, byte[] hash) {
		BigInteger d = new BigInteger(1, priKey);
		BigInteger e = new BigInteger(1, hash);
		while (true) {
			BigInteger k = randomK();
			BigInteger r = e.add(G.multiply(k).getX().toBigInteger()).mod(N);
			if (r.signum() == 0 || r.add(k).equals(N)) {
				continue;
			}
			BigInteger s = d.add(BigInteger.ONE).modInverse(N).multiply(k.subtract(r.multiply(d))).mod(N);
			if (s.signum() != 0) {
				return concat(fixed(r), fixed(s));
			}
		}
	}

	public boolean verify(byte[] pubKey, byte[] hash, byte[] signature) {
		BigInteger r = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 0, 32));
		BigInteger s = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 32, 64));
		if (r.signum() == 0 || r.compareTo(N) >= 0 || s.signum() == 0 || s.compareTo(N) >= 0) {
			return false;
		}
		BigInteger t = r.add(s).mod(N);
		if (t.signum() == 0) {
			return false;
		}
		ECPoint p = G.multiply(s).add(decodePoint(pubKey).multiply(t));
		return new BigInteger(1, hash).add(p.getX().toBigInteger()).mod(N).equals(r);
	}

	public byte[] genKeyPair() {
		BigInteger d = randomK();
		ECPoint q = G.multiply(d);
		return concat(fixed(q.getX().toBigInteger()), fixed(q.getY().toBigInteger()), fixed(d));
	}

	public byte[] encryptReDer(byte[] data, byte[] pubKey) {
		ECPoint p = decodePoint(pubKey);
		while (true) {
			BigInteger k = randomK();
			ECPoint c1 = G.multiply(k);
			ECPoint s = p.multiply(k);
			byte[] x2 = fixed(s.getX().toBigInteger());
			byte[] y2 = fixed(s.getY().toBigInteger());
			byte[] t = kdf(concat(x2, y2), data.length);
			if (data.length > 0 && new BigInteger(1, t).signum() == 0) {
				continue;
			}
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new DERInteger(c1.getX().toBigInteger()));
			v.add(new DERInteger(c1.getY().toBigInteger()));
			v.add(new DEROctetString(sm3(concat(x2, data, y2))));
			v.add(new DEROctetString(xor(data, t)));
			return new DERSequence(v).getDEREncoded();
		}
	}

	public byte[] decryptUseDerData(byte[] der, byte[] priKey) throws IOException {
		ASN1Sequence seq = (ASN1Sequence) new ASN1InputStream(der).readObject();
		ECPoint c1 = CURVE.createPoint(DERInteger.getInstance(seq.getObjectAt(0)).getValue(),
				DERInteger.getInstance(seq.getObjectAt(1)).getValue(), false);
		byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
		byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
		ECPoint s = c1.multiply(new BigInteger(1, priKey));
		byte[] x2 = fixed(s.getX().toBigInteger());
		byte[] y2 = fixed(s.getY().toBigInteger());
		byte[] m = xor(c2, kdf(concat(x2, y2), c2.length));
		if (!Arrays.areEqual(c3, sm3(concat(x2, m, y2)))) {
			throw new IOException("SM2 cipher text does not match its hash");
		}
		return m;
	}

	private BigInteger randomK() {
		BigInteger k;
		do {
			k = new BigInteger(N.bitLength(), random);
		} while (k.signum() == 0 || k.compareTo(N) >= 0);
		return k;
	}

	private static byte[] fixed(BigInteger n) {
		byte[] b = n.toByteArray();
		byte[] out = new byte[32];
		int len = Math.min(b.length, 32);
		System.arraycopy(b, b.length - len, out, 32 - len, len);
		return out;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	private static byte[] kdf(byte[] z, int len) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int ct = 1; out.size() < len; ct++) {
			byte[] h = sm3(concat(z, new byte[] { (byte) (ct >> 24), (byte) (ct >> 16), (byte) (ct >> 8), (byte) ct }));
			out.write(h, 0, h.length);
		}
		return java.util.Arrays.copyOfRange(out.toByteArray(), 0, len);
	}

	private static byte[] sm3(byte[] in) {
		SM3Digest digest = new SM3Digest();
		digest.update(in, 0, in.length);
		byte[] out = new byte[32];
		digest.doFinal(out);
		return out;
	}

	private static byte[] xor(byte[] a, byte[] b) {
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ b[i]);
		}
		return out;
	}
}

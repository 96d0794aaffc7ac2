/*
 * Stand-in for the obfuscated SM2 signature verifier of the certificate SDK (no served
 * counterpart): a(key) sets the public key, a(data) adds message bytes, b(signature) checks a DER
 * SM2 signature (r, s) over SM3(Z || message) with Z from the key and the default user id.
 */
package org.spongycastle.a.o.a;

import cn.com.ixvolio.crypto.sm3.SM3Digest;
import cn.com.ixvolio.digest.sm2.Sm2Signature;

import java.math.BigInteger;

import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.math.ec.ECPoint;

public class b {

	private ECPublicKey key;
	private SM3Digest digest;

	public void a(ECPublicKey key) {
		this.key = key;
		ECPoint q = key.getQ().normalize();
		digest = new SM3Digest();
		digest.setCurve(q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger());
	}

	public void a(byte[] data) {
		digest.update(data, 0, data.length);
	}

	public boolean b(byte[] signature) {
		byte[] e = new byte[32];
		digest.doFinal(e);
		Sm2Signature sig = Sm2Signature.getInstance(signature);
		BigInteger r = sig.getR().getValue(), s = sig.getS().getValue();
		BigInteger n = key.getParameters().getN();
		if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
			return false;
		}
		BigInteger t = r.add(s).mod(n);
		if (t.signum() == 0) {
			return false;
		}
		ECPoint p = key.getParameters().getG().multiply(s).add(key.getQ().multiply(t)).normalize();
		return new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
	}
}

/*
 * Implements SM2Interface without a device: opening and closing report 0, encryption, decryption,
 * signing and key generation return null, and only verification and hashing do work, via SM2Signer
 * and SM3Digest.
 */
package org.fenvavia.jce;

import cn.com.ixvolio.crypto.sm3.SM3Digest;
import org.fenvavia.crypto.signers.SM2Signer;
import org.fenvavia.jce.interfaces.SM2Interface;
import org.fenvavia.math.ec.ECPoint;

public class DefaultJCEMethod implements SM2Interface {
	@Override
	public int closeDevice() {
		return 0;
	}

	@Override
	public int openDevice() {
		return 0;
	}

	@Override
	public byte[] sm2ExternalDecrypt(byte[] sm2CiptherValue, byte[] recPriKey) {
		byte[] plainText = null;

		return plainText;
	}

	@Override
	public byte[] sm2ExternalEncrypt(byte[] plainText, byte[] recPubKey) {
		byte[] cipherText = null;

		return cipherText;
	}

	@Override
	public byte[] sm2ExternalSign(int hashType, byte[] signData, byte[] senderPriKey) {
		return null;
	}

	@Override
	public byte[] sm2ExternalVerify(int hashType, byte[] pubkey, byte[] digest, byte[] signature) {

		SM2Signer signer = new SM2Signer();
		boolean a = signer.verify(signature, pubkey, digest);
		System.out.println("sm2 verify == " + a);
		// The result is turned into text bytes, "0" when the signature verifies and "1" when it
		// does not; the outcome is also printed to standard output.
		return a ? "0".getBytes() : "1".getBytes();
	}

	@Override
	public byte[] sm2GenKeyPair() {
		return null;
	}

	@Override
	public byte[] sm3Hash(byte[] in, byte[] pubKey, byte[] userId) {
		SM2Signer signer = new SM2Signer();
		SM3Digest digest = new SM3Digest();
		byte[] out = new byte[32];
		// The public key is decoded to a curve point, and its X and Y are set on the digest
		// together with userId before the input; the output is always 32 bytes.
		ECPoint ecPoint = signer.decodePoint(pubKey);
		digest.setCurveWithUserId(ecPoint.getX().toBigInteger(), ecPoint.getY().toBigInteger(), userId);
		digest.update(in, 0, in.length);
		digest.doFinal(out);
		return out;
	}
}

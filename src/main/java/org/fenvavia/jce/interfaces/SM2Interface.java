package org.fenvavia.jce.interfaces;

/**
 * An SM2/SM3 device. Every reply but open/close starts with a 4-byte status word (0 = success).
 */
public interface SM2Interface {

	int openDevice();

	int closeDevice();

	/** 4-byte status, public key X||Y (64 bytes), private key (32 bytes). */
	byte[] sm2GenKeyPair();

	byte[] sm2ExternalEncrypt(byte[] data, byte[] pubKey);

	byte[] sm2ExternalDecrypt(byte[] encryptData, byte[] priKey);

	/** 4-byte status, then r and s of 32 bytes each. */
	byte[] sm2ExternalSign(int signDeviceIndex, byte[] hash, byte[] priKey);

	/** 4-byte status: 0 when the 64-byte signature r||s of the hash verifies. */
	byte[] sm2ExternalVerify(int signIndex, byte[] hash, byte[] signature, byte[] pubKey);

	/** 4-byte status, then SM3 of the data (preceded by Z of the key and id when a key is given). */
	byte[] sm3Hash(byte[] data, byte[] pubKey, byte[] id);
}

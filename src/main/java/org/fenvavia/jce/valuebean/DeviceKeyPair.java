package org.fenvavia.jce.valuebean;

/**
 * An SM2 key pair as raw bytes: the public key X||Y (64 bytes), the private key d (32 bytes).
 */
public class DeviceKeyPair {

	private byte[] publicKey;
	private byte[] privateKey;

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}
}

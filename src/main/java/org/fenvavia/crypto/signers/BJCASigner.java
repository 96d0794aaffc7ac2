package org.fenvavia.crypto.signers;

import java.io.ByteArrayOutputStream;

import org.fenvavia.asn1.DERNull;
import org.fenvavia.asn1.x509.AlgorithmIdentifier;
import org.fenvavia.asn1.x509.DigestInfo;
import org.fenvavia.asn1.x509.X509ObjectIdentifiers;
import org.fenvavia.crypto.AsymmetricBlockCipher;
import org.fenvavia.crypto.CipherParameters;
import org.fenvavia.crypto.CryptoException;
import org.fenvavia.crypto.Signer;
import org.fenvavia.crypto.encodings.PKCS1Encoding;
import org.fenvavia.crypto.engines.RSABlindedEngine;
import org.fenvavia.util.Arrays;

/**
 * RSA PKCS#1 v1.5 signatures over data that is already a SHA-1 hash: the bytes given are put in
 * a SHA-1 DigestInfo and signed as they are.
 */
public class BJCASigner implements Signer {

	private final AsymmetricBlockCipher rsa = new PKCS1Encoding(new RSABlindedEngine());
	private final ByteArrayOutputStream hash = new ByteArrayOutputStream();

	public void init(boolean forSigning, CipherParameters param) {
		hash.reset();
		rsa.init(forSigning, param);
	}

	public void update(byte b) {
		hash.write(b);
	}

	public void update(byte[] in, int off, int len) {
		hash.write(in, off, len);
	}

	public byte[] generateSignature() throws CryptoException {
		byte[] info = digestInfo();
		return rsa.processBlock(info, 0, info.length);
	}

	public boolean verifySignature(byte[] signature) {
		try {
			return Arrays.constantTimeAreEqual(rsa.processBlock(signature, 0, signature.length), digestInfo());
		} catch (Exception e) {
			return false;
		}
	}

	public void reset() {
		hash.reset();
	}

	private byte[] digestInfo() {
		return new DigestInfo(new AlgorithmIdentifier(X509ObjectIdentifiers.id_SHA1, DERNull.INSTANCE), hash.toByteArray()).getDEREncoded();
	}
}

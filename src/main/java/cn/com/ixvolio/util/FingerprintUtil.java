package cn.com.ixvolio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Certificate fingerprints: the digest of the encoded certificate as upper-case hex.
 */
public final class FingerprintUtil {

	public static String getFingerprint(byte[] encoded, String algorithm) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(encoded);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}

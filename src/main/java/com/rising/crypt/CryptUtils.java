package com.rising.crypt;

import com.rising.crypt.nativef.CryptNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Crypt helpers: the account secrets sent to the backup server, and file hashes.
 */
public class CryptUtils {

	/** The encrypted form of an account secret, in the form {@link CryptNative#encryptData} makes. */
	public static String encrypt(String text) {
		return CryptNative.encryptData(text);
	}

	/** The SHA-1 of a file's content in lower-case hex, or null when it cannot be read. */
	public static String hashFile(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

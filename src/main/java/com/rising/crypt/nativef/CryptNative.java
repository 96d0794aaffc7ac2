package com.rising.crypt.nativef;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the strings the app sends to its servers (backup requests, cloud queries) or keeps on
 * the phone (notes, collected rows), and decrypts what comes back (push messages, cloud replies).
 * Written in Java: AES/CBC/PKCS5Padding with the first 16 bytes of SHA-256 of {@link #KEY_SEED}
 * as key; the result is a random 16-byte IV followed by the cipher text, in URL-safe Base64
 * without padding or line breaks, so that it fits in a URL query and on one line.
 */
public class CryptNative {

	private static final String KEY_SEED = "com.rising.crypt";

	/** The encrypted form of data, or null when data is null. */
	public static String encryptData(String data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data.getBytes("UTF-8"));
			byte[] out = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** The text that {@link #encryptData} made, or null when data is not such a text. */
	public static String decryptData(String data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] in = Base64.decode(data.trim(), Base64.URL_SAFE);
			byte[] iv = Arrays.copyOf(in, 16);
			byte[] body = cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, 16, in.length - 16);
			return new String(body, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, byte[] iv) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}

/*
 * Stand-in for the vendor's native crypto engine (bjcasafeapi, a JNI library this build has not
 * got). It has no key store, token or time-stamp service: Initialize and Finalize succeed, Login
 * and every operation that needs a key, certificate parser or service answer NO_KEY_STORE. Hashes
 * (OpenSSL NIDs: 3 MD2, 4 MD5, 64 SHA-1, 672/673/674 SHA-256/384/512) and random bytes are computed;
 * with a null output buffer a call only reports the needed length, as the callers expect.
 */
package bjcasafeapi;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BjcaApiEngine {

	public static final int NO_KEY_STORE = -1;

	private final Map<Long, MessageDigest> hashes = new HashMap<Long, MessageDigest>();
	private long nextHandle = 1;

	public long BCA_Initialize(long initModel, String provider, long logonMode, String privateDll) {
		return 0;
	}

	public int BCA_Finalize() {
		return 0;
	}

	public int BCA_Login(byte[] pin, long pinLen) {
		return NO_KEY_STORE;
	}

	public int BCA_GetUsrCertificate(byte[] container, long containerLen, long type, byte[] cert, long[] certLen) {
		return NO_KEY_STORE;
	}

	public int BCA_GenRandom(long len, byte[] out) {
		byte[] r = new byte[(int) len];
		new SecureRandom().nextBytes(r);
		System.arraycopy(r, 0, out, 0, r.length);
		return 0;
	}

	public int BCA_Hash(long alg, byte[] data, long len, byte[] digest, long[] digestLen) {
		MessageDigest md = digest(alg);
		if (md == null) {
			return NO_KEY_STORE;
		}
		md.update(data, 0, (int) len);
		return output(md, digest, digestLen);
	}

	public int BCA_CreateHashObj(long[] handle, long alg) {
		MessageDigest md = digest(alg);
		if (md == null) {
			return NO_KEY_STORE;
		}
		handle[0] = nextHandle++;
		hashes.put(handle[0], md);
		return 0;
	}

	public int BCA_HashUpdate(long handle, byte[] data, long len) {
		MessageDigest md = hashes.get(handle);
		if (md == null) {
			return NO_KEY_STORE;
		}
		md.update(data, 0, (int) len);
		return 0;
	}

	public int BCA_HashFinal(long handle, byte[] digest, long[] digestLen) {
		MessageDigest md = hashes.get(handle);
		return md == null ? NO_KEY_STORE : output(md, digest, digestLen);
	}

	public int BCA_DestroyHashObj(long handle) {
		return hashes.remove(handle) == null ? NO_KEY_STORE : 0;
	}

	private static int output(MessageDigest md, byte[] digest, long[] digestLen) {
		digestLen[0] = md.getDigestLength();
		if (digest != null) {
			try {
				md.digest(digest, 0, digest.length);
			} catch (Exception e) {
				return NO_KEY_STORE;
			}
		}
		return 0;
	}

	private static MessageDigest digest(long nid) {
		String name = nid == 3 ? "MD2" : nid == 4 ? "MD5" : nid == 64 ? "SHA-1" : nid == 672 ? "SHA-256"
				: nid == 673 ? "SHA-384" : nid == 674 ? "SHA-512" : null;
		try {
			return name == null ? null : MessageDigest.getInstance(name);
		} catch (Exception e) {
			return null;
		}
	}

	public int BCA_CreatTSREQ(byte[] a0, long a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}

	public int BCA_CreatTSResponse(byte[] a0, long a1, long a2, byte[] a3, long a4, byte[] a5, long[] a6) {
		return NO_KEY_STORE;
	}

	public int BCA_CreatTSResponseByP12(byte[] a0, long a1, byte[] a2, long a3, byte[] a4, long a5, byte[] a6, long[] a7) {
		return NO_KEY_STORE;
	}

	public int BCA_CreateSymmKeyObj(long[] a0, long a1, long a2, long a3, byte[] a4, long a5, byte[] a6) {
		return NO_KEY_STORE;
	}

	public int BCA_DecodeTSRESPInfo(byte[] a0, long a1, byte[] a2, long[] a3, byte[] a4, long[] a5, byte[] a6, long[] a7) {
		return NO_KEY_STORE;
	}

	public int BCA_DestroySymmKeyObj(long a0) {
		return NO_KEY_STORE;
	}

	public int BCA_GetCertificateInfo(byte[] a0, long a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs1RsaPrivateKeyDec(byte[] a0, long a1, long a2, byte[] a3, long a4, byte[] a5, long a6, byte[] a7, long[] a8) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs1RsaPrivateKeyDecByPkcs12(byte[] a0, long a1, byte[] a2, long a3, byte[] a4, long a5, byte[] a6, long[] a7) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs1RsaPublicKeyEnc(byte[] a0, long a1, byte[] a2, long a3, byte[] a4, long[] a5) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeData(byte[] a0, long a1, byte[] a2, long[] a3) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeEnvelopedData(byte[] a0, long a1, long a2, byte[] a3, long a4, byte[] a5, long[] a6) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeEnvelopedDataByP12(byte[] a0, long a1, byte[] a2, long a3, byte[] a4, long a5, byte[] a6, long[] a7) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeSignAndEnvelopedData(byte[] a0, long a1, byte[] a2, long a3, long a4, byte[] a5, long[] a6, long[] a7, byte[] a8, long[] a9, byte[] a10, long[] a11) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeSignAndEnvelopedDataByP12(byte[] a0, long a1, byte[] a2, long a3, byte[] a4, long a5, byte[] a6, long[] a7, long[] a8, byte[] a9, long[] a10, byte[] a11, long[] a12) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_DecodeSignedData(byte[] a0, long a1, byte[] a2, long[] a3, long[] a4, byte[] a5, long[] a6, byte[] a7, long[] a8) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeData(byte[] a0, long a1, byte[] a2, long[] a3) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeEnvelopedData(byte[] a0, long a1, byte[] a2, long a3, long a4, byte[] a5, long[] a6) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeSignAndEnvelopedData(byte[] a0, long a1, long a2, byte[] a3, long a4, long a5, long a6, byte[] a7, long a8, byte[] a9, long a10, byte[] a11, long[] a12) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeSignAndEnvelopedDataByP12(byte[] a0, long a1, byte[] a2, long a3, long a4, byte[] a5, long a6, long a7, byte[] a8, long a9, byte[] a10, long a11, byte[] a12, long[] a13) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeSignedData(byte[] a0, long a1, long a2, byte[] a3, long a4, long a5, byte[] a6, long a7, byte[] a8, long[] a9) {
		return NO_KEY_STORE;
	}

	public int BCA_Pkcs7_EncodeSignedDataByP12(byte[] a0, long a1, byte[] a2, long a3, long a4, byte[] a5, long a6, byte[] a7, long a8, byte[] a9, long[] a10) {
		return NO_KEY_STORE;
	}

	public int BCA_RsaSign(byte[] a0, long a1, long a2, byte[] a3, long a4, long a5, byte[] a6, long a7, byte[] a8, long[] a9) {
		return NO_KEY_STORE;
	}

	public int BCA_RsaSignByPkcs12(byte[] a0, long a1, byte[] a2, long a3, long a4, byte[] a5, long a6, byte[] a7, long[] a8) {
		return NO_KEY_STORE;
	}

	public int BCA_RsaVerifySign(long a0, byte[] a1, long a2, byte[] a3, long a4, byte[] a5, long a6) {
		return NO_KEY_STORE;
	}

	public int BCA_SecertRecovery(byte[] a0, long a1, byte[] a2, int[] a3) {
		return NO_KEY_STORE;
	}

	public int BCA_SecertSegment(byte[] a0, long a1, long a2, long a3, long a4, byte[] a5, int[] a6) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmDecrypt(long a0, byte[] a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmDecryptFinal(long a0, byte[] a1, long[] a2) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmDecryptUpdate(long a0, byte[] a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmEncrypt(long a0, byte[] a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmEncryptFinal(long a0, byte[] a1, long[] a2) {
		return NO_KEY_STORE;
	}

	public int BCA_SymmEncryptUpdate(long a0, byte[] a1, long a2, byte[] a3, long[] a4) {
		return NO_KEY_STORE;
	}
}

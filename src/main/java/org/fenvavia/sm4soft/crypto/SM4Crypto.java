/*
 * Encrypts and decrypts byte arrays in 16-byte blocks with a 16-byte key, in ECB or CBC chaining,
 * using one shared static engine for every block. The encrypt and decrypt methods check the mode,
 * key and text length, and for CBC the initialization vector, then walk the input one block at a
 * time. The _pkcs5 variants wrap them: encryption pads first with packData, and decryption checks
 * and strips the padding afterwards, so padded input of any length is accepted.
 */
package org.fenvavia.sm4soft.crypto;

import org.fenvavia.sm4soft.sm4.SM4;

public class SM4Crypto {
	private static final SM4 engine = new SM4();

	public static final int ECB = 1;
	public static final int CBC = 2;

	/**
	 * XORs xorArr into randomArr in place and returns randomArr; xorArr must be at least as long.
	 */
	private byte[] XOR(byte[] randomArr, byte[] xorArr) {
		for (int i = 0; i < randomArr.length; i++)
			randomArr[i] ^= xorArr[i];
		return randomArr;
	}

	/**
	 * Strips the padding; the last byte gives the number of padding bytes.
	 */
	public byte[] dePackData(byte[] data) {
		if (!hasValidPadding(data))
			throw new IllegalArgumentException("填充数据非法");
		int beyond = data[data.length - 1] & 0xff;
		// Example: 32 bytes ending in 0x04 give 28 bytes.
		int length = data.length - beyond;
		byte[] buffer = new byte[length];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = data[i];
		}
		return buffer;
	}

	private static boolean hasValidPadding(byte[] data) {
		if (data == null || data.length == 0)
			return false;
		int beyond = data[data.length - 1] & 0xff;
		// The padding length must be from 1 to 16 and fit inside the data.
		if (beyond < 1 || beyond > 16 || beyond > data.length)
			return false;
		// Differences are ORed together rather than returning early, so every padding byte is
		// checked; a last byte of 3 requires the final three bytes all to be 3.
		int diff = 0;
		for (int i = data.length - beyond; i < data.length; i++)
			diff |= (data[i] & 0xff) ^ beyond;
		return diff == 0;
	}

	public byte[] decrypt(int kind, byte[] key, byte[] random, byte[] content)
			throws ParameterException {
		if (kind != ECB && kind != CBC)
			throw new ParameterException("不支持的反馈(" + kind + ")");
		if (key == null)
			throw new ParameterException("密钥参数为空");
		if (key.length != 16)
			throw new ParameterException("密钥长度(" + key.length + ")非法");
		if (content == null)
			throw new ParameterException("密文参数为空");
		if (content.length % 16 != 0)
			throw new ParameterException("密文长度(" + content.length + ")不是分组长度整数倍");
		if (kind != ECB) {
			if (random == null)
				throw new ParameterException("初始化向量参数为空");
			if (random.length != 16)
				throw new ParameterException("初始化向量长度(" + random.length + ")非法");
		}
		byte[] Ci, ECi, P = null;
		// The IV is copied so updating the chaining block never changes the caller's array; it
		// stays null in ECB.
		byte[] last = random == null ? null : random.clone();
		byte[] result = new byte[content.length];
		byte[] buffer = new byte[16];
		for (int i = 0; i < content.length; i += 16) {
			System.arraycopy(content, i, buffer, 0, 16);
			// processBlock is called with false to decrypt and with true to encrypt.
			ECi = engine.processBlock(false, key, buffer);
			if (kind == CBC) {
				Ci = XOR(ECi, last);
				P = Ci;
				// The chaining block becomes this ciphertext only after the XOR, because the
				// current block needs the previous ciphertext.
				System.arraycopy(content, i, last, 0, 16);
			} else
				P = ECi;
			System.arraycopy(P, 0, result, i, 16);
		}
		return result;
	}

	public byte[] decrypt_pkcs5(int kind, byte[] key, byte[] random,
			byte[] content) throws ParameterException {
		byte[] temp = decrypt(kind, key, random, content);
		// Checking here turns bad padding into ParameterException instead of dePackData's
		// IllegalArgumentException; empty ciphertext also fails here.
		if (!hasValidPadding(temp))
			throw new ParameterException("填充数据非法");
		return dePackData(temp);
	}

	public byte[] encrypt(int kind, byte[] key, byte[] random, byte[] content)
			throws ParameterException {
		if (kind != ECB && kind != CBC)
			throw new ParameterException("不支持的反馈(" + kind + ")");
		if (key == null)
			throw new ParameterException("密钥参数为空");
		if (key.length != 16)
			throw new ParameterException("密钥长度(" + key.length + ")非法");
		if (content == null)
			throw new ParameterException("明文参数为空");
		if (content.length % 16 != 0)
			throw new ParameterException("明文长度(" + content.length + ")不是分组长度整数倍");
		if (kind != ECB) {
			if (random == null)
				throw new ParameterException("初始化向量参数为空");
			if (random.length != 16)
				throw new ParameterException("初始化向量长度(" + random.length + ")非法");
		}
		byte[] Pi, ECi, result = new byte[content.length];
		byte[] last = random == null ? null : random.clone();
		byte[] buffer = new byte[16];
		for (int i = 0; i < content.length; i += 16) {
			System.arraycopy(content, i, buffer, 0, 16);
			// In CBC the XOR overwrites buffer, which is a private copy, so content is left
			// unchanged.
			Pi = kind == CBC ? XOR(buffer, last) : buffer;
			ECi = engine.processBlock(true, key, Pi);
			// The cloned ciphertext becomes the chaining value for the next block.
			last = kind == CBC ? ECi.clone() : last;
			System.arraycopy(ECi, 0, result, i, 16);
		}
		return result;
	}

	public byte[] encrypt_pkcs5(int kind, byte[] key, byte[] random,
			byte[] content) throws ParameterException {
		byte[] temp = packData(content);
		return encrypt(kind, key, random, temp);
	}

	/**
	 * Pads to a multiple of 16 bytes; each padding byte holds the padding length.
	 */
	public byte[] packData(byte[] data) {
		int beyond = 0;
		int maxL = 0;
		int length = data.length;
		if (length < 16) {
			beyond = 16 - length;
		} else {
			// beyond is always from 1 to 16, so input that is already a multiple of 16 gains a
			// full block: 20 bytes become 32, and 32 become 48.
			beyond = 16 - length % 16;
		}
		maxL = beyond == 0 ? 16 : beyond;
		byte[] arr = new byte[maxL];
		for (int i = 0; i < maxL; i++) {
			arr[i] = (byte) maxL;
		}
		byte[] buffer = new byte[length + maxL];
		System.arraycopy(data, 0, buffer, 0, length);
		System.arraycopy(arr, 0, buffer, length, maxL);
		return buffer;
	}

}

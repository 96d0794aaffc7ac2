package org.fenvavia.util;

/**
 * Number helpers of the SDK: ints as 4 big-endian bytes (the status word of device replies),
 * the key derivation for packed P7 lists, and hex printing.
 */
public final class MathUtil {

	public static byte[] intToByteArray(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	public static int byte2int(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
	}

	/** The key bytes combined with the factor bytes (repeated as needed) by exclusive or. */
	public static byte[] conversionKey(byte[] key, byte[] factor) {
		byte[] out = new byte[key.length];
		for (int i = 0; i < key.length; i++) {
			out[i] = (byte) (key[i] ^ (factor.length == 0 ? 0 : factor[i % factor.length]));
		}
		return out;
	}

	public static void printWithHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		System.out.println(sb);
	}
}

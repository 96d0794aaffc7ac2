package org.fenvavia.util;

/**
 * The 4-byte big-endian status word at the head of device replies.
 */
public final class ByteArrayUtil {

	public static int getFirstIntFromByteArray(byte[] b, int off) {
		return MathUtil.byte2int(b, off);
	}

	public static byte[] intToByte(int n) {
		return MathUtil.intToByteArray(n);
	}
}

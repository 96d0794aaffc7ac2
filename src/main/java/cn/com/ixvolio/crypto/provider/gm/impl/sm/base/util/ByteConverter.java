package cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util;

import java.math.BigInteger;

/**
 * Byte conversions for SM2/SM3: ints and longs little-endian (byte 0 lowest), big integers as
 * unsigned big-endian bytes; the parameters a, b, Gx, Gy of the SM2 recommended curve.
 */
public final class ByteConverter {

	private static final String A = "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC";
	private static final String B = "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93";
	private static final String GX = "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7";
	private static final String GY = "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0";

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
	}

	public static int bytesToInt(byte[] b) {
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	public static byte[] longToBytes(long n) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (n >> (8 * i));
		}
		return b;
	}

	/** Unsigned big-endian bytes of n: its two's complement form less a leading sign byte. */
	public static byte[] bigIntegerToBytes(BigInteger n) {
		byte[] b = n.toByteArray();
		if (b.length > 1 && b[0] == 0) {
			byte[] tmp = new byte[b.length - 1];
			System.arraycopy(b, 1, tmp, 0, tmp.length);
			return tmp;
		}
		return b;
	}

	public static byte[] curveA() {
		return bigIntegerToBytes(new BigInteger(A, 16));
	}

	public static byte[] curveB() {
		return bigIntegerToBytes(new BigInteger(B, 16));
	}

	public static byte[] curveGx() {
		return bigIntegerToBytes(new BigInteger(GX, 16));
	}

	public static byte[] curveGy() {
		return bigIntegerToBytes(new BigInteger(GY, 16));
	}
}

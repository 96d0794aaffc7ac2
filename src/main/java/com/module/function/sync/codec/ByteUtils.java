package com.module.function.sync.codec;

/**
 * Bytes utility
 * Convert int to 4 bytes or vice versa.
 */
public class ByteUtils {
    /**
     * Convert bytes to int32
     *
     * @param bytes input 4 bytes array
     * @return converted int32 value
     */
    public static int bytesToInt(byte[] bytes) {
        int addr = 0;
        for (int i = 3; i >= 0; i--) {
            addr |= (bytes[i] & 0xFF) << (i * 8);
        }

        return addr;
    }

    /**
     * Convert int32 to 4 bytes
     *
     * @param intValue int32 value
     * @return 4 bytes array
     */
    public static byte[] intToBytes(int intValue) {
        byte[] b = new byte[4];
        for (int i = 3; i >= 0; i--) {
            b[i] = (byte) (intValue >> (i * 8));
        }

        return b;
    }
}

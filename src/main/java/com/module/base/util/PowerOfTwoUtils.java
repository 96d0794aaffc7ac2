/*
 * Helpers for powers of two: a test and an exponent lookup.
 */
package com.module.base.util;

public class PowerOfTwoUtils {
	public static int log2(int n) {
		int temp = 0;
		// Non-powers, including 0 and negatives, return 0 like log2(1); 8 gives 3.
		if (isPowerOfTwo(n)) {
			while (Math.pow(2, temp) != n) {
				temp += 1;
			}
		}
		return temp;
	}

	// 判断是否为2的幂次方数
	public static boolean isPowerOfTwo(int x) {
		// 8 gives 7|8 = 15 = 2*8-1; 6 gives 7, not 11.
		return x > 0 && ((x - 1) | x) == 2 * x - 1;
	}

}

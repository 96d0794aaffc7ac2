package cn.org.bjca.java.utils;

import cn.org.bjca.constants.SecretConst;
import cn.org.bjca.exception.SecretSegmentException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import java.util.Base64;

/**
 * Threshold secret sharing (m of n, n at most 7) over a fixed 128-bit modulus.
 */

public class SecretShare {
	private int n = 0;
	private int m = 0;

	private BigInteger big = null;

	/**
	 * Rejects m greater than n and n above 7, since the coefficient tables and the pasteKey_k
	 * methods go up to 7 shares. Nothing here rejects m below 1; pasteKey and split deal with that
	 * themselves.
	 */
	private void init(int m, int n) throws SecretSegmentException {

		if (m > n || n > 7) {
			throw new SecretSegmentException(SecretSegmentException.PARAMETER_ERROR);
		}

		// modulus of the share arithmetic
		byte[] BigByte = new byte[] { (byte) 0xde, (byte) 0xbc, (byte) 0x55, (byte) 0x1f, (byte) 0x51, (byte) 0xec,
				(byte) 0x91, (byte) 0xac, (byte) 0xa5, (byte) 0x6a, (byte) 0x37, (byte) 0xc7, (byte) 0xaf, (byte) 0x60,
				(byte) 0x78, (byte) 0x35 };

		// The 1 makes the 16 bytes read as a positive value. All share values and random
		// coefficients stay below this modulus.
		big = new BigInteger(1, BigByte);
		// The pasteKey_k helpers read m and n from these fields rather than taking them as
		// parameters, so init must run before any of them.
		this.m = m;
		this.n = n;
	}

	public static void main(String argv[]) {
		SecretShare sss = new SecretShare();
		try {
			// Builds a 4-of-7 split. Each reconstruction below is handed four or five of the
			// shares, and both runs should print the same secret.
			byte[][] t = sss.split(4, 7);

			// This array has only 5 slots while n is 7. pasteKey stays inside it because the share
			// scans stop as soon as m non-null shares have been counted, which here happens at
			// index 4.
			byte[][] d1 = new byte[5][];
			// Index 0 and index 5 stay null. This shows that any m present shares will do, and
			// that the helpers use only the first m non-null ones they find.
			byte[][] d2 = new byte[7][];
			d1[1] = t[1];
			d1[2] = t[2];
			d1[3] = t[3];
			d1[4] = t[4];

			d2[1] = t[1];
			d2[2] = t[2];
			d2[3] = t[3];
			d2[4] = t[4];
			d2[6] = t[6];

			// The same instance is reused for each call, because every pasteKey call runs init
			// again with its own m and n.
			byte[] res1 = sss.pasteKey(4, 7, d1);
			byte[] res2 = sss.pasteKey(4, 7, d2);
			Base64.Encoder bs = Base64.getMimeEncoder();
			System.out.println(new String(bs.encode(res1)));
			System.out.println(new String(bs.encode(res2)));
		} catch (Exception e) {
			System.out.println("ex" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Recovers the secret of a 1-of-n split, where the first share holds it.
	 * 
	 * @param arr
	 *            the shares
	 * @return the secret
	 */
	private byte[] pasteKey_1(byte[][] arr) {
		// Reads only slot 0. pasteKey has already checked that one share is present, but it does
		// not check which slot it is in. For m = 1, split stores the secret itself in every slot.
		BigInteger y1 = new BigInteger(1, arr[0]);

		return y1.toByteArray();
	}

	/**
	 * Recovers the secret from the first 2 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * @return the secret
	 */
	private byte[] pasteKey_2(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		// num records the array index of each share that is used. That index picks the coefficient
		// row, so a share has to stay in the slot split put it in.
		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {
				num[m_a] = i;
				m_a = m_a + 1;
				// The scan stops at m shares. Any extra shares are ignored, and an arr shorter
				// than n is fine as long as m shares show up early enough.
				if (m_a == m)
					break;

			}
		}

		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		long[][] D = null;
		D = new long[m][m];
		for (int i = 0; i < m; i++) {
			// Column 0 goes with the secret and column 1 with the random coefficient; split fills
			// each share from the same table row.
			D[i][0] = SecretConst.seven_two[num[i]][0];
			D[i][1] = SecretConst.seven_two[num[i]][1];

		}

		// R is the determinant of the 2x2 system in long arithmetic. The table values must keep it
		// and the products below inside the long range.
		R = r_2(D);
		// By Cramer's rule, the secret's numerator is the determinant with column 0 replaced by
		// the share values: y0*D[1][1] - y1*D[0][1].
		mYK = y0.multiply(BigInteger.valueOf(SecretConst.seven_two[num[1]][1]));
		m1 = y1.multiply(BigInteger.valueOf(SecretConst.seven_two[num[0]][1]));
		Q = mYK;
		// When R is negative the numerator is flipped here. The R <= 0 branch below then flips it
		// back and divides by -R.
		if (R < 0L)
			mYK = m1.subtract(mYK);
		else
			mYK = mYK.subtract(m1);

		// Brings the numerator into range. BigInteger subtraction can go negative, so the modulus
		// is added until the value is non-negative.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			// Finds the quotient modulo big by testing mYK, mYK+big, mYK+2*big and so on for exact
			// division by R, trying at most R of them. For example, with big = 7, R = 3 and mYK =
			// 2, the values 2 and 9 are tried, and 9/3 gives 3, since 3*3 = 9 ≡ 2 (mod 7).
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				// When no candidate divides exactly, Q keeps the last quotient tried.
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;
				}
				mYK = mYK.add(big);
			}

		} else {
			// Negative determinant: the numerator is negated modulo big as big - mYK, so dividing
			// by the positive -R gives the same quotient as dividing mYK by R.
			m1 = big;
			m1 = m1.subtract(mYK);
			// Tries at most -R candidates. When R is 0, neither loop runs and Q is left as set
			// earlier.
			for (int i = 0; i < (-R); i++) {
				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;
				}
				m1 = m1.add(big);
			}
		}
		// toByteArray gives the shortest two's-complement form. The result can be shorter than 16
		// bytes, or have an extra leading zero byte.
		return Q.toByteArray();
	}

	/**
	 * Recovers the secret from the first 3 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * @return the secret
	 */
	private byte[] pasteKey_3(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger y2 = null;
		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {
				num[m_a] = i;
				m_a = m_a + 1;
				if (m_a == m)
					break;
			}
		}
		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		y2 = new BigInteger(1, arr[num[2]]);

		long[][] D = null;
		long[][] E1 = null;
		long[][] E2 = null;
		long[][] E3 = null;

		D = new long[m][m];
		E1 = new long[m - 1][m - 1];
		E2 = new long[m - 1][m - 1];
		E3 = new long[m - 1][m - 1];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < m; j++) {
				// D is the m x m block of the coefficient table, taken from the rows of the shares
				// in use.
				D[i][j] = SecretConst.seven_three[num[i]][j];
			}

		}
		// E1..E3 are the minors of D with column 0 and one row removed: E1 drops row 0, E2 drops
		// row 1 and E3 drops row 2. Each one multiplies the share of the row it dropped.
		for (int i = 0; i < m - 1; i++) {
			E1[0][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[1][i] = D[2][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E2[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[1][i] = D[1][i + 1];
		}

		R = r_3(D);

		// Expands the numerator determinant along column 0 with alternating signs (+y0, -y1, +y2).
		// The share values take the place of column 0, which belongs to the secret. The minor's
		// sign is tested first so that only non-negative longs are passed to valueOf before the
		// product is negated.
		if (r_2(E1) < 0L) {
			m1 = y0.multiply(BigInteger.valueOf(-r_2(E1)));
			mYK = BigInteger.valueOf(0).subtract(m1);
		} else {
			mYK = y0.multiply(BigInteger.valueOf(r_2(E1)));
		}
		if (r_2(E2) < 0L) {
			m1 = y1.multiply(BigInteger.valueOf(-r_2(E2)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y1.multiply(BigInteger.valueOf(r_2(E2)));

		}
		// Q gets a value here only so it is not null. The division step below overwrites it.
		Q = m1;
		mYK = mYK.subtract(m1);
		if (r_2(E3) < 0L) {
			m1 = y2.multiply(BigInteger.valueOf(-r_2(E3)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		}

		else {
			m1 = y2.multiply(BigInteger.valueOf(r_2(E3)));

		}
		mYK = mYK.add(m1);

		// Reduces the signed sum into range before dividing. The steps that follow are the same as
		// in the 2-share case.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			// The same exact-division search as in the 2-share case, trying at most R candidates.
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;
				}
				mYK = mYK.add(big);
			}

		}

		else {
			// Negative determinant: the numerator is negated as big - mYK and divided by -R.
			m1 = big;
			m1 = m1.subtract(mYK);
			for (int i = 0; i < (-R); i++) {
				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;
				}
				m1 = m1.add(big);
			}

		}
		// The result length can vary, as in the 2-share case.
		return Q.toByteArray();
	}

	/**
	 * Recovers the secret from the first 4 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * @return the secret
	 */
	private byte[] pasteKey_4(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger y2 = null;
		BigInteger y3 = null;
		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {

				num[m_a] = i;

				m_a = m_a + 1;

				if (m_a == m)
					break;

			}
		}

		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		y2 = new BigInteger(1, arr[num[2]]);
		y3 = new BigInteger(1, arr[num[3]]);

		long[][] D = null;
		long[][] E1 = null;
		long[][] E2 = null;
		long[][] E3 = null;
		long[][] E4 = null;
		D = new long[m][m];
		E1 = new long[m - 1][m - 1];
		E2 = new long[m - 1][m - 1];
		E3 = new long[m - 1][m - 1];
		E4 = new long[m - 1][m - 1];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < m; j++) {
				// The rows come from the table for 4-of-n splits, in the order the shares were
				// found.
				D[i][j] = SecretConst.seven_four[num[i]][j];
			}

		}
		// E1..E4 each drop one row of D along with column 0. Ek goes with share k-1 in the
		// expansion.
		for (int i = 0; i < m - 1; i++) {
			E1[0][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[2][i] = D[3][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E2[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[2][i] = D[2][i + 1];
		}
		// The 4x4 determinant of the shares' coefficient rows is the divisor for Cramer's rule.
		R = r_4(D);

		// The alternating signs +, -, +, - follow the first-column cofactor expansion. Changing
		// the order of the minors or of the shares breaks the match.
		if (r_3(E1) < 0L) {
			m1 = y0.multiply(BigInteger.valueOf(-r_3(E1)));
			mYK = BigInteger.valueOf(0).subtract(m1);
		} else {
			mYK = y0.multiply(BigInteger.valueOf(r_3(E1)));
		}
		if (r_3(E2) < 0L) {
			m1 = y1.multiply(BigInteger.valueOf(-r_3(E2)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y1.multiply(BigInteger.valueOf(r_3(E2)));
		}
		Q = m1;
		mYK = mYK.subtract(m1);
		if (r_3(E3) < 0L) {
			m1 = y2.multiply(BigInteger.valueOf(-r_3(E3)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y2.multiply(BigInteger.valueOf(r_3(E3)));
		}
		mYK = mYK.add(m1);
		if (r_3(E4) < 0L) {
			m1 = y3.multiply(BigInteger.valueOf(-r_3(E4)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y3.multiply(BigInteger.valueOf(r_3(E4)));
		}
		mYK = mYK.subtract(m1);
		// Same range reduction and exact-division search as in the smaller cases.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;

				}
				mYK = mYK.add(big);

			}

		} else {

			m1 = big;
			m1 = m1.subtract(mYK);
			for (int i = 0; i < (-R); i++) {

				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;

				}
				m1 = m1.add(big);
			}

		}
		return Q.toByteArray();
	}

	/**
	 * Recovers the secret from the first 5 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * @return the secret
	 */
	private byte[] pasteKey_5(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger y2 = null;
		BigInteger y3 = null;
		BigInteger y4 = null;
		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {

				num[m_a] = i;

				m_a = m_a + 1;

				if (m_a == m)
					break;

			}
		}
		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		y2 = new BigInteger(1, arr[num[2]]);
		y3 = new BigInteger(1, arr[num[3]]);
		y4 = new BigInteger(1, arr[num[4]]);

		long[][] D = null;
		long[][] E1 = null;
		long[][] E2 = null;
		long[][] E3 = null;
		long[][] E4 = null;
		long[][] E5 = null;
		D = new long[m][m];
		E1 = new long[m - 1][m - 1];
		E2 = new long[m - 1][m - 1];
		E3 = new long[m - 1][m - 1];
		E4 = new long[m - 1][m - 1];
		E5 = new long[m - 1][m - 1];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < m; j++) {
				// Uses the table for 5-of-n splits. D must use the same rows that split used for
				// these share indices.
				D[i][j] = SecretConst.seven_five[num[i]][j];
			}

		}
		// Five minors, each with one row of D removed and column 0 dropped, in row order.
		for (int i = 0; i < m - 1; i++) {
			E1[0][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[3][i] = D[3][i + 1];
		}
		// The 5x5 determinant of the shares' coefficient rows is the divisor.
		R = r_5(D);

		// The terms alternate +y0, -y1, +y2, -y3, +y4, following the cofactor signs down column 0.
		if (r_4(E1) < 0L) {
			m1 = y0.multiply(BigInteger.valueOf(-r_4(E1)));
			mYK = BigInteger.valueOf(0).subtract(m1);
		} else {
			mYK = y0.multiply(BigInteger.valueOf(r_4(E1)));
		}
		if (r_4(E2) < 0L) {
			m1 = y1.multiply(BigInteger.valueOf(-r_4(E2)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y1.multiply(BigInteger.valueOf(r_4(E2)));
		}
		Q = m1;
		mYK = mYK.subtract(m1);
		if (r_4(E3) < 0L) {
			m1 = y2.multiply(BigInteger.valueOf(-r_4(E3)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y2.multiply(BigInteger.valueOf(r_4(E3)));
		}
		mYK = mYK.add(m1);
		if (r_4(E4) < 0L) {
			m1 = y3.multiply(BigInteger.valueOf(-r_4(E4)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y3.multiply(BigInteger.valueOf(r_4(E4)));
		}
		mYK = mYK.subtract(m1);
		if (r_4(E5) < 0L) {
			m1 = y4.multiply(BigInteger.valueOf(-r_4(E5)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y4.multiply(BigInteger.valueOf(r_4(E5)));
		}
		mYK = mYK.add(m1);

		// Same reduction and division as in the smaller cases.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;

				}
				mYK = mYK.add(big);

			}

		} else {

			m1 = big;
			m1 = m1.subtract(mYK);
			for (int i = 0; i < (-R); i++) {

				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;

				}
				m1 = m1.add(big);
			}

		}
		return Q.toByteArray();
	}

	/**
	 * Recovers the secret from the first 6 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * 
	 * @return the secret
	 */

	private byte[] pasteKey_6(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger y2 = null;
		BigInteger y3 = null;
		BigInteger y4 = null;
		BigInteger y5 = null;
		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {

				num[m_a] = i;

				m_a = m_a + 1;

				if (m_a == m)
					break;

			}
		}
		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		y2 = new BigInteger(1, arr[num[2]]);
		y3 = new BigInteger(1, arr[num[3]]);
		y4 = new BigInteger(1, arr[num[4]]);
		y5 = new BigInteger(1, arr[num[5]]);

		long[][] D = null;
		long[][] E1 = null;
		long[][] E2 = null;
		long[][] E3 = null;
		long[][] E4 = null;
		long[][] E5 = null;
		long[][] E6 = null;
		D = new long[m][m];
		E1 = new long[m - 1][m - 1];
		E2 = new long[m - 1][m - 1];
		E3 = new long[m - 1][m - 1];
		E4 = new long[m - 1][m - 1];
		E5 = new long[m - 1][m - 1];
		E6 = new long[m - 1][m - 1];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < m; j++) {
				// Uses the table for 6-of-n splits.
				D[i][j] = SecretConst.seven_six[num[i]][j];
			}

		}
		// Six minors, each with one row of D and column 0 removed.
		for (int i = 0; i < m - 1; i++) {
			E1[0][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[4][i] = D[5][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E5[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[3][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[4][i] = D[5][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E6[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[3][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[4][i] = D[4][i + 1];
		}

		// The 6x6 determinant is the divisor. It is built from nested long determinants, so the
		// table values must keep every partial product in range.
		R = r_6(D);

		// The signs alternate +, -, +, -, +, -, one per share in scan order.
		if (r_5(E1) < 0L) {
			m1 = y0.multiply(BigInteger.valueOf(-r_5(E1)));
			mYK = BigInteger.valueOf(0).subtract(m1);
		} else {
			mYK = y0.multiply(BigInteger.valueOf(r_5(E1)));
		}
		if (r_5(E2) < 0L) {
			m1 = y1.multiply(BigInteger.valueOf(-r_5(E2)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y1.multiply(BigInteger.valueOf(r_5(E2)));
		}
		Q = m1;
		mYK = mYK.subtract(m1);
		if (r_5(E3) < 0L) {
			m1 = y2.multiply(BigInteger.valueOf(-r_5(E3)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y2.multiply(BigInteger.valueOf(r_5(E3)));
		}
		mYK = mYK.add(m1);
		if (r_5(E4) < 0L) {
			m1 = y3.multiply(BigInteger.valueOf(-r_5(E4)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y3.multiply(BigInteger.valueOf(r_5(E4)));
		}
		mYK = mYK.subtract(m1);
		if (r_5(E5) < 0L) {
			m1 = y4.multiply(BigInteger.valueOf(-r_5(E5)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y4.multiply(BigInteger.valueOf(r_5(E5)));
		}
		mYK = mYK.add(m1);
		if (r_5(E6) < 0L) {
			m1 = y5.multiply(BigInteger.valueOf(-r_5(E6)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y5.multiply(BigInteger.valueOf(r_5(E6)));
		}
		mYK = mYK.subtract(m1);

		// Same reduction and division as in the smaller cases.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;

				}
				mYK = mYK.add(big);
			}

		} else {

			m1 = big;
			m1 = m1.subtract(mYK);
			for (int i = 0; i < (-R); i++) {
				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;

				}
				m1 = m1.add(big);
			}

		}
		return Q.toByteArray();
	}

	/**
	 * Recovers the secret from the first 7 non-null shares.
	 * 
	 * @param arr
	 *            the shares, null where missing
	 * 
	 * @return the secret
	 */

	private byte[] pasteKey_7(byte[][] arr) {
		BigInteger y0 = null;
		BigInteger y1 = null;
		BigInteger y2 = null;
		BigInteger y3 = null;
		BigInteger y4 = null;
		BigInteger y5 = null;
		BigInteger y6 = null;

		BigInteger mYK = null;
		BigInteger m1 = null;
		BigInteger[] u1 = null;
		BigInteger Q = null;
		long R = 0;

		int[] num = new int[m];
		int m_a = 0;
		for (int i = 0; i < n; i++) {
			if (arr[i] != null) {

				num[m_a] = i;

				m_a = m_a + 1;

				if (m_a == m)
					break;

			}
		}
		y0 = new BigInteger(1, arr[num[0]]);
		y1 = new BigInteger(1, arr[num[1]]);
		y2 = new BigInteger(1, arr[num[2]]);
		y3 = new BigInteger(1, arr[num[3]]);
		y4 = new BigInteger(1, arr[num[4]]);
		y5 = new BigInteger(1, arr[num[5]]);
		y6 = new BigInteger(1, arr[num[6]]);

		long[][] D = null;
		long[][] E1 = null;
		long[][] E2 = null;
		long[][] E3 = null;
		long[][] E4 = null;
		long[][] E5 = null;
		long[][] E6 = null;
		long[][] E7 = null;
		D = new long[m][m];
		E1 = new long[m - 1][m - 1];
		E2 = new long[m - 1][m - 1];
		E3 = new long[m - 1][m - 1];
		E4 = new long[m - 1][m - 1];
		E5 = new long[m - 1][m - 1];
		E6 = new long[m - 1][m - 1];
		E7 = new long[m - 1][m - 1];

		for (int i = 0; i < m; i++) {
			for (int j = 0; j < m; j++) {
				// Uses the table for 7-of-n splits. With n at most 7, all seven shares must be
				// present.
				D[i][j] = SecretConst.seven_seven[num[i]][j];
			}

		}
		// Seven minors, each with one row of D and column 0 removed.
		for (int i = 0; i < m - 1; i++) {
			E1[0][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E1[5][i] = D[6][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[1][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E2[5][i] = D[6][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[2][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E3[5][i] = D[6][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[3][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E4[5][i] = D[6][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E5[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[3][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[4][i] = D[5][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E5[5][i] = D[6][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E6[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[3][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[4][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E6[5][i] = D[6][i + 1];
		}

		for (int i = 0; i < m - 1; i++) {
			E7[0][i] = D[0][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E7[1][i] = D[1][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E7[2][i] = D[2][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E7[3][i] = D[3][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E7[4][i] = D[4][i + 1];
		}
		for (int i = 0; i < m - 1; i++) {
			E7[5][i] = D[5][i + 1];
		}
		// r_7 builds its value from SecretConst.seven_seven directly. With m = n = 7, D holds rows
		// 0..6 in that same order, so it is the same matrix.
		R = r_7(D);

		// The signs alternate from +y0 to +y6 down column 0.
		if (r_6(E1) < 0L) {
			m1 = y0.multiply(BigInteger.valueOf(-r_6(E1)));
			mYK = BigInteger.valueOf(0).subtract(m1);
		} else {
			mYK = y0.multiply(BigInteger.valueOf(r_6(E1)));
		}
		if (r_6(E2) < 0L) {
			m1 = y1.multiply(BigInteger.valueOf(-r_6(E2)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y1.multiply(BigInteger.valueOf(r_6(E2)));
		}
		Q = m1;
		mYK = mYK.subtract(m1);
		if (r_6(E3) < 0L) {
			m1 = y2.multiply(BigInteger.valueOf(-r_6(E3)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y2.multiply(BigInteger.valueOf(r_6(E3)));
		}
		mYK = mYK.add(m1);
		if (r_6(E4) < 0L) {
			m1 = y3.multiply(BigInteger.valueOf(-r_6(E4)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y3.multiply(BigInteger.valueOf(r_6(E4)));
		}
		mYK = mYK.subtract(m1);
		if (r_6(E5) < 0L) {
			m1 = y4.multiply(BigInteger.valueOf(-r_6(E5)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y4.multiply(BigInteger.valueOf(r_6(E5)));
		}
		mYK = mYK.add(m1);
		if (r_6(E6) < 0L) {
			m1 = y5.multiply(BigInteger.valueOf(-r_6(E6)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y5.multiply(BigInteger.valueOf(r_6(E6)));
		}
		mYK = mYK.subtract(m1);
		if (r_6(E7) < 0L) {
			m1 = y6.multiply(BigInteger.valueOf(-r_6(E7)));
			m1 = BigInteger.valueOf(0).subtract(m1);
		} else {
			m1 = y6.multiply(BigInteger.valueOf(r_6(E7)));
		}
		mYK = mYK.add(m1);

		// Same reduction and division as in the smaller cases.
		while (mYK.signum() == -1)
			mYK = mYK.add(big);
		if (mYK.compareTo(big) > 0) {
			do
				mYK = mYK.subtract(big);
			while (mYK.compareTo(big) >= 0);
		}
		// divide by the determinant: add the modulus until the division is exact
		if (R > 0)
		{
			for (int i = 0; i < R; i++) {
				u1 = mYK.divideAndRemainder(BigInteger.valueOf(R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.valueOf(0)) == 0) {
					break;

				}
				mYK = mYK.add(big);
			}

		} else {

			m1 = big;
			m1 = m1.subtract(mYK);
			for (int i = 0; i < (-R); i++) {
				u1 = m1.divideAndRemainder(BigInteger.valueOf(-R));
				Q = u1[0];
				if (u1[1].compareTo(BigInteger.ZERO) == 0) {
					break;

				}
				m1 = m1.add(big);
			}

		}
		return Q.toByteArray();
	}

	/**
	 * Determinant of a 2x2 matrix.
	 * 
	 * @param m2
	 *            the matrix
	 * @return the determinant
	 */
	private long r_2(long[][] m2) {
		long ret;
		// Long arithmetic without overflow checks. The inputs are table entries and their
		// sub-determinants.
		ret = m2[0][0] * m2[1][1] - m2[1][0] * m2[0][1];
		return ret;
	}

	/**
	 * Determinant of a 3x3 matrix.
	 * 
	 * @param m3
	 *            the matrix
	 * @return the determinant
	 */
	private long r_3(long[][] m3) {
		long ret;
		// Rule of Sarrus: three products along the diagonals minus three along the anti-diagonals.
		ret = m3[0][0] * m3[1][1] * m3[2][2] + m3[1][0] * m3[2][1] * m3[0][2] + m3[0][1] * m3[1][2] * m3[2][0]
				- m3[2][0] * m3[1][1] * m3[0][2] - m3[2][1] * m3[1][2] * m3[0][0] - m3[0][1] * m3[1][0] * m3[2][2];
		return ret;
	}

	/**
	 * Determinant of a 4x4 matrix, expanded along the first column.
	 * 
	 * @param m4
	 *            the matrix
	 * @return the determinant
	 */
	private long r_4(long[][] m4) {
		long ret;
		long[][] M1 = null;
		long[][] M2 = null;
		long[][] M3 = null;
		long[][] M4 = null;

		M1 = new long[3][3];
		M2 = new long[3][3];
		M3 = new long[3][3];
		M4 = new long[3][3];
		// M1 removes row 0, M2 row 1, M3 row 2 and M4 row 3. Each also drops column 0.
		M1[0][0] = m4[1][1];
		M1[0][1] = m4[1][2];
		M1[0][2] = m4[1][3];
		M1[1][0] = m4[2][1];
		M1[1][1] = m4[2][2];
		M1[1][2] = m4[2][3];
		M1[2][0] = m4[3][1];
		M1[2][1] = m4[3][2];
		M1[2][2] = m4[3][3];

		M2[0][0] = m4[0][1];
		M2[0][1] = m4[0][2];
		M2[0][2] = m4[0][3];
		M2[1][0] = m4[2][1];
		M2[1][1] = m4[2][2];
		M2[1][2] = m4[2][3];
		M2[2][0] = m4[3][1];
		M2[2][1] = m4[3][2];
		M2[2][2] = m4[3][3];

		M3[0][0] = m4[0][1];
		M3[0][1] = m4[0][2];
		M3[0][2] = m4[0][3];
		M3[1][0] = m4[1][1];
		M3[1][1] = m4[1][2];
		M3[1][2] = m4[1][3];
		M3[2][0] = m4[3][1];
		M3[2][1] = m4[3][2];
		M3[2][2] = m4[3][3];

		M4[0][0] = m4[0][1];
		M4[0][1] = m4[0][2];
		M4[0][2] = m4[0][3];
		M4[1][0] = m4[1][1];
		M4[1][1] = m4[1][2];
		M4[1][2] = m4[1][3];
		M4[2][0] = m4[2][1];
		M4[2][1] = m4[2][2];
		M4[2][2] = m4[2][3];
		// Signs alternate +, -, +, - down column 0.
		ret = m4[0][0] * r_3(M1) - m4[1][0] * r_3(M2) + m4[2][0] * r_3(M3) - m4[3][0] * r_3(M4);
		return ret;
	}

	/**
	 * Determinant of a 5x5 matrix, expanded along the first column.
	 * 
	 * @param m5
	 *            the matrix
	 * @return the determinant
	 */
	private long r_5(long[][] m5) {
		long ret;
		long[][] M1 = null;
		long[][] M2 = null;
		long[][] M3 = null;
		long[][] M4 = null;
		long[][] M5 = null;
		M1 = new long[4][4];
		M2 = new long[4][4];
		M3 = new long[4][4];
		M4 = new long[4][4];
		M5 = new long[4][4];
		// In this method M1 is the minor without row 4, and M2, M3, M4 and M5 are the minors
		// without rows 0, 1, 2 and 3. The final sum pairs each one with its own row.
		M1[0][0] = m5[0][1];
		M1[0][1] = m5[0][2];
		M1[0][2] = m5[0][3];
		M1[0][3] = m5[0][4];
		M1[1][0] = m5[1][1];
		M1[1][1] = m5[1][2];
		M1[1][2] = m5[1][3];
		M1[1][3] = m5[1][4];
		M1[2][0] = m5[2][1];
		M1[2][1] = m5[2][2];
		M1[2][2] = m5[2][3];
		M1[2][3] = m5[2][4];
		M1[3][0] = m5[3][1];
		M1[3][1] = m5[3][2];
		M1[3][2] = m5[3][3];
		M1[3][3] = m5[3][4];

		M2[0][0] = m5[1][1];
		M2[0][1] = m5[1][2];
		M2[0][2] = m5[1][3];
		M2[0][3] = m5[1][4];
		M2[1][0] = m5[2][1];
		M2[1][1] = m5[2][2];
		M2[1][2] = m5[2][3];
		M2[1][3] = m5[2][4];
		M2[2][0] = m5[3][1];
		M2[2][1] = m5[3][2];
		M2[2][2] = m5[3][3];
		M2[2][3] = m5[3][4];
		M2[3][0] = m5[4][1];
		M2[3][1] = m5[4][2];
		M2[3][2] = m5[4][3];
		M2[3][3] = m5[4][4];
		M3[0][0] = m5[0][1];
		M3[0][1] = m5[0][2];
		M3[0][2] = m5[0][3];
		M3[0][3] = m5[0][4];
		M3[1][0] = m5[2][1];
		M3[1][1] = m5[2][2];
		M3[1][2] = m5[2][3];
		M3[1][3] = m5[2][4];
		M3[2][0] = m5[3][1];
		M3[2][1] = m5[3][2];
		M3[2][2] = m5[3][3];
		M3[2][3] = m5[3][4];
		M3[3][0] = m5[4][1];
		M3[3][1] = m5[4][2];
		M3[3][2] = m5[4][3];
		M3[3][3] = m5[4][4];

		M4[0][0] = m5[0][1];
		M4[0][1] = m5[0][2];
		M4[0][2] = m5[0][3];
		M4[0][3] = m5[0][4];
		M4[1][0] = m5[1][1];
		M4[1][1] = m5[1][2];
		M4[1][2] = m5[1][3];
		M4[1][3] = m5[1][4];
		M4[2][0] = m5[3][1];
		M4[2][1] = m5[3][2];
		M4[2][2] = m5[3][3];
		M4[2][3] = m5[3][4];
		M4[3][0] = m5[4][1];
		M4[3][1] = m5[4][2];
		M4[3][2] = m5[4][3];
		M4[3][3] = m5[4][4];

		M5[0][0] = m5[0][1];
		M5[0][1] = m5[0][2];
		M5[0][2] = m5[0][3];
		M5[0][3] = m5[0][4];
		M5[1][0] = m5[1][1];
		M5[1][1] = m5[1][2];
		M5[1][2] = m5[1][3];
		M5[1][3] = m5[1][4];
		M5[2][0] = m5[2][1];
		M5[2][1] = m5[2][2];
		M5[2][2] = m5[2][3];
		M5[2][3] = m5[2][4];
		M5[3][0] = m5[4][1];
		M5[3][1] = m5[4][2];
		M5[3][2] = m5[4][3];
		M5[3][3] = m5[4][4];
		// m5[4][0] takes M1, the minor that drops row 4, with a + sign, as its position requires.
		ret = m5[0][0] * r_4(M2) - m5[1][0] * r_4(M3) + m5[2][0] * r_4(M4) - m5[3][0] * r_4(M5) + m5[4][0] * r_4(M1);
		return ret;
	}

	/**
	 * Determinant of a 6x6 matrix, expanded along the first column.
	 * 
	 * @param m6
	 *            the matrix
	 * @return the determinant
	 */

	private long r_6(long[][] m6) {
		long ret;
		long[][] M1 = null;
		long[][] M2 = null;
		long[][] M3 = null;
		long[][] M4 = null;
		long[][] M5 = null;
		long[][] M6 = null;
		M1 = new long[5][5];
		M2 = new long[5][5];
		M3 = new long[5][5];
		M4 = new long[5][5];
		M5 = new long[5][5];
		M6 = new long[5][5];

		// Here M3, M4, M5 and M6 drop rows 0, 1, 2 and 3, M2 drops row 4 and M1 drops row 5.
		M3[0][0] = m6[1][1];
		M3[0][1] = m6[1][2];
		M3[0][2] = m6[1][3];
		M3[0][3] = m6[1][4];
		M3[0][4] = m6[1][5];
		M3[1][0] = m6[2][1];
		M3[1][1] = m6[2][2];
		M3[1][2] = m6[2][3];
		M3[1][3] = m6[2][4];
		M3[1][4] = m6[2][5];
		M3[2][0] = m6[3][1];
		M3[2][1] = m6[3][2];
		M3[2][2] = m6[3][3];
		M3[2][3] = m6[3][4];
		M3[2][4] = m6[3][5];
		M3[3][0] = m6[4][1];
		M3[3][1] = m6[4][2];
		M3[3][2] = m6[4][3];
		M3[3][3] = m6[4][4];
		M3[3][4] = m6[4][5];
		M3[4][0] = m6[5][1];
		M3[4][1] = m6[5][2];
		M3[4][2] = m6[5][3];
		M3[4][3] = m6[5][4];
		M3[4][4] = m6[5][5];
		M4[0][0] = m6[0][1];
		M4[0][1] = m6[0][2];
		M4[0][2] = m6[0][3];
		M4[0][3] = m6[0][4];
		M4[0][4] = m6[0][5];
		M4[1][0] = m6[2][1];
		M4[1][1] = m6[2][2];
		M4[1][2] = m6[2][3];
		M4[1][3] = m6[2][4];
		M4[1][4] = m6[2][5];
		M4[2][0] = m6[3][1];
		M4[2][1] = m6[3][2];
		M4[2][2] = m6[3][3];
		M4[2][3] = m6[3][4];
		M4[2][4] = m6[3][5];
		M4[3][0] = m6[4][1];
		M4[3][1] = m6[4][2];
		M4[3][2] = m6[4][3];
		M4[3][3] = m6[4][4];
		M4[3][4] = m6[4][5];
		M4[4][0] = m6[5][1];
		M4[4][1] = m6[5][2];
		M4[4][2] = m6[5][3];
		M4[4][3] = m6[5][4];
		M4[4][4] = m6[5][5];

		M5[0][0] = m6[0][1];
		M5[0][1] = m6[0][2];
		M5[0][2] = m6[0][3];
		M5[0][3] = m6[0][4];
		M5[0][4] = m6[0][5];
		M5[1][0] = m6[1][1];
		M5[1][1] = m6[1][2];
		M5[1][2] = m6[1][3];
		M5[1][3] = m6[1][4];
		M5[1][4] = m6[1][5];
		M5[2][0] = m6[3][1];
		M5[2][1] = m6[3][2];
		M5[2][2] = m6[3][3];
		M5[2][3] = m6[3][4];
		M5[2][4] = m6[3][5];
		M5[3][0] = m6[4][1];
		M5[3][1] = m6[4][2];
		M5[3][2] = m6[4][3];
		M5[3][3] = m6[4][4];
		M5[3][4] = m6[4][5];
		M5[4][0] = m6[5][1];
		M5[4][1] = m6[5][2];
		M5[4][2] = m6[5][3];
		M5[4][3] = m6[5][4];
		M5[4][4] = m6[5][5];

		M6[0][0] = m6[0][1];
		M6[0][1] = m6[0][2];
		M6[0][2] = m6[0][3];
		M6[0][3] = m6[0][4];
		M6[0][4] = m6[0][5];
		M6[1][0] = m6[1][1];
		M6[1][1] = m6[1][2];
		M6[1][2] = m6[1][3];
		M6[1][3] = m6[1][4];
		M6[1][4] = m6[1][5];
		M6[2][0] = m6[2][1];
		M6[2][1] = m6[2][2];
		M6[2][2] = m6[2][3];
		M6[2][3] = m6[2][4];
		M6[2][4] = m6[2][5];
		M6[3][0] = m6[4][1];
		M6[3][1] = m6[4][2];
		M6[3][2] = m6[4][3];
		M6[3][3] = m6[4][4];
		M6[3][4] = m6[4][5];
		M6[4][0] = m6[5][1];
		M6[4][1] = m6[5][2];
		M6[4][2] = m6[5][3];
		M6[4][3] = m6[5][4];
		M6[4][4] = m6[5][5];

		M2[0][0] = m6[0][1];
		M2[0][1] = m6[0][2];
		M2[0][2] = m6[0][3];
		M2[0][3] = m6[0][4];
		M2[0][4] = m6[0][5];
		M2[1][0] = m6[1][1];
		M2[1][1] = m6[1][2];
		M2[1][2] = m6[1][3];
		M2[1][3] = m6[1][4];
		M2[1][4] = m6[1][5];
		M2[2][0] = m6[2][1];
		M2[2][1] = m6[2][2];
		M2[2][2] = m6[2][3];
		M2[2][3] = m6[2][4];
		M2[2][4] = m6[2][5];
		M2[3][0] = m6[3][1];
		M2[3][1] = m6[3][2];
		M2[3][2] = m6[3][3];
		M2[3][3] = m6[3][4];
		M2[3][4] = m6[3][5];
		M2[4][0] = m6[5][1];
		M2[4][1] = m6[5][2];
		M2[4][2] = m6[5][3];
		M2[4][3] = m6[5][4];
		M2[4][4] = m6[5][5];

		M1[0][0] = m6[0][1];
		M1[0][1] = m6[0][2];
		M1[0][2] = m6[0][3];
		M1[0][3] = m6[0][4];
		M1[0][4] = m6[0][5];
		M1[1][0] = m6[1][1];
		M1[1][1] = m6[1][2];
		M1[1][2] = m6[1][3];
		M1[1][3] = m6[1][4];
		M1[1][4] = m6[1][5];
		M1[2][0] = m6[2][1];
		M1[2][1] = m6[2][2];
		M1[2][2] = m6[2][3];
		M1[2][3] = m6[2][4];
		M1[2][4] = m6[2][5];
		M1[3][0] = m6[3][1];
		M1[3][1] = m6[3][2];
		M1[3][2] = m6[3][3];
		M1[3][3] = m6[3][4];
		M1[3][4] = m6[3][5];
		M1[4][0] = m6[4][1];
		M1[4][1] = m6[4][2];
		M1[4][2] = m6[4][3];
		M1[4][3] = m6[4][4];
		M1[4][4] = m6[4][5];

		// Cofactor signs +, -, +, -, +, -. Each coefficient from column 0 is paired with the minor
		// that leaves out its own row.
		ret = m6[0][0] * r_5(M3) - m6[1][0] * r_5(M4) + m6[2][0] * r_5(M5) - m6[3][0] * r_5(M6) + m6[4][0] * r_5(M2)
				- m6[5][0] * r_5(M1);
		return ret;
	}

	/**
	 * Determinant of the 7x7 share matrix, expanded along the first column. The
	 * argument is not read; the values come from SecretConst.seven_seven.
	 * 
	 * @param m7
	 *            the matrix
	 * @return the determinant
	 */
	private long r_7(long[][] m7) {
		long ret;
		long[][] M1 = null;
		long[][] M2 = null;
		long[][] M3 = null;
		long[][] M4 = null;
		long[][] M5 = null;
		long[][] M6 = null;
		long[][] M7 = null;

		M1 = new long[6][6];
		M2 = new long[6][6];
		M3 = new long[6][6];
		M4 = new long[6][6];
		M5 = new long[6][6];
		M6 = new long[6][6];
		M7 = new long[6][6];

		// M2 through M7 drop rows 0 through 5 of the table and M1 drops row 6. Each also drops
		// column 0.
		M2[0][0] = SecretConst.seven_seven[1][1];
		M2[0][1] = SecretConst.seven_seven[1][2];
		M2[0][2] = SecretConst.seven_seven[1][3];
		M2[0][3] = SecretConst.seven_seven[1][4];
		M2[0][4] = SecretConst.seven_seven[1][5];
		M2[0][5] = SecretConst.seven_seven[1][6];
		M2[1][0] = SecretConst.seven_seven[2][1];
		M2[1][1] = SecretConst.seven_seven[2][2];
		M2[1][2] = SecretConst.seven_seven[2][3];
		M2[1][3] = SecretConst.seven_seven[2][4];
		M2[1][4] = SecretConst.seven_seven[2][5];
		M2[1][5] = SecretConst.seven_seven[2][6];
		M2[2][0] = SecretConst.seven_seven[3][1];
		M2[2][1] = SecretConst.seven_seven[3][2];
		M2[2][2] = SecretConst.seven_seven[3][3];
		M2[2][3] = SecretConst.seven_seven[3][4];
		M2[2][4] = SecretConst.seven_seven[3][5];
		M2[2][5] = SecretConst.seven_seven[3][6];
		M2[3][0] = SecretConst.seven_seven[4][1];
		M2[3][1] = SecretConst.seven_seven[4][2];
		M2[3][2] = SecretConst.seven_seven[4][3];
		M2[3][3] = SecretConst.seven_seven[4][4];
		M2[3][4] = SecretConst.seven_seven[4][5];
		M2[3][5] = SecretConst.seven_seven[4][6];
		M2[4][0] = SecretConst.seven_seven[5][1];
		M2[4][1] = SecretConst.seven_seven[5][2];
		M2[4][2] = SecretConst.seven_seven[5][3];
		M2[4][3] = SecretConst.seven_seven[5][4];
		M2[4][4] = SecretConst.seven_seven[5][5];
		M2[4][5] = SecretConst.seven_seven[5][6];
		M2[5][0] = SecretConst.seven_seven[6][1];
		M2[5][1] = SecretConst.seven_seven[6][2];
		M2[5][2] = SecretConst.seven_seven[6][3];
		M2[5][3] = SecretConst.seven_seven[6][4];
		M2[5][4] = SecretConst.seven_seven[6][5];
		M2[5][5] = SecretConst.seven_seven[6][6];

		M3[0][0] = SecretConst.seven_seven[0][1];
		M3[0][1] = SecretConst.seven_seven[0][2];
		M3[0][2] = SecretConst.seven_seven[0][3];
		M3[0][3] = SecretConst.seven_seven[0][4];
		M3[0][4] = SecretConst.seven_seven[0][5];
		M3[0][5] = SecretConst.seven_seven[0][6];
		M3[1][0] = SecretConst.seven_seven[2][1];
		M3[1][1] = SecretConst.seven_seven[2][2];
		M3[1][2] = SecretConst.seven_seven[2][3];
		M3[1][3] = SecretConst.seven_seven[2][4];
		M3[1][4] = SecretConst.seven_seven[2][5];
		M3[1][5] = SecretConst.seven_seven[2][6];
		M3[2][0] = SecretConst.seven_seven[3][1];
		M3[2][1] = SecretConst.seven_seven[3][2];
		M3[2][2] = SecretConst.seven_seven[3][3];
		M3[2][3] = SecretConst.seven_seven[3][4];
		M3[2][4] = SecretConst.seven_seven[3][5];
		M3[2][5] = SecretConst.seven_seven[3][6];
		M3[3][0] = SecretConst.seven_seven[4][1];
		M3[3][1] = SecretConst.seven_seven[4][2];
		M3[3][2] = SecretConst.seven_seven[4][3];
		M3[3][3] = SecretConst.seven_seven[4][4];
		M3[3][4] = SecretConst.seven_seven[4][5];
		M3[3][5] = SecretConst.seven_seven[4][6];
		M3[4][0] = SecretConst.seven_seven[5][1];
		M3[4][1] = SecretConst.seven_seven[5][2];
		M3[4][2] = SecretConst.seven_seven[5][3];
		M3[4][3] = SecretConst.seven_seven[5][4];
		M3[4][4] = SecretConst.seven_seven[5][5];
		M3[4][5] = SecretConst.seven_seven[5][6];
		M3[5][0] = SecretConst.seven_seven[6][1];
		M3[5][1] = SecretConst.seven_seven[6][2];
		M3[5][2] = SecretConst.seven_seven[6][3];
		M3[5][3] = SecretConst.seven_seven[6][4];
		M3[5][4] = SecretConst.seven_seven[6][5];
		M3[5][5] = SecretConst.seven_seven[6][6];

		M4[0][0] = SecretConst.seven_seven[0][1];
		M4[0][1] = SecretConst.seven_seven[0][2];
		M4[0][2] = SecretConst.seven_seven[0][3];
		M4[0][3] = SecretConst.seven_seven[0][4];
		M4[0][4] = SecretConst.seven_seven[0][5];
		M4[0][5] = SecretConst.seven_seven[0][6];
		M4[1][0] = SecretConst.seven_seven[1][1];
		M4[1][1] = SecretConst.seven_seven[1][2];
		M4[1][2] = SecretConst.seven_seven[1][3];
		M4[1][3] = SecretConst.seven_seven[1][4];
		M4[1][4] = SecretConst.seven_seven[1][5];
		M4[1][5] = SecretConst.seven_seven[1][6];
		M4[2][0] = SecretConst.seven_seven[3][1];
		M4[2][1] = SecretConst.seven_seven[3][2];
		M4[2][2] = SecretConst.seven_seven[3][3];
		M4[2][3] = SecretConst.seven_seven[3][4];
		M4[2][4] = SecretConst.seven_seven[3][5];
		M4[2][5] = SecretConst.seven_seven[3][6];
		M4[3][0] = SecretConst.seven_seven[4][1];
		M4[3][1] = SecretConst.seven_seven[4][2];
		M4[3][2] = SecretConst.seven_seven[4][3];
		M4[3][3] = SecretConst.seven_seven[4][4];
		M4[3][4] = SecretConst.seven_seven[4][5];
		M4[3][5] = SecretConst.seven_seven[4][6];
		M4[4][0] = SecretConst.seven_seven[5][1];
		M4[4][1] = SecretConst.seven_seven[5][2];
		M4[4][2] = SecretConst.seven_seven[5][3];
		M4[4][3] = SecretConst.seven_seven[5][4];
		M4[4][4] = SecretConst.seven_seven[5][5];
		M4[4][5] = SecretConst.seven_seven[5][6];
		M4[5][0] = SecretConst.seven_seven[6][1];
		M4[5][1] = SecretConst.seven_seven[6][2];
		M4[5][2] = SecretConst.seven_seven[6][3];
		M4[5][3] = SecretConst.seven_seven[6][4];
		M4[5][4] = SecretConst.seven_seven[6][5];
		M4[5][5] = SecretConst.seven_seven[6][6];

		M5[0][0] = SecretConst.seven_seven[0][1];
		M5[0][1] = SecretConst.seven_seven[0][2];
		M5[0][2] = SecretConst.seven_seven[0][3];
		M5[0][3] = SecretConst.seven_seven[0][4];
		M5[0][4] = SecretConst.seven_seven[0][5];
		M5[0][5] = SecretConst.seven_seven[0][6];
		M5[1][0] = SecretConst.seven_seven[1][1];
		M5[1][1] = SecretConst.seven_seven[1][2];
		M5[1][2] = SecretConst.seven_seven[1][3];
		M5[1][3] = SecretConst.seven_seven[1][4];
		M5[1][4] = SecretConst.seven_seven[1][5];
		M5[1][5] = SecretConst.seven_seven[1][6];
		M5[2][0] = SecretConst.seven_seven[2][1];
		M5[2][1] = SecretConst.seven_seven[2][2];
		M5[2][2] = SecretConst.seven_seven[2][3];
		M5[2][3] = SecretConst.seven_seven[2][4];
		M5[2][4] = SecretConst.seven_seven[2][5];
		M5[2][5] = SecretConst.seven_seven[2][6];
		M5[3][0] = SecretConst.seven_seven[4][1];
		M5[3][1] = SecretConst.seven_seven[4][2];
		M5[3][2] = SecretConst.seven_seven[4][3];
		M5[3][3] = SecretConst.seven_seven[4][4];
		M5[3][4] = SecretConst.seven_seven[4][5];
		M5[3][5] = SecretConst.seven_seven[4][6];
		M5[4][0] = SecretConst.seven_seven[5][1];
		M5[4][1] = SecretConst.seven_seven[5][2];
		M5[4][2] = SecretConst.seven_seven[5][3];
		M5[4][3] = SecretConst.seven_seven[5][4];
		M5[4][4] = SecretConst.seven_seven[5][5];
		M5[4][5] = SecretConst.seven_seven[5][6];
		M5[5][0] = SecretConst.seven_seven[6][1];
		M5[5][1] = SecretConst.seven_seven[6][2];
		M5[5][2] = SecretConst.seven_seven[6][3];
		M5[5][3] = SecretConst.seven_seven[6][4];
		M5[5][4] = SecretConst.seven_seven[6][5];
		M5[5][5] = SecretConst.seven_seven[6][6];

		M6[0][0] = SecretConst.seven_seven[0][1];
		M6[0][1] = SecretConst.seven_seven[0][2];
		M6[0][2] = SecretConst.seven_seven[0][3];
		M6[0][3] = SecretConst.seven_seven[0][4];
		M6[0][4] = SecretConst.seven_seven[0][5];
		M6[0][5] = SecretConst.seven_seven[0][6];
		M6[1][0] = SecretConst.seven_seven[1][1];
		M6[1][1] = SecretConst.seven_seven[1][2];
		M6[1][2] = SecretConst.seven_seven[1][3];
		M6[1][3] = SecretConst.seven_seven[1][4];
		M6[1][4] = SecretConst.seven_seven[1][5];
		M6[1][5] = SecretConst.seven_seven[1][6];
		M6[2][0] = SecretConst.seven_seven[2][1];
		M6[2][1] = SecretConst.seven_seven[2][2];
		M6[2][2] = SecretConst.seven_seven[2][3];
		M6[2][3] = SecretConst.seven_seven[2][4];
		M6[2][4] = SecretConst.seven_seven[2][5];
		M6[2][5] = SecretConst.seven_seven[2][6];
		M6[3][0] = SecretConst.seven_seven[3][1];
		M6[3][1] = SecretConst.seven_seven[3][2];
		M6[3][2] = SecretConst.seven_seven[3][3];
		M6[3][3] = SecretConst.seven_seven[3][4];
		M6[3][4] = SecretConst.seven_seven[3][5];
		M6[3][5] = SecretConst.seven_seven[3][6];
		M6[4][0] = SecretConst.seven_seven[5][1];
		M6[4][1] = SecretConst.seven_seven[5][2];
		M6[4][2] = SecretConst.seven_seven[5][3];
		M6[4][3] = SecretConst.seven_seven[5][4];
		M6[4][4] = SecretConst.seven_seven[5][5];
		M6[4][5] = SecretConst.seven_seven[5][6];
		M6[5][0] = SecretConst.seven_seven[6][1];
		M6[5][1] = SecretConst.seven_seven[6][2];
		M6[5][2] = SecretConst.seven_seven[6][3];
		M6[5][3] = SecretConst.seven_seven[6][4];
		M6[5][4] = SecretConst.seven_seven[6][5];
		M6[5][5] = SecretConst.seven_seven[6][6];

		M7[0][0] = SecretConst.seven_seven[0][1];
		M7[0][1] = SecretConst.seven_seven[0][2];
		M7[0][2] = SecretConst.seven_seven[0][3];
		M7[0][3] = SecretConst.seven_seven[0][4];
		M7[0][4] = SecretConst.seven_seven[0][5];
		M7[0][5] = SecretConst.seven_seven[0][6];
		M7[1][0] = SecretConst.seven_seven[1][1];
		M7[1][1] = SecretConst.seven_seven[1][2];
		M7[1][2] = SecretConst.seven_seven[1][3];
		M7[1][3] = SecretConst.seven_seven[1][4];
		M7[1][4] = SecretConst.seven_seven[1][5];
		M7[1][5] = SecretConst.seven_seven[1][6];
		M7[2][0] = SecretConst.seven_seven[2][1];
		M7[2][1] = SecretConst.seven_seven[2][2];
		M7[2][2] = SecretConst.seven_seven[2][3];
		M7[2][3] = SecretConst.seven_seven[2][4];
		M7[2][4] = SecretConst.seven_seven[2][5];
		M7[2][5] = SecretConst.seven_seven[2][6];
		M7[3][0] = SecretConst.seven_seven[3][1];
		M7[3][1] = SecretConst.seven_seven[3][2];
		M7[3][2] = SecretConst.seven_seven[3][3];
		M7[3][3] = SecretConst.seven_seven[3][4];
		M7[3][4] = SecretConst.seven_seven[3][5];
		M7[3][5] = SecretConst.seven_seven[3][6];
		M7[4][0] = SecretConst.seven_seven[4][1];
		M7[4][1] = SecretConst.seven_seven[4][2];
		M7[4][2] = SecretConst.seven_seven[4][3];
		M7[4][3] = SecretConst.seven_seven[4][4];
		M7[4][4] = SecretConst.seven_seven[4][5];
		M7[4][5] = SecretConst.seven_seven[4][6];
		M7[5][0] = SecretConst.seven_seven[6][1];
		M7[5][1] = SecretConst.seven_seven[6][2];
		M7[5][2] = SecretConst.seven_seven[6][3];
		M7[5][3] = SecretConst.seven_seven[6][4];
		M7[5][4] = SecretConst.seven_seven[6][5];
		M7[5][5] = SecretConst.seven_seven[6][6];

		M1[0][0] = SecretConst.seven_seven[0][1];
		M1[0][1] = SecretConst.seven_seven[0][2];
		M1[0][2] = SecretConst.seven_seven[0][3];
		M1[0][3] = SecretConst.seven_seven[0][4];
		M1[0][4] = SecretConst.seven_seven[0][5];
		M1[0][5] = SecretConst.seven_seven[0][6];
		M1[1][0] = SecretConst.seven_seven[1][1];
		M1[1][1] = SecretConst.seven_seven[1][2];
		M1[1][2] = SecretConst.seven_seven[1][3];
		M1[1][3] = SecretConst.seven_seven[1][4];
		M1[1][4] = SecretConst.seven_seven[1][5];
		M1[1][5] = SecretConst.seven_seven[1][6];
		M1[2][0] = SecretConst.seven_seven[2][1];
		M1[2][1] = SecretConst.seven_seven[2][2];
		M1[2][2] = SecretConst.seven_seven[2][3];
		M1[2][3] = SecretConst.seven_seven[2][4];
		M1[2][4] = SecretConst.seven_seven[2][5];
		M1[2][5] = SecretConst.seven_seven[2][6];
		M1[3][0] = SecretConst.seven_seven[3][1];
		M1[3][1] = SecretConst.seven_seven[3][2];
		M1[3][2] = SecretConst.seven_seven[3][3];
		M1[3][3] = SecretConst.seven_seven[3][4];
		M1[3][4] = SecretConst.seven_seven[3][5];
		M1[3][5] = SecretConst.seven_seven[3][6];
		M1[4][0] = SecretConst.seven_seven[4][1];
		M1[4][1] = SecretConst.seven_seven[4][2];
		M1[4][2] = SecretConst.seven_seven[4][3];
		M1[4][3] = SecretConst.seven_seven[4][4];
		M1[4][4] = SecretConst.seven_seven[4][5];
		M1[4][5] = SecretConst.seven_seven[4][6];
		M1[5][0] = SecretConst.seven_seven[5][1];
		M1[5][1] = SecretConst.seven_seven[5][2];
		M1[5][2] = SecretConst.seven_seven[5][3];
		M1[5][3] = SecretConst.seven_seven[5][4];
		M1[5][4] = SecretConst.seven_seven[5][5];
		M1[5][5] = SecretConst.seven_seven[5][6];

		// The signs alternate down column 0, and the last term takes M1, the minor without row 6.
		ret = SecretConst.seven_seven[0][0] * r_6(M2) - SecretConst.seven_seven[1][0] * r_6(M3)
				+ SecretConst.seven_seven[2][0] * r_6(M4) - SecretConst.seven_seven[3][0] * r_6(M5)
				+ SecretConst.seven_seven[4][0] * r_6(M6) - SecretConst.seven_seven[5][0] * r_6(M7)
				+ SecretConst.seven_seven[6][0] * r_6(M1);
		return ret;
	}

	/**
	 * Recovers the secret from m of the n shares.
	 * 
	 * @param m
	 *            number of shares needed
	 * @param n
	 *            total number of shares
	 * @param t
	 *            the shares, null where missing
	 * @return the secret
	 * @throws SecretSegmentException
	 *             on bad parameters or too few shares
	 */
	public byte[] pasteKey(int m, int n, byte[][] t) throws SecretSegmentException {

		// init also sets the m and n fields that the helper methods use.
		init(m, n);
		int m_c = 0;
		// Counts present shares, but stops at m. Reaching m before index n also keeps the loop
		// from reading past a t shorter than n.
		for (int i = 0; i < n; i++) {
			if (t[i] != null) {

				m_c = m_c + 1;

				if (m_c == this.m)
					break;
			}
		}
		// Too few shares is reported here, before any arithmetic runs. m = 0 passes this check and
		// is rejected by the switch's default case.
		if (m_c != m) {
			throw new SecretSegmentException(SecretSegmentException.YINZI_NOTENOUGH);
		}
		byte[] res = null;
		switch (m) {
		case 1:
			res = pasteKey_1(t);
			break;
		case 2:
			res = pasteKey_2(t);
			break;
		case 3:
			res = pasteKey_3(t);
			break;
		case 4:
			res = pasteKey_4(t);
			break;
		case 5:
			res = pasteKey_5(t);
			break;
		case 6:
			res = pasteKey_6(t);
			break;
		case 7:
			res = pasteKey_7(t);
			break;
		default:
			throw new SecretSegmentException(SecretSegmentException.PARAMETER_ERROR);
		}
		return res;
	}

	/**
	 * Creates a random secret and splits it into n shares, any m of which
	 * recover it.
	 * 
	 * @param m
	 *            number of shares needed
	 * @param n
	 *            total number of shares
	 * @return the n shares
	 * @throws SecretSegmentException
	 *             on bad parameters
	 */
	public byte[][] split(int m, int n) throws SecretSegmentException {

		init(m, n);
		// There is one slot per share. Slot i must be kept at index i when the shares are pasted
		// later, because the index picks the coefficient row.
		byte[][] res = new byte[n][];

		byte[] aa1 = new byte[16];
		byte[] aa2 = new byte[16];
		byte[] aa3 = new byte[16];
		byte[] aa4 = new byte[16];
		byte[] aa5 = new byte[16];
		byte[] aa6 = new byte[16];
		byte[] aa7 = new byte[16];

		BigInteger a1;
		BigInteger a2;
		BigInteger a3;
		BigInteger a4;
		BigInteger a5;
		BigInteger a6;
		BigInteger a7;
		Random rand = new SecureRandom();

		// Rejection sampling: 16 random bytes are redrawn until the value is below the modulus, so
		// every coefficient is a value in the range 0 to big - 1.
		while (true) {
			rand.nextBytes(aa1);
			a1 = new BigInteger(1, aa1);
			if (big.compareTo(a1) > 0)
				break;

		}
		while (true) {
			rand.nextBytes(aa2);
			a2 = new BigInteger(1, aa2);
			if (big.compareTo(a2) > 0)
				break;

		}
		while (true) {
			rand.nextBytes(aa3);
			a3 = new BigInteger(1, aa3);
			if (big.compareTo(a3) > 0)
				break;

		}
		while (true) {
			rand.nextBytes(aa4);
			a4 = new BigInteger(1, aa4);
			if (big.compareTo(a4) > 0)
				break;

		}
		while (true) {
			rand.nextBytes(aa5);
			a5 = new BigInteger(1, aa5);
			if (big.compareTo(a5) > 0)
				break;

		}
		while (true) {
			rand.nextBytes(aa6);
			a6 = new BigInteger(1, aa6);
			if (big.compareTo(a6) > 0)
				break;

		}
		// a7 is the secret itself
		while (true) {
			rand.nextBytes(aa7);
			a7 = new BigInteger(1, aa7);

			// The secret must also have a non-zero first byte, so its value uses all 16 bytes.
			if (big.compareTo(a7) > 0 && aa7[0] != 0)
				break;

		}

		for (int i = 0; i < n; i++) {
			switch (m) {
			case 1:
				// For m = 1, every share is the secret itself, reduced by the modulus.
				res[i] = new BigInteger(1, aa7).mod(big).toByteArray();
				break;
			case 2:

				// Each share is a7 plus the random coefficients times entries 1..m-1 of its table
				// row, mod big. Column 0 is the secret's coefficient, and pasteKey_k relies on it
				// when dividing by the determinant. This gives m unknowns and m equations once m
				// shares are present.
				res[i] = a7.add(a1.multiply(BigInteger.valueOf(SecretConst.seven_two[i][1]))).mod(big).toByteArray();
				break;
			case 3:
				BigInteger b1 = a1.multiply(BigInteger.valueOf(SecretConst.seven_three[i][1]));
				BigInteger b2 = a2.multiply(BigInteger.valueOf(SecretConst.seven_three[i][2]));

				res[i] = a7.add(b1.add(b2)).mod(big).toByteArray();

				break;
			case 4:
				BigInteger c1 = a1.multiply(BigInteger.valueOf(SecretConst.seven_four[i][1]));
				BigInteger c2 = a2.multiply(BigInteger.valueOf(SecretConst.seven_four[i][2]));
				BigInteger c3 = a3.multiply(BigInteger.valueOf(SecretConst.seven_four[i][3]));
				res[i] = a7.add(c1.add(c2.add(c3))).mod(big).toByteArray();
				break;
			case 5:
				BigInteger d1 = a1.multiply(BigInteger.valueOf(SecretConst.seven_five[i][1]));
				BigInteger d2 = a2.multiply(BigInteger.valueOf(SecretConst.seven_five[i][2]));
				BigInteger d3 = a3.multiply(BigInteger.valueOf(SecretConst.seven_five[i][3]));
				BigInteger d4 = a4.multiply(BigInteger.valueOf(SecretConst.seven_five[i][4]));
				res[i] = a7.add(d1.add(d2.add(d3.add(d4)))).mod(big).toByteArray();
				break;
			case 6:
				BigInteger f1 = a1.multiply(BigInteger.valueOf(SecretConst.seven_six[i][1]));
				BigInteger f2 = a2.multiply(BigInteger.valueOf(SecretConst.seven_six[i][2]));
				BigInteger f3 = a3.multiply(BigInteger.valueOf(SecretConst.seven_six[i][3]));
				BigInteger f4 = a4.multiply(BigInteger.valueOf(SecretConst.seven_six[i][4]));
				BigInteger f5 = a5.multiply(BigInteger.valueOf(SecretConst.seven_six[i][5]));
				res[i] = a7.add(f1.add(f2.add(f3.add(f4.add(f5))))).mod(big).toByteArray();
				break;
			case 7:
				BigInteger g1 = a1.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][1]));
				BigInteger g2 = a2.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][2]));
				BigInteger g3 = a3.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][3]));
				BigInteger g4 = a4.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][4]));
				BigInteger g5 = a5.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][5]));
				BigInteger g6 = a6.multiply(BigInteger.valueOf(SecretConst.seven_seven[i][6]));
				res[i] = a7.add(g1.add(g2.add(g3.add(g4.add(g5.add(g6)))))).mod(big).toByteArray();
				break;
			}
		}

		// Share lengths can vary, because toByteArray drops leading zero bytes and adds a sign
		// byte when the top bit is set.
		return res;
	}
}

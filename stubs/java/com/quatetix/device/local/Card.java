/*
 * Stand-in for the smart-card driver of the certificate SDK (a device this build has not got):
 * no card is attached, so every external signature answers the 4-byte status word 1 (failure)
 * and no signature.
 */
package com.quatetix.device.local;

import org.fenvavia.util.MathUtil;

public class Card {

	private static final Card INSTANCE = new Card();

	public static Card getInstance() {
		return INSTANCE;
	}

	/** 4-byte status word, then the signature of the hash (none here). */
	public byte[] externalSign(int keyIndex, byte[] hash, byte[] auth) {
		return MathUtil.intToByteArray(1);
	}
}

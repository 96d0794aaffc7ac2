package com.module.base.util;

/**
 * Matching of stored results against a number as given.
 */
public class ResultStore {
	/** True when both numbers are written exactly alike. */
	public static boolean isSameNumber(String number, String stored) {
		return number != null && number.equals(stored);
	}
}

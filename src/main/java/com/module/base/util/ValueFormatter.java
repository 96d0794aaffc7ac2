package com.module.base.util;

/**
 * Texts of the floating optimize panel: the garbage found, in bytes, and the processes running.
 */
public class ValueFormatter {
	public static String formatGarbage(int bytes) {
		return SizeUtils.formatFileSize(bytes);
	}

	public static String formatProcesses(int count) {
		return String.valueOf(count);
	}
}

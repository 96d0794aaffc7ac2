package com.module.base.util;

/**
 * Holds the message-filter rules the intelligent filter is set up with and scans message texts
 * against them.
 */
public class ScanHost {
	private static String[] rules = new String[0];

	public static void setRules(String[] filterRules) {
		rules = filterRules == null ? new String[0] : filterRules;
	}

	/** True when the text contains one of the rules, ignoring case. */
	public static boolean isSpamContent(String content) {
		if (content == null) {
			return false;
		}
		String text = content.toLowerCase();
		for (String rule : rules) {
			if (rule != null && rule.length() > 0 && text.contains(rule.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}

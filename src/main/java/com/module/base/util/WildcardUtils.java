/*
 * Matches a string against a pattern using '?' for exactly one character or '*' for any run.
 * matchWildcard sends any pattern containing '?' only to matchSingleWildcard, sends one with '*'
 * and no '?' to matchStarWildcard, and returns false when the pattern has neither.
 * matchStarWildcard recurses, consuming the literal prefix before a star and then the star itself.
 */
package com.module.base.util;

public class WildcardUtils {

	/**
	 * 通配符匹配
	 * 
	 * @param str
	 *            待匹配的字符串
	 * @param wildcard
	 *            通配符（仅支持"?"和"*"）
	 * @return 如果匹配成功，返回true；否则返回false
	 */
	public static boolean matchWildcard(String str, String wildcard) {
		boolean result = false;
		if (wildcard.indexOf("?") != -1) // 问号通配符匹配
			result = matchSingleWildcard(str, wildcard);
		else if (wildcard.indexOf("*") != -1) // 星号通配符匹配
			result = matchStarWildcard(str, wildcard);
		return result;
	}

	/**
	 * 问号通配符匹配
	 * 
	 * @param str
	 *            待匹配的字符串
	 * @param wildcard
	 *            通配符（仅支持"?"和"*"）
	 * @return 如果匹配成功，返回true；否则返回false
	 */
	private static boolean matchSingleWildcard(String str, String wildcard) {
		int i = 0;// 待匹配字符串的起始位置（以0开始）
		boolean result = false;
		// '?' stands for exactly one character, so lengths must be equal: "abc" matches "a?c" but
		// not "ab?c".
		if (str.length() == wildcard.length()) {
			for (i = 0; i < wildcard.length(); i++) {
				if (str.charAt(i) != wildcard.charAt(i) && !(wildcard.charAt(i) == '?')) {
					return result;
				}
			}
			result = true;
			return result;
		}
		return result;

	}

	/**
	 * 星号通配符匹配
	 * 
	 * @param str
	 *            待匹配的字符串
	 * @param wildcard
	 *            通配符（仅支持"?"和"*"）
	 * @return 如果匹配成功，返回true；否则返回false
	 */
	private static boolean matchStarWildcard(String str, String wildcard) {
		int i = 0;
		int j = 0;
		boolean result = true;
		int strLength = str.length();
		int wildcardLength = wildcard.length();
		int wildcardPosition = wildcard.indexOf("*");
		switch (wildcardPosition) {
		case -1: // 字符串"*"不存在
			// String的equals方法内部会检查字符串长度是否相等
			if (strLength == wildcardLength) {
				for (i = 0; i < wildcardLength; i++)
					if (str.charAt(i) != wildcard.charAt(i)) {
						result = false;
						break;
					}
			} else
				result = false;
			break;
		// A lone "*" keeps result true for any str. Otherwise each str position holding the
		// character after the star (any position if it is another star) is tried until one matches. For
		// "xab" and "*ab", i is 1 and the recursion compares "ab" with "ab".
		case 0: // 字符串"*"在首位
			if (wildcardLength != 1) {// 星号通配符长度为1，表示匹配任意字符串
				int starCheck = 0; // 星号通配符取值范围：0->不合法；1->合法
				for (i = 0; i < strLength; i++)
					if ((str.charAt(i) == wildcard.charAt(wildcardPosition + 1)
							|| wildcard.charAt(wildcardPosition + 1) == '*')
							&& matchStarWildcard(str.substring(i, strLength),
									wildcard.substring(wildcardPosition + 1, wildcardLength))) {
						starCheck = 1;
						break;
					}
				if (starCheck == 1) {
					if (i != strLength)
						result = matchStarWildcard(str.substring(i, strLength),
								wildcard.substring(wildcardPosition + 1, wildcardLength));
				} else
					result = false;
			}
			break;
		default: // 字符串"*"在中间部位
			// A str shorter than the prefix does not match; both strings are cut
			// at the star so the recursive call takes case 0.
			if (strLength < wildcardPosition)
				return false;
			for (j = 0; j < wildcardPosition; j++)
				if (str.charAt(j) != wildcard.charAt(j)) {
					result = false;
					return result;
				}
			result = matchStarWildcard(str.substring(wildcardPosition, strLength),
					wildcard.substring(wildcardPosition, wildcardLength));
			break;
		}
		return result;
	}
}

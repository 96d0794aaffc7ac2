/*
 * Turns byte counts into short strings with 1000-based units (B, KB, M, G), and tests text against
 * an email-shaped regular expression.
 */
package com.module.function.netmonitor;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化流量值工具类
 *
 */
public class ByteFormatter {

	/** 把字节数格式化为带单位的字符串 */
	public static String formatBytes(long bytes) {
		DecimalFormat fnum = new DecimalFormat("#");
		DecimalFormat fnum1 = new DecimalFormat("#.##");
		DecimalFormat fnum2 = new DecimalFormat("#.#");
		String accumulation = " 0 Kb";
		// Negative counts use mirrored thresholds and keep the sign, e.g. -3600 gives -3.6
		// thousands and formats as "-4KB".
		if (bytes < 0) {
			if (bytes > -1000 && bytes < 0) {
				accumulation = String.valueOf(bytes) + "B";
			} else if (bytes / 1000 > -1000) {
				accumulation = fnum.format(bytes / 1000.0) + "KB";
			} else if (bytes / 1000 / 1000 <= -1000) {
				accumulation = fnum2.format(bytes / 1000.0 / 1000.0 / 1000.0)
						+ "G";
			} else if (bytes / 1000 <= -1000) {
				accumulation = fnum1.format(bytes / 1000.0 / 1000.0) + "M";
			}
		} else {
			// Zero yields "0KB", and 1 to 999 yields plain bytes, e.g. 512 gives "512B".
			if (bytes < 1000) {
				accumulation = bytes == 0 ? (String.valueOf(bytes) + "KB")
						: String.valueOf(bytes) + "B";
			} else if (bytes / 1000 < 1000) {
				accumulation = fnum.format(bytes / 1000.0) + "KB";
			} else if (bytes / 1000 / 1000 >= 1000) {
				accumulation = fnum2.format(bytes / 1000.0 / 1000.0 / 1000.0)
						+ "G";
			} else if (bytes / 1000 >= 1000) {
				accumulation = fnum1.format(bytes / 1000.0 / 1000.0) + "M";
			}
		}
		return accumulation;
	}

	/**
	 * 检测邮箱地址是否合法
	 * @param strEmail
	 * @return true合法 false不合法
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		// find accepts a match anywhere inside the string, so surrounding text does not make it
		// return false.
		return m.find();
	}
}

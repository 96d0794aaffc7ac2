/*
 * Formats numbers: rounding a float to n decimals and turning a size into short text with a B, K,
 * M or G suffix.
 */
package com.module.base.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SizeUtils {

	/**
	 * 保留n位小数
	 * 
	 * @param f
	 * @param roundTo
	 * @return
	 */
	public static float roundFloat(float f, int roundTo) {
		// BigDecimal takes the float's exact binary value; 1.25f is exact and rounds half-up to
		// 1.3 with roundTo 1.
		BigDecimal b = new BigDecimal(f);
		return b.setScale(roundTo, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#");
		DecimalFormat df1 = new DecimalFormat("#.#");
		DecimalFormat df2 = new DecimalFormat("#.#");
		String fileSizeString = "";
		// Zero prints "0 K"; other values under 1024, negatives included, print in bytes, e.g.
		// "500 B".
		if (fileS < 1024) {
			if (fileS == 0) {
				fileSizeString = "0 K";
			} else {
				fileSizeString = String.valueOf(fileS) + " B";
			}
		} else if (fileS / 1024 < 1024) {
			// DecimalFormat rounds half-even by default: 1536 is 1.5 and prints "2 K".
			fileSizeString = df.format((double) fileS / 1024) + " K";
		} else {
			if ((fileS / 1024 / 1024) >= 1024) {
				fileSizeString = df2.format((double) fileS / 1024 / 1024 / 1024)
						+ " G";
			} else if ((fileS / 1024) >= 1024) {
				fileSizeString = df1.format((double) fileS / 1024 / 1024) + " M";
			}
		}
		return fileSizeString;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formatFileSizeShort(long fileS) {
		DecimalFormat df = new DecimalFormat("#");
		DecimalFormat df1 = new DecimalFormat("#.#");
		DecimalFormat df2 = new DecimalFormat("#.#");
		String fileSizeString = " 0 K";
		// Same steps one unit higher, so input reads as kilobytes: 512 gives "512 K", 2048 gives
		// "2 M".
		if (fileS < 1024) {
			fileSizeString = String.valueOf(fileS) + " K";
		} else if (fileS / 1024 < 1024) {
			fileSizeString = df.format((double) fileS / 1024) + " M";
		} else {
			if ((fileS / 1024) >= 1024) {
				fileSizeString = df1.format((double) fileS / 1024 / 1024) + " G";
			}
		}
		return fileSizeString;
	}
}

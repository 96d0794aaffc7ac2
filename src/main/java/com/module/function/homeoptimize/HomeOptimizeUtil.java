package com.module.function.homeoptimize;

import com.module.function.homeoptimize.listener.IOptimizeListener;

import java.util.List;

/**
 * The health score of the one-tap optimize: it starts at 100 and each scan result takes points
 * off (calcScore); cleaning processes gives some back. The screens show the score as a face
 * (FACE_TYPE, LEVEL_1 the best) or as a result level.
 */
public class HomeOptimizeUtil {

	public enum FACE_TYPE {
		LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7
	}

	public enum OPTIMIZE_RESULT {
		LEVEL_GOOD, LEVEL_WARNING, LEVEL_DANGER
	}

	private static final long MB = 1024 * 1024;

	/**
	 * The points a result is worth. PROCESSES: the running apps (a list, one point each, at most
	 * 10) plus 5 above 60% and 10 above 80% memory use (value2); after a clean, the memory freed
	 * (KB, a number) wins back a point per 10 MB, at most 10. VIRUS_FINISH: 5 per adware (value) and
	 * 20 per other virus (value2), at most 50. GARBAGE: bytes, 5 up to 10 MB, 10 up to 100 MB, 15
	 * above. BOOT: 2 per boot app, at most 10.
	 */
	public static int calcScore(IOptimizeListener.Type type, Object value, Object value2) {
		switch (type) {
		case PROCESSES:
			if (value instanceof List) {
				int percent = value2 == null ? 0 : ((Number) value2).intValue();
				return Math.min(((List<?>) value).size(), 10) + (percent > 80 ? 10 : percent > 60 ? 5 : 0);
			}
			return (int) Math.min(((Number) value).longValue() * 1024 / (10 * MB), 10);
		case VIRUS_FINISH:
			return Math.min(((Number) value).intValue() * 5 + ((Number) value2).intValue() * 20, 50);
		case GARBAGE:
			long bytes = ((Number) value).longValue();
			return bytes <= 0 ? 0 : bytes <= 10 * MB ? 5 : bytes <= 100 * MB ? 10 : 15;
		case BOOT:
			return Math.min(((Number) value).intValue() * 2, 10);
		default:
			return 0;
		}
	}
}

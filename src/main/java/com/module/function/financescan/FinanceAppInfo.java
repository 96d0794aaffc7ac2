package com.module.function.financescan;

import java.io.UnsupportedEncodingException;

/**
 * The feature-library entry of a finance app (FeatureEngine.isFinanceApp): UTF-8 "key=value"
 * lines, of which name and minVersionCode (the lowest safe versionCode) are read.
 */
public class FinanceAppInfo {
	public String name;
	public int minVersionCode;

	public void parse(byte[] data) throws UnsupportedEncodingException {
		for (String line : new String(data, "UTF-8").split("\n")) {
			int eq = line.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.equals("name")) {
				name = value;
			} else if (key.equals("minVersionCode")) {
				try {
					minVersionCode = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					minVersionCode = 0;
				}
			}
		}
	}
}

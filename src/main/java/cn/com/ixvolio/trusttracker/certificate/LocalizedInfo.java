/*
 * Answers lookups into a map of display strings keyed by lower-cased "type_locale", as built by
 * CaInfoBuilder.
 */
package cn.com.ixvolio.trusttracker.certificate;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * <p>
 * Title : LocalizedInfo.java
 * </p>
 * <p>
 * Description : CA本地化信息
 * </p>
 */

public final class LocalizedInfo
{

	/** 本地化的信息集合 */
	private Map		values	= null;

	private LocalizedInfo()
	{
	}

	LocalizedInfo(Map info)
	{
		this.values = info;
	}

	private static String localeKey(String key, String locale)
	{
		return (key + "_" + locale).toLowerCase();
	}

	public final String getLocalized(int type, String locale)
	{
		String key = null;
		switch (type)
		{
		case 0x01:
		case 0x02:
			key = localeKey(String.valueOf(type), locale);
			break;
		// Types 3 and 4 ignore the passed locale, e.g. getLocalized(3, "zh_CN") looks up
		// "3_en_us".
		case 0x03:
			key = localeKey(String.valueOf(type), "en_US");
			break;
		case 0x04:
			key = localeKey(String.valueOf(type), "zh_CN");
			break;
		// Any type outside 1 to 4 throws; a supported type whose key is absent makes the final get
		// return null.
		default:
			throw new InvalidParameterException("unsupported info type: " + type);
		}
		return (String) values.get(key);
	}

}

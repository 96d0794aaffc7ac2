/*
 * Collects display strings into a map under lower-cased "type_locale" keys, e.g. put("1", "zh_CN",
 * s) stores s under "1_zh_cn"; a repeated key overwrites.
 */
package cn.com.ixvolio.trusttracker.certificate;

import java.util.HashMap;
import java.util.Map;

final class CaInfoBuilder{  

	Map entries = new HashMap();

	CaInfoBuilder(CaRegistry outer)
	{
	}
	
	public final void put(String type, String locale, String displayString)
	{
		String localeKey = (type + "_" + locale).toLowerCase();
		this.entries.put(localeKey, displayString);
	}
}

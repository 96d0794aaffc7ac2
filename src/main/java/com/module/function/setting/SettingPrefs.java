/*
 * Defines setting keys and reads and writes them as booleans through OptionsDao, storing each
 * boolean as an integer. The belong-type key is seeded with 1 in the cache during initialization.
 */
package com.module.function.setting;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class SettingPrefs extends OptionsDao {

	public SettingPrefs(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
		// Seeds the cache with 1 for belongType, which the integer encoding below reads as true.
		putCache(belongType, Integer.valueOf(1));
	}

	public static String belongType = "BelongType";
	public static String shakeType = "ShakeType";
	public static String bankPrompt = "BankPrompt";	// 银行卡提示状态
	
	public void setBelongType(boolean value) {
		setBooleanOption(belongType, value);
	}

	@Override
	public boolean ensureBooleanOption(String key, boolean defaultValue) {
		// Booleans are stored as ints: a default of true becomes 1, and any stored value above
		// zero reads as true, so 0 or a negative value reads as false.
		return ensureIntOption(key, defaultValue ? 1 : 0) > 0;
	}
	
	public void setBankPrompt(boolean value) {
		setBooleanOption(bankPrompt, value);
	}
	
	public boolean isBelongType() {
		return ensureBooleanOption(belongType, true);
	}
	
	/** 银行卡提示状态 */
	public boolean isBankPrompt() {
		return ensureBooleanOption(bankPrompt, true);
	}
}

/*
 * Keeps the filter's on/off switches as integer options. A read asks ensureIntOption with 1 or 0
 * as the default and treats any value above zero as on; both switches default to on.
 */
package com.module.function.intelligentfilter.settings;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class FilterSettings extends OptionsDao {
	
	
	public FilterSettings(Listener store) throws Exception {
		super(store);
	}
	@Override
	protected void initialize() {
	}
	
	@Override
	public boolean ensureBooleanOption(String key,boolean gateValue){
		int value = ensureIntOption(key,gateValue?1:0);
		return value > 0;
	}
	
	
	public boolean isMessageSpamFilterOn(){
		return ensureBooleanOption("MessageSpamFilter", true);
	}
	public boolean isSpamWatchOn() {
		return ensureBooleanOption("SpamWatchSwith", true);
	}
	
}

/*
 * Reads the stranger-call reminder switches from the inherited options store. Each read passes its
 * key and a second value: 0 for Space2Switch, true for UnknowCallDeal and for SpamWatchSwith.
 */
package com.module.function.strangercallreminder.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class ReminderSettings extends OptionsDao {

	public ReminderSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {}
	
	public int getSpace2Switch(){
		return super.ensureIntOption("Space2Switch", 0);
	}
	/**
	 * 未知号码处理开关
	 */
	public boolean isUnknowCallDeal(){
		return super.ensureBooleanOption("UnknowCallDeal", true);
	}
	/**
	 * 骚扰防火墙是否开启
	 */
	public boolean isSpamWatchEnabled(){
		return super.ensureBooleanOption("SpamWatchSwith", true);
	}
}

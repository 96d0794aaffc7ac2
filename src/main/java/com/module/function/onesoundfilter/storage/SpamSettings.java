package com.module.function.onesoundfilter.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

/**
 * SpamSettings stores the options of the spam filter
 *
 */
public class SpamSettings extends OptionsDao {
	
	public SpamSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
		// SpamDealType defaults to 1 if it is absent; written when the database opens.
		putCache("SpamDealType", Integer.valueOf(1));
	}

	/**
	 * Whether spam watching is switched on
	 */
	public boolean isWatchEnabled() {
		// The key is spelled "SpamSwith", and that spelling must be kept to read stored values.
		// The switch defaults to on.
		return ensureBooleanOption("SpamWatchSwith", true);
	}
	
	/**
	 * Whether calls enters blacklist
	 */
	public boolean isCallToBlacklist() {
		return super.isOptionEnabled("SpamCallToBL");
	}
}

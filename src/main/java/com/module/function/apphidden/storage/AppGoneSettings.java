/*
 * Options store for timed hiding, seeding a switch of 0 and start and end hours of "0" and "24",
 * kept as strings.
 */
package com.module.function.apphidden.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class AppGoneSettings extends OptionsDao {

	public AppGoneSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
		super.putCache("AppGoneTimeSwicth", Integer.valueOf(0));
		super.putCache("AppGoneTimeStart", (Object) "0");
		super.putCache("AppGoneTimeEnd", (Object) "24");
	}

	public String getStartTime() {
		// Start falls back to "0" when unset; the end hour is returned as stored, with no
		// fallback.
		return readStringOption("AppGoneTimeStart") == null ? "0"
				: readStringOption("AppGoneTimeStart");
	}

	public String getEndTime() {
		return readStringOption("AppGoneTimeEnd");
	}
}

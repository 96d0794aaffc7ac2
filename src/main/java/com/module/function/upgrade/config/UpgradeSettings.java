/*
 * Keeps the upgrade feature's stored options on top of OptionsDao. initialize seeds defaults for
 * the automatic version check, the last-check day and the feature-library upgrade switch, and the
 * accessors read and write those keys by name.
 */
package com.module.function.upgrade.config;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class UpgradeSettings  extends OptionsDao {

	public UpgradeSettings(Listener sandboxListener_) throws Exception {
		super(sandboxListener_);
	}
	
	@Override
	protected void initialize() {
		putCache("autoCheckVersion", 1);
		putCache("autoCheckVersionToday", "");
		putCache("autoUpgradeFeatureLib", 1);
		putCache("isNewVersionToday", 0);
	}
	
	public void setUpdateFlag(int flag_) {
		super.setIntOption("isUpdata", flag_);
	}
	
	public int getUpdateFlag() {
		return super.readIntOption("isUpdata");
	}

	/** The day of month of the last update check, -1 before the first one. */
	public int getLastCheckDay() {
		String day = super.readStringOption("autoCheckVersionToday");
		// initialize seeds this key with an empty string, so this returns -1 until setLastCheckDay
		// stores a number. A stored value that is not numeric makes parseInt throw
		// NumberFormatException.
		return day == null || day.length() == 0 ? -1 : Integer.parseInt(day);
	}

	public void setLastCheckDay(int day) {
		super.setStringOption("autoCheckVersionToday", String.valueOf(day));
	}

	public boolean isAutoUpgradeFeatureLib() {
		return isOptionEnabled("autoUpgradeFeatureLib");
	}

}

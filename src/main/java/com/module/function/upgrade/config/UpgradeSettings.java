package com.module.function.upgrade.config;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class UpgradeSettings  extends OptionsDao {

	public UpgradeSettings(Listener sandboxListener_) throws Exception {
		super(sandboxListener_);
	}
	
	@Override
	protected void initialize() {
		ensureOption("autoCheckVersion", 1);
		ensureOption("autoCheckVersionToday", "");
		ensureOption("autoUpgradeFeatureLib", 1);
		ensureOption("isNewVersionToday", 0);
	}
	
	public void setUpdateFlag(int flag_) {
		super.setIntOption("isUpdata", flag_);
	}
	
	public int getUpdateFlag() {
		return super.readIntOption("isUpdata");
	}

	public boolean isAutoUpgradeFeatureLib() {
		return isOptionEnabled("autoUpgradeFeatureLib");
	}

}

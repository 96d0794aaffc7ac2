package com.module.function.droidplugin.settings;

import com.module.base.registry.ListenerRegistry;
import com.module.sqlite.storage.OptionsDao;

/**
 * Remembers whether the plugin has been opened before (option PluginFirstIn).
 */
public class FirstRunStore extends OptionsDao {

	public FirstRunStore(ListenerRegistry registry) throws Exception {
		super(registry);
	}

	@Override
	protected void initialize() {
		putCache("PluginFirstIn", Boolean.valueOf(true));
	}

	public boolean isFirstIn() {
		return ensureBooleanOption("PluginFirstIn", true);
	}

	public void setFirstIn(boolean firstIn) {
		setBooleanOption("PluginFirstIn", firstIn);
	}
}

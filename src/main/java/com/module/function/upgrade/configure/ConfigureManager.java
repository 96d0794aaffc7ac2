/*
 * Links the base ConfigureEngine to an RSMobileConfigure fetcher. The constructor builds the
 * fetcher with this object as its observer, then calls startConfigure. Each doConfigure clears
 * earlier results and runs one fetch. During the fetch, CONFIGING callbacks fill the inherited
 * items map and SUCCESS callbacks record finished names in finishedItems.
 */
package com.module.function.upgrade.configure;

import com.module.base.upgrade.ConfigureEngine;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.base.upgrade.UpdateEntry;

import java.util.HashMap;
import java.util.Map;

public class ConfigureManager extends ConfigureEngine implements MConfigureObserver {
	
	private Map<Object, Boolean> finishedItems = new HashMap<Object, Boolean>();
	private MConfigureObserver   observer;

	private RSMobileConfigure mobileConfigure;

	public ConfigureManager(String productName, String channelName, MConfigureObserver observer_, boolean load) {
		super(observer_, load);
		this.observer = observer_;

		// The fetcher is created before startConfigure runs, because doConfigure dereferences
		// mobileConfigure.
		mobileConfigure = new RSMobileConfigure(productName, channelName, this);
		
		startConfigure(load);
	}
	
	@Override
	public void onConfigureState(ConfingureState state, Object o1, Object o2) {
		// START and ERROR fall through with no action, so a failed fetch shows only in the boolean
		// returned by doConfigure.
		switch (state) {
		case CONFIGING:
			// o1 is the entry kind ("application" or "feature") and o2 is its UpdateEntry, so a
			// later entry of the same kind replaces the earlier one.
			items.put((String)o1, (UpdateEntry)o2);
			break;

		case SUCCESS:
			finishedItems.put(o1, true);
			break;
		}
	}

	@Override
	protected boolean doConfigure() {
		
		// Clearing first keeps entries and finished marks from a previous run out of the new
		// result.
		reset();
		
		configured = mobileConfigure.start(this);
		
		return configured;
	}

	@Override
	protected void reset() {
		super.reset();
		finishedItems.clear();
	}
}

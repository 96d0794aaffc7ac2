/*
 * Timer callback that starts an automatic SMS traffic check in a new thread, sharing its
 * optionsEntry with AutoCheckTask.
 */
package com.module.function.netmonitor;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.base.timer.TaskCallback;
import com.module.function.netmonitor.storage.NetOptionsEntry;

public class NetTrafficChecker implements TaskCallback { 
	NetOptionsEntry optionsEntry = null;
	private Context context;
	private ListenerRegistry database;
	private long lastCheckTime = 0;
	
	public NetTrafficChecker(Context context, ListenerRegistry database) { 
		this.context = context;
		this.database = database;
		try {
			optionsEntry = new  NetOptionsEntry("OptionsTable", this.database);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTick() {
		// lastCheckTime starts at 0 and lives only in memory, so the first tick checks at once and
		// later ticks wait over 24 hours after the last check.
		long now = System.currentTimeMillis();
		// at most one automatic check per day
		if( now - lastCheckTime > 86400000L ){
			lastCheckTime = now ; 
			new Thread(new AutoCheckTask(this)).start();
		}
	}
}

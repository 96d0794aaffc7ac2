/*
 * Listens for the once-a-minute time tick. When the current hour equals the configured start or
 * end hour, it starts a thread running AppHiddenTask. The settings object is taken from the
 * manager once, in the constructor, and register must run before unregister.
 */
package com.module.function.apphidden.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.module.function.apphidden.AppHiddenManager;
import com.module.function.apphidden.storage.AppGoneSettings;

import java.util.Calendar;

public class AppHiddenReciver extends BroadcastReceiver {

	private Context context;
	
	private AppGoneSettings settings;
	AppHiddenManager service;

	public AppHiddenReciver(Context context,AppHiddenManager service) {
		this.service = service;
		settings = service.getHiddenSettings();
		this.context = context;
	}

	public void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		context.registerReceiver(this, filter);
	}

	public void unregister(){
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			Calendar c = Calendar.getInstance();
			int curHour = c.get(Calendar.HOUR_OF_DAY);

			// Start falls back to "0" when unset, while end is parsed as stored. With the defaults
			// 0 and 24 only hour 0 can match, because HOUR_OF_DAY runs from 0 to 23.
			int beginHour = Integer.parseInt(settings.getStartTime());

			int endHour = Integer.parseInt(settings.getEndTime());
			
			// Ticks arrive every minute, so a matching hour starts a new task on each tick within
			// it.
			if (curHour == beginHour || curHour == endHour) {
				new Thread(new AppHiddenTask(this,curHour, beginHour, endHour))
						.start();
			}
		}
	}

	

}

/*
 * Runs off the main thread for one matching hour, walking the manager's hidden-app records; only
 * records with timerState 1 are touched.
 */
package com.module.function.apphidden.reciver;

import com.module.function.apphidden.storage.AppGoneInfo;

class AppHiddenTask implements Runnable {
	final AppHiddenReciver receiver;
	final int hour;
	final int startHour;
	final int endHour;
	
	AppHiddenTask(AppHiddenReciver receiver, 
			int hour, int beginHour, int endHour) {
		this.receiver = receiver;
		this.hour = hour;
		this.startHour = beginHour;
		this.endHour = endHour ;
	}

	@Override
	public void run() {
		for (AppGoneInfo info : receiver.service.getHiddenApps()) {
			if (info.timerState == 1) {
				try {
					// Start is checked first, so equal hours only disable. Disabling is skipped
					// when goneState is 0 and enabling when it is 1, and a failure on one app does
					// not stop the rest.
					if (hour == startHour && info.goneState != 0) {
						receiver.service.disablePackage(info);
					} else if (hour == endHour && info.goneState != 1) {
						receiver.service.enablePackage(info);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}

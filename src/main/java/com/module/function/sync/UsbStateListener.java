/*
 * Reacts to USB state events for SyncEngine. It ignores a repeat of the last state, logs connects
 * (8192 and 32768) and calls stop on disconnect (16384). It always returns false.
 */
package com.module.function.sync;

import com.module.base.phonestate.PhoneEventListener;

import project.rising.log.Logger;

class UsbStateListener implements PhoneEventListener {

	final SyncEngine engine;

	UsbStateListener(SyncEngine engine) {
		this.engine = engine;
	}
	
	private int lastState;

	@Override
	public boolean onStateChanged(int e, Object detail) {
		if(e == lastState){
			return false;
		}
		switch (e) {
		case 8192:
		case 32768:
			Logger.logWarn("SyncEngine", "USB has connected");
			break;
		case 16384:
			Logger.logWarn("SyncEngine", "USB has disconnected");
			engine.stop();
			break;
		}
		lastState = e;
		return false;
	}

}

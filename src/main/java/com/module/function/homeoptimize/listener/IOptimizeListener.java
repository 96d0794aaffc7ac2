/*
 * Callback for scan and optimize progress: event names the phase, type names the item reached, and
 * obj carries any extra values.
 */
package com.module.function.homeoptimize.listener;

public interface IOptimizeListener {
	public enum Event {
		SCAN, OPTIMIZE
	}

	public enum Type {
		MEMORY, PROCESSES, VIRUS_NEW, VIRUS_FINISH, GARBAGE, BOOT, FINISHED, CANCEL
	}

	public void onOptimizeEvent(Event event, Type type, Object... obj);
	
}

/*
 * Callback that both boot tasks use; the attach object's type depends on the task.
 */
package com.module.function.bootspeed;

public interface IBootSpeedListener {
	public void onEvent(Event event, Object attach);

	public enum Event {
		GET_BOOT_APP,
	}
}

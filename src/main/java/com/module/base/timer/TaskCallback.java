/*
 * Single callback a periodic task invokes on each of its ticks.
 */
package com.module.base.timer;

public interface TaskCallback {
	public void onTick();

}

/*
 * Records the result of the boot-item disabling step in the engine's optimize state. It then
 * reports that result as OPTIMIZE_BOOT progress through the owning OptimizeTask.
 */
package com.module.function.homeoptimize;

import com.module.function.bootspeed.IBootSpeedListener;
import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;

class BootOptimizeListener implements IBootSpeedListener {
	final OptimizeTask task;
	
	BootOptimizeListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onEvent(Event event, Object obj) {
		// The event type is not checked, so every event is handled the same way; obj must be an
		// Integer count.
		task.engine.optimizeState.setAutostart((Integer) obj);
		task.engine.optimizeState.setStep(5);
		task.engine.optimizeState.setState(4);
		task.postProgress(new Integer[] { EOptimizeStep.OPTIMIZE_BOOT.ordinal(), (Integer)obj});
	}
}

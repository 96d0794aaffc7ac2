/*
 * Turns a memory-usage result of at least three Long values into a memory delta on the optimize
 * state and SCAN_MEMORY progress. OptimizeTask uses this listener for both memory steps, so both
 * report as SCAN_MEMORY.
 */
package com.module.function.homeoptimize;

import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.memcleanup.listener.ICleanListener;

class MemoryCleanListener implements ICleanListener {
	final OptimizeTask task;
	
	MemoryCleanListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onCleanEvent(Event event, Object obj) {
		Long[] values = (Long[])obj;
		task.engine.optimizeState.setMemory(values[1] - values[0]);
		task.engine.optimizeState.setStep(1);
		// intValue keeps only the low 32 bits; publishStepProgress forwards just element 3, which
		// is values[2].
		task.postProgress(new Integer[] {
				EOptimizeStep.SCAN_MEMORY.ordinal(), values[0].intValue(), values[1].intValue(), values[2].intValue()});
	}
}

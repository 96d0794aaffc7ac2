/*
 * When the kill task reports OPTIMIZE_END, sets the virus count on the optimize state to zero and
 * sets step 3. It then forwards the Integer result as OPTIMIZE_VIRUS progress.
 */
package com.module.function.homeoptimize;

import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.memcleanup.listener.ICleanListener;

class VirusOptimizeListener implements ICleanListener {
	final OptimizeTask task;
	
	VirusOptimizeListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onCleanEvent(Event event, Object obj) {
		if (event == Event.OPTIMIZE_END) {
			task.engine.optimizeState.setVirus(0);
			task.engine.optimizeState.setStep(3);
			task.postProgress(new Integer[] { EOptimizeStep.OPTIMIZE_VIRUS.ordinal(), (Integer)obj});
		}

	}
}

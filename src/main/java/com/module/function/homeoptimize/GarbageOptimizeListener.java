/*
 * Acts only on the garbage clean's Cleaned state: it stores args[0] as the waste value, sets step
 * 4 and reports OPTIMIZE_GARBAGE progress. Every call returns true.
 */
package com.module.function.homeoptimize;

import com.module.function.garbage.GarbageCleanEngine$OnScanListener;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;
import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;

class GarbageOptimizeListener implements GarbageCleanEngine$OnScanListener {
	final OptimizeTask task;
	
	GarbageOptimizeListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public boolean onScanEvent(int i, GarbageCleanEngine$OnScanListener$ScanState scanstate, Object... args) {
		switch (scanstate) {
			default: break;
			case Cleaned:
				// args[0] must be an Integer; it is also sent as progress element 1.
				task.engine.optimizeState.setWaste((Integer) args[0]);
				task.engine.optimizeState.setStep(4);
				task.postProgress(new Integer[] { EOptimizeStep.OPTIMIZE_GARBAGE.ordinal(), (Integer)args[0]});
				break;
		}
		return true;
	}
}

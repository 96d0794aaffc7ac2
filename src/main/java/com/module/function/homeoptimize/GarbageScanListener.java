/*
 * On the garbage scan's ScanFinish event, keeps the found entries on the engine for the later
 * clean step and totals their first size values. It records the total as waste, lowers the score
 * and reports SCAN_GARBAGE progress; other states are ignored and every call returns false.
 */
package com.module.function.homeoptimize;

import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;
import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.listener.IOptimizeListener;

import java.util.Iterator;
import java.util.List;

class GarbageScanListener implements GarbageCleanEngine$OnScanListener {
	final OptimizeTask task;
	
	GarbageScanListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public boolean onScanEvent(int i, GarbageCleanEngine$OnScanListener$ScanState scanstate, Object... args) {
		switch (scanstate) {
			default:
				{
					break;
				}
			case ScanFinish:
				{
					long j = 0;
					// args[1] must be a List of BaseGarbageEntry; createGarbageOptimizeTask later
					// cleans this same list.
					task.engine.garbageEntries = (List)args[1];
					for(Iterator iterator = task.engine.garbageEntries.iterator(); iterator.hasNext();) {
						BaseGarbageEntry basegarbageentry = (BaseGarbageEntry) iterator.next();
						// Sizes are summed as long; int values below are capped at Integer.MAX_VALUE.
						j += basegarbageentry.getSizes()[0];
					}
					// Example: sizes 2,000,000,000 and 1,500,000,000 give j = 3,500,000,000, so k
					// = 2,147,483,647 while setWaste still gets the full long.
					int k = (int) Math.min(j, Integer.MAX_VALUE);
					task.engine.optimizeState.setWaste(j);
					task.engine.optimizeState.setStep(4);
					task.engine.progress -= HomeOptimizeUtil.calcScore(IOptimizeListener.Type.GARBAGE, k, null);
					// Element 1 is 0 and element 2 is k, so the sum of the two taken in
					// publishStepProgress equals k.
					task.postProgress(new Integer[] { EOptimizeStep.SCAN_GARBAGE.ordinal(), 0, k});
					break;
				}
		}
		
		return false;
	}
}

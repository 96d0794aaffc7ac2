/*
 * Handles the end of the process clean by recording the freed memory and the cleaned app count on
 * the optimize state. It then raises the engine score and reports OPTIMIZE_PROCESS progress; other
 * events are ignored.
 */
package com.module.function.homeoptimize;

import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.listener.ICleanListener;

import java.util.ArrayList;

class ProcessOptimizeListener implements ICleanListener {
	final OptimizeTask task;
	/**
	 * The list given to the clean task; it is used here only for its size.
	 */
	final ArrayList appList;
	
	ProcessOptimizeListener(OptimizeTask optimizetask, ArrayList apps) {
		task = optimizetask;
		appList = apps;
	}
	
	@Override
	public void onCleanEvent(Event event, Object obj) {
		if(event == Event.OPTIMIZE_END) {
			task.engine.optimizeState.setMemory((Long) obj);
			task.engine.optimizeState.setStep(1);
            try {
                // Blocks the callback thread for 500 ms between the step 1 and step 2 updates; an
                // interrupt only ends the pause early.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
			task.engine.optimizeState.setProcess(appList.size());
			task.engine.optimizeState.setStep(2);
			int i = MemoryCleaner.getMemoryUsagePercent(task.engine.context);
			// Unlike the scan listeners, this adds to the score, using the freed memory truncated
			// to int and the current usage percent.
			task.engine.progress += HomeOptimizeUtil.calcScore(IOptimizeListener.Type.PROCESSES, ((Long) obj).intValue(), i);
			task.postProgress(new Integer[] { 
					EOptimizeStep.OPTIMIZE_PROCESS.ordinal(), 
					i, appList.size(), 
					((Long) obj).intValue() });
		
		}
	}
}

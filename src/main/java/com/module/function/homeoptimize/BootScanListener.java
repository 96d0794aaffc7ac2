/*
 * Receives the list of boot apps found by the boot-speed query and records its size in the
 * optimize state. It lowers the engine score and reports SCAN_BOOT progress; in scan mode it then
 * starts the optimize pass.
 */
package com.module.function.homeoptimize;

import com.module.function.bootspeed.IBootSpeedListener;
import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.listener.IOptimizeListener;

import java.util.List;

class BootScanListener implements IBootSpeedListener {
	final OptimizeTask task;
	
	BootScanListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onEvent(Event event, Object obj) {
		if (event == Event.GET_BOOT_APP) {
			List list = (List)obj;
			task.engine.optimizeState.setAutostart(list.size());
			task.engine.optimizeState.setStep(5);
			task.engine.optimizeState.setState(2);
			
			// The score drops by calcScore for the boot-app count and may go below zero here;
			// OptimizeTask clamps it later.
			task.engine.progress -= HomeOptimizeUtil.calcScore(IOptimizeListener.Type.BOOT, list.size(), null);
			task.postProgress(new Integer[] { EOptimizeStep.SCAN_BOOT.ordinal(), list.size()});
			if (task.engine.scanMode)
            {
                try {
                    // The pause runs on the listener's calling thread; an interrupt only shortens
                    // the 800 ms wait, and the optimize task still starts.
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				task.engine.startOptimizeTask();
            }
		}
	}
}

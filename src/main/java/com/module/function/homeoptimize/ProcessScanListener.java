/*
 * Takes the scanned app array, sums the memory of NORMAL apps and appends them to engine.appList,
 * with one package name counted but not appended. It then records the count, lowers the score and
 * reports SCAN_PROCESS progress.
 */
package com.module.function.homeoptimize;

import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.AppInfo;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.listener.ICleanListener;
import project.rising.log.Logger;

class ProcessScanListener implements ICleanListener {
	final OptimizeTask task;
	
	ProcessScanListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onCleanEvent(Event event, Object obj) {
		long l = 0L;
		
		AppInfo[] appinfos = (AppInfo[])obj;
		for (int k = 0; k < appinfos.length; k++) {
            AppInfo appinfo = appinfos[k];
            
            if (appinfo.appType == AppInfo.APP_TYPE.NORMAL) {
                // Memory is summed before the package check, so the total includes the skipped
                // package.
                l += appinfo.memorySize;
                
                // engine.appList is appended to but not cleared here; it later feeds the boot
                // query map and the process clean.
                if (!appinfo.applicationInfo.packageName.equals("com.android.settings"))
                	task.engine.appList.add(appinfo);
            }
		}
		
		Logger.logDebug(task.engine.TAG, (new StringBuilder("===ZL : ")).append(task.engine.appList.toString()).toString());
		task.engine.optimizeState.setProcess(task.engine.appList.size());
		task.engine.optimizeState.setStep(2);
		int i = MemoryCleaner.getMemoryUsagePercent(task.engine.context);
		task.engine.progress -= HomeOptimizeUtil.calcScore(IOptimizeListener.Type.PROCESSES, task.engine.appList, i);
		// Element 2 is the summed memory cast to int, so totals above Integer.MAX_VALUE wrap.
		task.postProgress(new Integer[] { EOptimizeStep.SCAN_PROCESS.ordinal(), i, (int)l, task.engine.appList.size()});
	}
}

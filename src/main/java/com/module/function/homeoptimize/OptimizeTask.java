/*
 * Runs a list of optimize steps one at a time on a background thread. Each step starts a sub-task
 * on one of the engine's memory, virus, garbage or boot engines with a listener from this package,
 * and then the thread waits on this object. The listener writes results into the engine's shared
 * fields and calls postProgress. The resulting progress update, handled under the same lock,
 * forwards the results to engine.optimizeListener and calls notifyAll, which releases the next
 * step. When the task finishes or is cancelled, the listener, if one is set, gets a FINISHED event
 * with the score clamped at zero.
 */
package com.module.function.homeoptimize;

import com.module.base.root.RootUtils;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.HomeOptimizeEngine.ETaskType;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.AppInfo;
import project.rising.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class OptimizeTask extends BaseAsyncTask<EOptimizeStep, Integer, Integer> {
    /**
     * Set by cancelTask; checked before each step so the remaining steps publish CANCEL instead of
     * starting.
     */
    private boolean cancelled;
    /**
     * Bit mask in which bit n is set for each step of ordinal n that has not yet reported
     * progress.
     */
    private int pendingSteps;
    /**
     * When false, runSteps waits for a progress update after each step; when true, it starts every
     * step first and then polls pendingSteps.
     */
    private boolean waitForAll;
    /**
     * Decides whether the final FINISHED event is sent as a SCAN or an OPTIMIZE event.
     */
    private ETaskType taskType;
    final HomeOptimizeEngine engine;

    public OptimizeTask(HomeOptimizeEngine homeoptimizeengine, ETaskType etasktype) {
        super();
        engine = homeoptimizeengine;
        taskType = etasktype;
    }

    /**
     * Starts the sub-task for one step and stores it in engine.currentTask so cancelTask can reach
     * it. Both memory steps start the same memory-usage task.
     */
    private BaseAsyncTask<?, ?, ?> runStep(EOptimizeStep step) {
        Logger.logToFile((new StringBuilder("===ZZL STEP : ")).append(step.toString()).toString());
        switch (step) {
            case SCAN_MEMORY:
            case OPTIMIZE_MEMORY:
                engine.currentTask = createMemoryScanTask();
                break;

            case SCAN_PROCESS:
                engine.currentTask = createProcessScanTask();
                break;

            case SCAN_VIRUS:
                engine.currentTask = createVirusScanTask();
                break;

            case SCAN_GARBAGE:
                engine.currentTask = createGarbageScanTask();
                break;

            case SCAN_BOOT:
                engine.currentTask = createBootScanTask();
                break;

            case OPTIMIZE_PROCESS:
                // optimizeAll is read when the clean task is created and then reset, so it applies
                // to this one run only.
                engine.currentTask = createOptimizeProcessTask(engine.appList);
                engine.optimizeAll = false;
                break;

            case OPTIMIZE_GARBAGE:
                engine.currentTask = createGarbageOptimizeTask();
                break;

            case OPTIMIZE_VIRUS:
                engine.currentTask = createVirusOptimizeTask();
                break;

            case OPTIMIZE_BOOT:
                engine.currentTask = createBootOptimizeTask();
                break;
        }
        return engine.currentTask;
    }

    private BaseAsyncTask<?, ?, ?> createOptimizeProcessTask(ArrayList<AppInfo> apps) {
        return engine.memCleanEngine.startCleanTask(apps, new ProcessOptimizeListener(this, apps), engine.optimizeAll);
    }

    private BaseAsyncTask<?, ?, ?> createMemoryScanTask() {
        return engine.memCleanEngine.startMemoryUsageTask(new MemoryCleanListener(this));
    }

    private BaseAsyncTask<?, ?, ?> createProcessScanTask() {
        return engine.memCleanEngine.startScanTask(new ProcessScanListener(this), (new AppInfo.APP_TYPE[]{
            AppInfo.APP_TYPE.NORMAL
        }));
    }

    private BaseAsyncTask<?, ?, ?> createVirusScanTask() {
        engine.virusEngine.setScanListener(new VirusScanListener(this));
        return engine.virusEngine.startFullScan();
    }

    private BaseAsyncTask<?, ?, ?> createGarbageScanTask() {
        return engine.garbageEngine.startScan(new GarbageScanListener(this));
    }

    private BaseAsyncTask<?, ?, ?> createBootScanTask() {
        HashMap hashmap = new HashMap();
        // Maps each package name in engine.appList to true; ProcessScanListener fills that list,
        // so without an earlier process scan the map is empty.
        for (Iterator iterator = engine.appList.iterator(); iterator.hasNext(); hashmap.put(((AppInfo) iterator.next()).applicationInfo.packageName, true)) ;
        return engine.bootSpeedEngine.startQueryTask(hashmap, new BootScanListener(this));
    }

    private BaseAsyncTask<?, ?, ?> createGarbageOptimizeTask() {
        // Without an earlier garbage scan, the clean runs on an empty list.
        if (engine.garbageEntries == null)
            engine.garbageEntries = new ArrayList();
        Iterator iterator = engine.garbageEntries.iterator();
        do {
            if (!iterator.hasNext())
                break;
            BaseGarbageEntry entry = (BaseGarbageEntry) iterator.next();
            // Every data item's state is restored to its default before cleaning, so any state
            // changed after the scan is overwritten.
            BaseGarbageEntry$Data dataArray[] = entry.dataList.toArray(new BaseGarbageEntry$Data[0]);
            int i = dataArray.length;
            for (int j = 0; j < i; j++) {
                BaseGarbageEntry$Data data = dataArray[j];
                data.state = data.defaultState;
            }

        } while (true);
        return engine.garbageEngine.cleanGarbage(engine.garbageEntries, new GarbageOptimizeListener(this));
    }

    private BaseAsyncTask<?, ?, ?> createBootOptimizeTask() {
        BaseAsyncTask<?, ?, ?> baseasynctask = null;
        boolean flag = false;
        try {
            // A failing root-service check is logged and treated as unavailable.
            flag = RootUtils.isServiceAvailable();
        } catch (Exception exception) {
            Logger.logError(engine.TAG, exception.getMessage());
        }
        // With the root service, disables the filtered boot packages of engine.installedPackages.
        if (flag)
            baseasynctask = engine.bootSpeedEngine.startDisableTask(engine.bootSpeedEngine.filterBootPackages(engine.installedPackages), new BootOptimizeListener(this));
        else {
            // Without the root service nothing is disabled and zero items are recorded.
            // OPTIMIZE_BOOT progress is published directly, which still wakes runSteps even though
            // null is returned as the current task.
            engine.optimizeState.setAutostart(0);
            engine.optimizeState.setStep(5);
            engine.optimizeState.setState(4);
            publishProgress(new Integer[]{
                    EOptimizeStep.OPTIMIZE_BOOT.ordinal(), 0
            });
        }
        return baseasynctask;
    }

    private BaseAsyncTask<?, ?, ?> createVirusOptimizeTask() {
        boolean flag = false;
        try {
            flag = RootUtils.isServiceAvailable();
        } catch (Exception exception) {
            Logger.logError(engine.TAG, exception.getMessage());
        }
        // The kill runs on the packages that VirusScanListener collected; the root-availability
        // flag is passed on to the memory engine.
        return engine.memCleanEngine.startKillTask(engine.packageList, new VirusOptimizeListener(this), flag);
    }

    /**
     * Marks all steps as pending, then starts them in order while holding this object's lock.
     * wait() releases the lock, so publishStepProgress can run and call notifyAll once the step's
     * listener reports.
     */
    protected Integer runSteps(EOptimizeStep steps[]) {
        EOptimizeStep stepArray[] = steps;
        int i = stepArray.length;
        for (int j = 0; j < i; j++) {
            EOptimizeStep step = stepArray[j];
            // Example: steps with ordinals 0 and 3 give pendingSteps = 0b1001.
            pendingSteps = (1 << step.ordinal()) | pendingSteps;
        }

        synchronized (this) {
            stepArray = steps;
            i = stepArray.length;
            for (int k = 0; k < i; k++) {
                EOptimizeStep step = stepArray[k];
                // After cancelTask, each remaining step publishes CANCEL instead of starting, so
                // the wait() that follows is still woken by that update.
                if (!cancelled)
                    runStep(step);
                else
                    publishProgress(new Integer[]{
                            EOptimizeStep.CANCEL.ordinal(), 0, 0
                    });

                if (!waitForAll)
                    try {
                        // wait() has no timeout, so this thread stays here until some progress
                        // update calls notifyAll.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }

            if (waitForAll)
                try {
                    // Polls every 500 ms, and also wakes on notifyAll, until every pending bit is
                    // cleared.
                    while (pendingSteps > 0)
                        wait(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        // The result is always 0; outcomes reach the listener only through progress events.
        return 0;
    }

    // Lets the step listeners publish progress of this task.
    void postProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    public void cancelTask() {
        // Has no effect unless this task is RUNNING, and the current sub-task is cancelled only if
        // it is also running.
        if (getStatus() == android.os.AsyncTask.Status.RUNNING) {
            cancelled = true;
            if (engine.currentTask != null && engine.currentTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
                engine.currentTask.cancelTask();
        }
    }

    /**
     * Clamps the score at zero and sends one FINISHED event carrying it, as SCAN or OPTIMIZE
     * according to taskType.
     */
    protected void onTaskFinished(Integer integer) {
        super.onPostExecute(integer);
        if (engine.progress < 0)
            engine.progress = 0;
        Logger.logToFile(new StringBuilder("===ZZLL task end")
                .toString());
        if (engine.optimizeListener != null) {
            switch (taskType) {
                case SCAN:
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.FINISHED, engine.progress);
                    break;
                case OPTIMIZE:
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.FINISHED, engine.progress);
                    break;
            }
        }
    }

    /**
     * Handles each progress update under this object's lock. integer[0] is the step ordinal, and
     * the other elements depend on that step's listener. After notifying engine.optimizeListener,
     * it clears the step's pending bit and wakes runSteps.
     */
    protected synchronized void publishStepProgress(Integer integer[]) {
        super.onProgressUpdate(integer);
        if (engine.progress < 0)
            engine.progress = 0;
        // An ordinal outside EOptimizeStep.values() throws ArrayIndexOutOfBoundsException.
        EOptimizeStep step = EOptimizeStep.values()[integer[0]];
        switch (step) {
            case SCAN_MEMORY:
                // Forwards element 3, which is values[2] from MemoryCleanListener.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.MEMORY, new Object[]{
                            engine.progress, integer[3]
                    });
                break;

            case SCAN_PROCESS:
                // Elements 1 and 2 are the usage percent and the summed memory from
                // ProcessScanListener; the app list itself is sent instead of the count in element
                // 3.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.PROCESSES, new Object[]{
                            engine.progress, integer[1], integer[2], engine.appList
                    });
                break;

            case SCAN_VIRUS:
                if (engine.optimizeListener != null) {
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.VIRUS_FINISH, new Object[]{
                            engine.progress, integer[1], integer[2], engine.packageList
                    });
                    // Detail rows go out once as VIRUS_NEW and are then cleared, so each row is
                    // sent only once.
                    if (!engine.pathGroups.isEmpty()) {
                        engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.VIRUS_NEW, new Object[]{
                                engine.progress, engine.pathGroups
                        });
                        engine.pathGroups.clear();
                    }
                }
                break;

            case SCAN_GARBAGE:
                // GarbageScanListener posts 0 and the capped total, so this sum is that total.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.GARBAGE, new Object[]{
                            engine.progress, integer[1] + integer[2], engine.garbageEntries
                    });
                break;

            case SCAN_BOOT:
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.BOOT, new Object[]{
                            engine.progress, integer[1]
                    });
                break;

            case OPTIMIZE_MEMORY:
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.MEMORY, new Object[]{
                            integer[3]
                    });
                break;

            case OPTIMIZE_PROCESS:
                // The elements are the usage percent, the cleaned app count and the freed memory
                // from ProcessOptimizeListener.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.PROCESSES, new Object[]{
                            engine.progress, integer[1], integer[2], integer[3]
                    });
                break;

            case OPTIMIZE_GARBAGE:
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.GARBAGE, new Object[]{
                            engine.progress, integer[1]
                    });
                break;

            case OPTIMIZE_VIRUS:
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.VIRUS_FINISH, new Object[]{
                            engine.progress, integer[1]
                    });
                break;

            case OPTIMIZE_BOOT:
                // Element 1 is 0 when the root service was unavailable.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.BOOT, new Object[]{
                            engine.progress, integer[1]
                    });
                break;

            case CANCEL:
                // CANCEL is always sent as an OPTIMIZE event, even for a SCAN task.
                if (engine.optimizeListener != null)
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.CANCEL, new Object[]{
                            engine.progress, integer[1]
                    });
                break;
        }
        // Clears only this step's bit: << binds tighter than ^, so the mask is ~(1 << n); for n =
        // 3 only bit 3 is dropped.
        pendingSteps = pendingSteps & (1 << step.ordinal() ^ 0xffffffff);
        Logger.logToFile((new StringBuilder("===ZZL task ")).append(step.toString()).append(" notyfyall")
                .toString());
        // Wakes runSteps, which waits on this same object.
        notifyAll();
    }

    @Override
    protected Integer doInBackground(EOptimizeStep steps[]) {
        return runSteps(steps);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (engine.progress < 0)
            engine.progress = 0;
        if (engine.optimizeListener != null) {
            switch (taskType) {
                case SCAN:
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.SCAN, IOptimizeListener.Type.FINISHED, engine.progress);
                    break;
                case OPTIMIZE:
                    engine.optimizeListener.onOptimizeEvent(IOptimizeListener.Event.OPTIMIZE, IOptimizeListener.Type.FINISHED, engine.progress);
                    break;
            }
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onTaskFinished(integer);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // runSteps ORs bits into pendingSteps, so it must start at zero for each execution.
        pendingSteps = 0;
    }

    @Override
    protected void onProgressUpdate(Integer values[]) {
        // Runs on the thread that AsyncTask uses for progress updates, which is the main thread in
        // standard Android.
        publishStepProgress(values);
    }
}

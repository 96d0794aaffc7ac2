/*
 * Runs an AsyncTask on a thread pool owned by the task instead of the shared default executor, and
 * shuts that pool down once the task finishes or is cancelled. Start it through executeWith; after
 * completion or cancelTask the executor field is null.
 */
package com.module.function.baseservice;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**************************************************************************
 * 
 * 异步线程控制类  可根据线程池控制      
 *
 **************************************************************************/

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Each task gets its own pool; with an unbounded LinkedBlockingQueue, ThreadPoolExecutor never
     * grows past the 5 core threads, so the 128 maximum is not reached.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public BaseAsyncTask() {
        super();
    }

    public AsyncTask<Params, Progress, Result> executeWith(Params... paramArrays) {
        return this.executeOnExecutor(executor, paramArrays);
    }

    public void cancelTask() {
        // cancel(true) interrupts the background work; AsyncTask then calls onCancelled instead of
        // onPostExecute, so the pool must be shut down here.
        super.cancel(true);
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Subclasses overriding this must call super, or the pool's core threads stay alive after
        // the task ends.
        super.onPostExecute(result);
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }
}

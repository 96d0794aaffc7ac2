/*
 * Counts scan targets before a scan starts. onPreExecute lets the engine prepare before the
 * background step. doInBackground configures each scanner with the engine's threadCount and
 * batchSize and asks the app and external-file scanners for their counts. The counts are published
 * as progress, which onProgressUpdate turns into a COUNT event, and the total is returned.
 */
package com.module.function.virusscan;

import android.util.Log;

import com.module.function.baseservice.BaseAsyncTask;

class ScanCountTask extends BaseAsyncTask {
    final VirusEngine engine;
    final IVirusScanListener listener;

    ScanCountTask(VirusEngine engine, IVirusScanListener listener) {
        super();
        this.engine = engine;
        this.listener = listener;
    }

    protected Integer countScanItems(ScanController... scanners) {
        Log.e("", "===getScanCount doInBackground");
        int fileCount = 0;
        int index = 0;
        int appCount = 0;
        int length = scanners.length;
        while(index < length) {
            ScanController scanner = scanners[index];
            // A scanner that rejects the flags is skipped. If two scanners of the same kind
            // accept, the later count replaces the earlier one.
            if(scanner.setScanFlags(this.engine.threadCount, this.engine.batchSize)) {
                if((scanner instanceof AppScanner)) {
                    appCount = ((AppScanner)scanner).getScanCount();
                }

                if((scanner instanceof ExternalFileScanner)) {
                    fileCount = ((ExternalFileScanner)scanner).countTotal();
                }
            }

            ++index;
        }

        int total = appCount + fileCount;
        // Example: 30 apps and 120 files publish {150, 30, 120} and return 150.
        this.publishProgress(new Object[]{total, appCount, fileCount});
        return total;
    }

    protected void reportCount(Integer count) {
        super.onPostExecute(count);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.countScanItems(((ScanController[])params));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.reportCount(((Integer)result));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.engine.prepareScan();
        Log.e("", "===getScanCount onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The values arrive in the order published: total, app count, file count.
        Integer total = ((Integer)values[0]);
        Integer appCount = ((Integer)values[1]);
        Integer fileCount = ((Integer)values[2]);
        if(this.listener != null) {
            this.listener.onVirusScanEvent(IVirusScanListener$Event.COUNT, IVirusScanListener$Type.NORMAL,
                    total, appCount, fileCount);
        }

        super.onProgressUpdate(values);
    }
}

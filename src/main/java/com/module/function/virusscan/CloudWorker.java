/*
 * Background thread that takes batches from the result buffer while the engine is scanning. A
 * batch goes to a config request while no search URL is known, and to a scan once one is. When the
 * engine is finishing, the batch goes to finishScan and the thread exits. Consumed entries are
 * removed only after the batch is dispatched.
 */
package com.module.function.virusscan;

import java.util.List;

class CloudWorker extends Thread {
    final CloudFilterEngine engine;
    private ResultBuffer queue;

    public CloudWorker(CloudFilterEngine engine, ResultBuffer queue) {
        super();
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public void run() {
        while(this.engine.scanning) {
            try {
                List<String> batch = this.queue.waitForResults();
                if(this.engine.finishing) {
                    this.engine.finishScan(batch, this.queue);
                    return;
                }

                if(this.engine.searchUrl == null) {
                    this.engine.requestConfig(batch);
                }
                else {
                    this.engine.waitAndScan(batch);
                }

                this.queue.removeConsumed();
            }
            catch(InterruptedException e) {
                // This restores the interrupt flag, but the loop keeps running while scanning
                // stays true.
                Thread.currentThread().interrupt();
            }
        }
    }
}

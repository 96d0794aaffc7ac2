/*
 * Collects scan paths into fixed-size batches for the cloud worker. Producers call addResult. The
 * worker blocks in waitForResults until a full batch is ready or the engine is finishing, takes a
 * copy of the first threshold entries, then calls removeConsumed to drop them. wakeWaiters lets a
 * finishing engine release a blocked worker.
 */
package com.module.function.virusscan;

import project.rising.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ResultBuffer {
    final CloudFilterEngine engine;
    private CopyOnWriteArrayList<String> results;
    private Object lock;
    private int count;
    private final int threshold;

    public ResultBuffer(CloudFilterEngine engine, int threshold) {
        super();
        this.engine = engine;
        this.results = new CopyOnWriteArrayList<String>();
        this.lock = new Object();
        this.count = 0;
        this.threshold = threshold;
    }

    public List<String> waitForResults() throws InterruptedException {
        synchronized(this.lock) {
            while(this.results.size() < this.threshold && !this.engine.finishing) {
                this.lock.wait();
            }

            // When finishing, the engine's executor is shut down, and whatever is buffered is
            // returned as the last batch, even if it holds fewer than threshold entries.
            if(this.engine.finishing) {
                this.engine.executor.shutdown();
            }

            if(this.results.size() < this.threshold) {
                return new CopyOnWriteArrayList<String>(this.results.subList(0, this.results.size()));
            }

            return new CopyOnWriteArrayList<String>(this.results.subList(0, this.threshold));
        }
    }

    public void addResult(String item, String extra) {
        this.results.add(item);
        Logger.logDebug("", "===ZL " + item);
        ++this.count;
        synchronized(this.lock) {
            // Waiters are woken only when the size equals threshold exactly; with threshold 10,
            // the tenth add sends the signal.
            if(this.results.size() == this.threshold) {
                this.lock.notifyAll();
            }
        }
    }

    public void wakeWaiters() {
        synchronized(this.lock) {
            if(this.engine.finishing) {
                this.lock.notifyAll();
            }
        }
    }

    public void removeConsumed() {
        // Removes the first threshold entries one at a time; when threshold or fewer remain,
        // everything is cleared.
        if(this.results.size() > this.threshold) {
            int i;
            for(i = 0; i < this.threshold; ++i) {
                this.results.remove(0);
            }
        }
        else {
            this.results.clear();
        }

    }
}

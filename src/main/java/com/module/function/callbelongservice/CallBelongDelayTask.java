package com.module.function.callbelongservice;

class CallBelongDelayTask implements Runnable {
    final CallBelongEntry entry;

    CallBelongDelayTask(CallBelongEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            // Closed through the entry's handler, as the end-call event does, so the listener
            // runs on the handler's thread.
            entry.handler.sendEmptyMessage(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

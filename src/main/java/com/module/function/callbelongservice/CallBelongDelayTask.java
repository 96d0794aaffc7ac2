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
            if (entry.listener != null) {
                entry.listener.onBelongResult(200, "", "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

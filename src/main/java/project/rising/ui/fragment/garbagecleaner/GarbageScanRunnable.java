/*
 * Resets the dust fragment's scan results and then frees storage. Clearing the item list is posted
 * to the fragment's handler and message 200 is queued after it. Storage freeing and the size reset
 * then run on the calling thread.
 */
package project.rising.ui.fragment.garbagecleaner;

class GarbageScanRunnable implements Runnable {
    final GarbageCleanDustFragment dustFragment;

    GarbageScanRunnable(GarbageCleanDustFragment fragment) {
        this.dustFragment = fragment;
    }

    @Override
    public void run() {
        // The list is cleared through the handler so it changes on the handler's thread. Because
        // it is posted first, it is queued ahead of message 200.
        this.dustFragment.handler.post(new Runnable() {
            public void run() {
                dustFragment.items.clear();
            }
        });
        this.dustFragment.handler.sendEmptyMessage(200);
        // Any exception from freeing storage or from the one-second pause is dropped. If
        // tryFreeStorage throws, resetSizes is not reached.
        try {
            this.dustFragment.tryFreeStorage(this.dustFragment.context);
            this.dustFragment.resetSizes();
            Thread.sleep(1000L);
        } catch (Exception e) {
        }
    }
}

/*
 * Background work for a confirmed removal. It sends message 0 to the fragment's handler, cleans
 * everything, and logs any failure under the fragment's tag. Last, it clears the engine's selected
 * entry.
 */
package project.rising.ui.fragment.garbagecleaner;

import com.module.function.garbage.BaseGarbageEntry;

import project.rising.log.Logger;

class RemoveRunnable implements Runnable {
    final RemoveConfirmClickListener clickListener;

    RemoveRunnable(RemoveConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.removedFragment.handler.sendEmptyMessage(0);
        try {
            clickListener.removedFragment.cleanAllAndGetSize();
        } catch (Exception e) {
            Logger.logError("GarbagePackageRemovedFragment", e.getMessage());
        }

        // Runs after the try block, so the selection is cleared whether or not cleaning succeeded.
        clickListener.removedFragment.engine.setSelectedEntry((BaseGarbageEntry) null);
    }
}

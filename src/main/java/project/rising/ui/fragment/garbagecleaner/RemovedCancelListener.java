/*
 * When the dialog is cancelled, for example by back, the fragment clears its entry and finishes,
 * just as with the close button.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.DialogInterface;

class RemovedCancelListener implements DialogInterface.OnCancelListener {
    final GarbagePackageRemovedFragment removedFragment;

    RemovedCancelListener(GarbagePackageRemovedFragment fragment) {
        this.removedFragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        removedFragment.clearEntryAndFinish();
    }
}

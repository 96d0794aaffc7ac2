/*
 * Close button handler: dismisses the dialog first, then has the fragment clear its selected entry
 * and finish the screen.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.DialogInterface;

class RemovedCloseClickListener implements DialogInterface.OnClickListener {
    final GarbagePackageRemovedFragment removedFragment;

    RemovedCloseClickListener(GarbagePackageRemovedFragment fragment) {
        this.removedFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        removedFragment.clearEntryAndFinish();
    }
}

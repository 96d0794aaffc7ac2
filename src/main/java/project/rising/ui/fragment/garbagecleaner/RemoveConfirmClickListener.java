/*
 * On confirm, closes the dialog and starts a new thread running RemoveRunnable, so cleaning
 * happens off the dialog's thread.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.DialogInterface;

class RemoveConfirmClickListener implements DialogInterface.OnClickListener {
    final GarbagePackageRemovedFragment removedFragment;

    RemoveConfirmClickListener(GarbagePackageRemovedFragment fragment) {
        this.removedFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new Thread(new RemoveRunnable(this)).start();
    }
}

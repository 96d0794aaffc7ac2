/*
 * Closes the dialog it is attached to when the button is pressed, with no other effect on the dust
 * fragment or its data.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.DialogInterface;

class GarbageCancelClickListener implements DialogInterface.OnClickListener {
    final GarbageCleanDustFragment dustFragment;

    GarbageCancelClickListener(GarbageCleanDustFragment fragment) {
        this.dustFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

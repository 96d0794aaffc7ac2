/*
 * Shows a short toast with the fragment's formatted size for every message it receives. msg.what
 * is never examined, so any message sent here produces the toast.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import project.rising.R;

class RemovedResultHandler extends Handler {
    final GarbagePackageRemovedFragment removedFragment;

    RemovedResultHandler(GarbagePackageRemovedFragment fragment) {
        this.removedFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String message = removedFragment.getString(R.string.gp_dialog_cleanss, new Object[]{removedFragment.getSizeText(true)});
        Toast.makeText(this.removedFragment.context, message, Toast.LENGTH_SHORT).show();
        super.handleMessage(msg);
    }
}

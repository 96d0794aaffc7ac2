/*
 * Confirm-button handler for clearing the scan log: it dismisses the dialog, collects the id of
 * every listed log entry, deletes those records through the fragment's scanner, and then empties
 * the list and refreshes the adapter.
 */
package project.rising.ui.fragment.virus;

import android.content.DialogInterface;

import com.module.function.virusscan.storage.model.VirusScanLog;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final VirusScanLogFragment fragment;

    DeleteConfirmListener(VirusScanLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int count = this.fragment.items.size();
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = ((VirusScanLog) this.fragment.items.get(i)).id;
        }
        // The details of the logs go only when at least one log row was actually removed.
        if (this.fragment.virusScanner.deleteRecords(ids) > 0) {
            for (long id : ids) this.fragment.virusScanner.deleteByType((int) id);
        }
        // The list is cleared whatever the delete count was, so it shows empty even when no rows
        // were removed.
        this.fragment.items.clear();
        this.fragment.progressLayout.setEnabled(false);
        this.fragment.adapter.notifyDataSetChanged();
    }
}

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
        int count = this.fragment.logItems.size();
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = ((VirusScanLog) this.fragment.logItems.get(i)).id;
        }
        // A full scan is started only when at least one log row was actually removed.
        if (this.fragment.virusScanner.deleteLogs(ids) > 0) {
            this.fragment.virusScanner.startFullScan();
        }
        // The list is emptied and the button disabled even when the delete removed nothing.
        this.fragment.logItems.clear();
        this.fragment.clearButton.setEnabled(false);
        this.fragment.adapter.notifyDataSetChanged();
    }
}

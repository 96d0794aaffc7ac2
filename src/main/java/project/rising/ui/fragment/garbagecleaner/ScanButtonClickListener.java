/*
 * Drives the scan screen's single button as a state machine over the fragment's scanState. NotScan
 * starts a scan, Scanning stops and finishes it, ScanFinish starts cleaning, and Cleanning returns
 * to ScanFinish. Cleaned restarts cleaning without changing state. After each press, the resulting
 * state is pushed to the fragment and the summary view is redrawn.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.view.View;

import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;

class ScanButtonClickListener implements View.OnClickListener {
    final GarbageScanFragment scanFragment;

    ScanButtonClickListener(GarbageScanFragment fragment) {
        this.scanFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.scanFragment.scanState) {
            case NotScan:
                this.scanFragment.scanState = GarbageCleanEngine$OnScanListener$ScanState.Scanning;
                // The path and progress are reset before startScan, so the new scan does not show
                // the previous scan's values.
                this.scanFragment.currentPath = "";
                this.scanFragment.scanProgress.setProgress(0);
                this.scanFragment.startScan();
                break;
            case Scanning:
                this.scanFragment.stopScan();
                // scanState is still Scanning while onScanFinish runs; it becomes ScanFinish only
                // afterwards.
                this.scanFragment.onScanFinish();
                this.scanFragment.scanState = GarbageCleanEngine$OnScanListener$ScanState.ScanFinish;
                break;
            case ScanFinish:
                this.scanFragment.scanState = GarbageCleanEngine$OnScanListener$ScanState.Cleanning;
                this.scanFragment.startClean();
                break;
            case Cleanning:
                this.scanFragment.scanState = GarbageCleanEngine$OnScanListener$ScanState.ScanFinish;
                this.scanFragment.finishClean();
                break;
            // Cleaned keeps its state; only startClean is called again.
            case Cleaned:
                this.scanFragment.startClean();
                break;
            default:
                break;
        }
        GarbageScanFragment.updateScanState(this.scanFragment, this.scanFragment.scanState);
        // Both arrays hold five zeros, so the summary shows zero counts whatever state was
        // reached.
        this.scanFragment.summaryView.update(this.scanFragment.scanState, new long[]{0, 0, 0, 0, 0}, new long[]{0, 0, 0, 0, 0});
    }
}

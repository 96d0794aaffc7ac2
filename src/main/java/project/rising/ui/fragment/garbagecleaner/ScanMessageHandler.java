/*
 * Turns message 1000 into a refresh of the scan path shown by the fragment. It reads currentPath
 * when the message is handled, not when it was sent. All other messages are ignored.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.os.Handler;
import android.os.Message;

class ScanMessageHandler extends Handler {
    final GarbageScanFragment scanFragment;

    ScanMessageHandler(GarbageScanFragment fragment) {
        this.scanFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.scanFragment.refreshScanPath(scanFragment.currentPath);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}

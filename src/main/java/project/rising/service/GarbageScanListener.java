/*
 * Opens FunctionContentActivity when a garbage scan finishes, passing FunctionContentType 37;
 * VirusResultHandler uses 38 for the same activity. Every other scan state is ignored.
 */
package project.rising.service;

import android.content.Intent;

import com.module.function.garbage.GarbageCleanEngine$OnScanListener;
import com.module.function.garbage.GarbageCleanEngine$OnScanListener$ScanState;

import project.rising.ui.activity.FunctionContentActivity;

/** 
 *class detail 扫描结束后回调
 */
class GarbageScanListener implements GarbageCleanEngine$OnScanListener{
    GarbageScanListener(DaemonService daemonService){
        this.service = daemonService;
    }
    final DaemonService service;
    @Override
    public boolean onScanEvent(int flag, GarbageCleanEngine$OnScanListener$ScanState state, Object... object) {
        switch (state) {
        case ScanFinish:
            Intent intent = new Intent(service.context,FunctionContentActivity.class);
            intent.putExtra("FunctionContentType", 37);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
            // activity's task, as it is from this listener.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.context.startActivity(intent);
            break;
        default:
            break;
        }
        // Returns true for every state, ScanFinish included.
        return true;
    }
}

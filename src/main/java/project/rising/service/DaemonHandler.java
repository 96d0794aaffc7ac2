/*
 * Main handler of the monitoring service: a message with what 0 starts the service's home
 * optimisation, and every other message is ignored.
 */
package project.rising.service;

import android.os.Handler;
import android.os.Message;

/** 
 *class detail  监控服务处理主handler
 */
class DaemonHandler extends Handler {
    DaemonHandler(DaemonService daemonService){
        this.service = daemonService;
    }
    final DaemonService service;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.startHomeOptimize();
                break;
            default:
                break;
        }
    }
}

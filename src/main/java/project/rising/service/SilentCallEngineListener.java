/*
 * Call-state listener whose shouldEndCall returns false for any state and number, so it never ends
 * a call.
 */
package project.rising.service;

import com.module.base.callengine.CallStateListener;

class SilentCallEngineListener implements CallStateListener {
     SilentCallEngineListener(DaemonService daemonService){
        service = daemonService;
    }
    final DaemonService service;
    @Override
    public boolean shouldEndCall(int state, String number) {
        return false;
    }
}

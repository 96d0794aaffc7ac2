/*
 * Call-state listener that never ends a call: shouldEndCall returns false for every state and
 * number.
 */
package project.rising.service;

import com.module.base.callengine.CallStateListener;

class PassThroughCallEngineListener implements CallStateListener {
     PassThroughCallEngineListener(DaemonService daemonService){
        service = daemonService;
    }
    final DaemonService service;
    @Override
    public boolean shouldEndCall(int state, String number) {
        return false;
    }

}

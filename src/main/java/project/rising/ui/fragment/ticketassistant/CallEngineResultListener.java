/*
 * Call-state callback given to each CallEngine; shouldEndCall answers false for every call type
 * and number, so it never asks to end a call.
 */
package project.rising.ui.fragment.ticketassistant;

import com.module.base.callengine.CallStateListener;

class CallEngineResultListener implements CallStateListener {
    final CallClickListener clickListener;

    CallEngineResultListener(CallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean shouldEndCall(int callType, String phoneNumber) {
        return false;
    }
}

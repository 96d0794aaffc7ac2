/*
 * Stand-in for the push SDK's agent (called members only). There is no push service here: the
 * agent only keeps the message handler the app sets; enable() registers nothing, so the callback
 * is never called.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();
    private UmengMessageHandler handler;

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.handler = handler;
    }

    public void enable(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }
}

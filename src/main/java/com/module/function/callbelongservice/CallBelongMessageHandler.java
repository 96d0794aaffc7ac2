package com.module.function.callbelongservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs on the looper of the thread that created the CallBelongEntry. It turns message codes into
 * listener callbacks: 100 opens the prompt using the bundle's region, number and protection flag,
 * and 200 closes it. Other codes are ignored.
 */
class CallBelongMessageHandler extends Handler {
    final CallBelongEntry entry;

    CallBelongMessageHandler(CallBelongEntry entry) {
        this.entry = entry;
    }

    // 100: 显示归属地窗口, 200: 关闭归属地窗口
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 200: {
                if (entry.listener != null) {
                    // The close callback carries empty strings and false, because the listener
                    // only needs the type to hide the window.
                    entry.listener.onBelongResult(200, "", "", false);
                }
                break;
            }
            case 100: {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String belongs = bundle.getString("belongs");
                    // A missing "recorder" key reads as false.
                    boolean f = bundle.getBoolean("recorder");
                    String phoneNumber = bundle.getString("phone");
                    // The listener is checked when the message is delivered, not when it was
                    // posted, so clearing it in between drops the callback.
                    if (entry.listener != null) {
                        entry.listener.onBelongResult(100, belongs,
                                phoneNumber, f);
                    }
                } else {
                    Log.d("BaseServiceEntry", "ICallBelongListener.BELONGS_WINDOW_OPEN can't bind Bundle.");
                }
                break;
            }
            default:
                break;
        }
    }
}

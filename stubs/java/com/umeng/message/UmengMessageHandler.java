/*
 * Stand-in for the push SDK's message handler (called members only): handleMessage hands a message
 * with custom content to dealWithCustomMessage, which subclasses override.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage msg) {
        if (msg.n != null) {
            dealWithCustomMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}

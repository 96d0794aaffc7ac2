/*
 * Stand-in for the push SDK's click and dismiss statistics (called members only); it records
 * nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack instance = new UTrack();

    public static UTrack getInstance(Context context) {
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}

/*
 * Bridges to the native security library, loaded when the class is first initialized; static
 * native methods verify the connection and run the message loop with an instance holding a Context
 * and listener.
 */
package com.module.function.defense.nativef;

import android.content.Context;

import com.module.function.defense.DefenseListener;

/**
 * 系统调用
 */

public class ActiveDefenseNative {
    static {
        System.loadLibrary("security");
    }

    private Context mContext;
    private DefenseListener mListener;

    public ActiveDefenseNative(Context context, DefenseListener activeDefenseListener) {
        this.mContext = context;
        this.mListener = activeDefenseListener;
    }

    public static native int joinMessageLoop(ActiveDefenseNative activeDefenseNative);

    public static native int verifyConnection();

    public enum State {
        PAUSE, CONTINUE;
    }
}

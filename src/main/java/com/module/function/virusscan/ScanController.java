/*
 * Base for scanners: holds the listener and context subclasses report through, and requires
 * mode-setting and start methods.
 */
package com.module.function.virusscan;

import android.content.Context;

public abstract class ScanController {
    protected IScanEntryListener listener;
    protected Context context;

    public void setListener(IScanEntryListener listener) {
        this.listener = listener;
    }

    public abstract boolean setScanFlags(int flags, int extra);

    public abstract boolean startScan();
}

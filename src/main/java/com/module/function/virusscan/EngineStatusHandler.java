/*
 * Android handler that forwards each message to the engine's scan listener as a FINISHED status
 * event.
 */
package com.module.function.virusscan;

import android.os.Handler;
import android.os.Message;

class EngineStatusHandler extends Handler {
    final VirusEngine engine;

    EngineStatusHandler(VirusEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message message) {
        if(this.engine.scanListener != null) {
            // message.what is used as an ordinal into EEngineStatus, so it must lie within that
            // enum's range.
            this.engine.scanListener.onVirusScanEvent(IVirusScanListener$Event.FINISHED, IVirusScanListener$Type.STATUS,
                    VirusEngine.EEngineStatus.values()[message.what]);
        }
    }
}

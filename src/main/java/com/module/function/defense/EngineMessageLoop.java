/*
 * Runnable that, on whichever thread runs it, passes the engine's native object to the native
 * message loop and discards the returned int.
 */
package com.module.function.defense;

import com.module.function.defense.nativef.ActiveDefenseNative;

class EngineMessageLoop implements Runnable {
    final DefenseEngine	engine;

    EngineMessageLoop(DefenseEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        ActiveDefenseNative.joinMessageLoop(engine.defenseNative);
    }

}

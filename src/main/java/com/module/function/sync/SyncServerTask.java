/*
 * Runnable that calls runServer off the caller's thread because accept blocks; an IOException is
 * only printed.
 */
package com.module.function.sync;

import java.io.IOException;

class SyncServerTask implements Runnable{

	final SyncEngine engine;
    SyncServerTask(SyncEngine engine) {
        this.engine = engine;
    }
	
	@Override
	public void run() {
		try {
			engine.runServer(engine.operationType);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

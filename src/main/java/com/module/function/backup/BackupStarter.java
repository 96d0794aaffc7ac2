package com.module.function.backup;

/**
 * Runnable that loads the server addresses and reports the outcome through the engine listener as
 * result code 9 on success or 10 on failure.
 */
class BackupStarter implements Runnable{

	final StoreEngine engine;
	BackupStarter(StoreEngine engine){
		this.engine = engine;
	
	}
	
	@Override
	public void run() {
		// report whether the server addresses could be loaded
		if (engine.loadServerUrls())
			engine.listener.onResult(9, 0, null);
		else
			engine.listener.onResult(10, 0, null);
	}

}

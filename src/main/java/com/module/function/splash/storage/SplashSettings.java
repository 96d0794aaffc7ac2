/*
 * Persists splash-screen options through the inherited options store: the splash image file name
 * under "splashImgFileName" and a boolean under "showUpdateSplash". Each getter reads the same key
 * its setter writes.
 */
package com.module.function.splash.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class SplashSettings extends OptionsDao{

	public SplashSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {}
	
	public void setSplashImgFileName(String fileName){
		this.setStringOption("splashImgFileName", fileName);
	}
	
	public void setShowUpdateSplash(boolean needShow){
		this.setBooleanOption("showUpdateSplash", needShow);
	}
	
	public boolean getShowUpdateSplash(){
		return this.isOptionEnabled("showUpdateSplash");
	}
	
	public String getSplashImgFileName(){
		return readStringOption("splashImgFileName");
	}
}

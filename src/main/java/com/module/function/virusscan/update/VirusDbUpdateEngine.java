/*
 * Drives the virus-database update. startUpdate creates a VirusDbConfigEngine over dbDir with this
 * engine as its observer, and the other methods read the "virusdb" item that engine collected.
 * checkVirus compares that item's version with a given string. applyUpdate gives the item its base
 * directory and target database file before asking the base engine to update it. startUpdate must
 * run first, since both methods use the configure engine it creates.
 */
package com.module.function.virusscan.update;

import android.content.Context;

import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.UpdateEngine;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.upgrade.UpdateItem;

import java.io.File;

import project.rising.log.Logger;

public class VirusDbUpdateEngine extends UpdateEngine implements MConfigureObserver {
	private File dbDir;
	private File rsvdFile;

	public VirusDbUpdateEngine(File dbDir, File rsvdFile, MUpdateListener listener, boolean updateTmp) {
		super(listener, updateTmp);
		this.dbDir = dbDir;
		this.rsvdFile = rsvdFile;
	}
	
	public void setListener(MUpdateListener listener)
	{
	    this.listener = listener;
	}

	@Override
	protected String getDbType() {
        return null;
	}

	@Override
	protected String getUpdateDir() {
        return null;
	}

	public boolean startUpdate(Context context, boolean updateTmp) {
		configureEngine = new VirusDbConfigEngine(dbDir, this, updateTmp);
		// True is returned whatever the configure engine does; the context argument is not used.
		return true;
	}
	
	public boolean checkVirus(String apkPath)
	{
	    UpdateItem update = (UpdateItem) configureEngine.getItems().get("virusdb");
	    Logger.logError("", "===onConfingureEvent2222 " + update);
	    // A missing item counts as not newer.
	    return update == null ? false : update.isNewerThan(apkPath);
	}
	
	public void applyUpdate()
	{
	    UpdateItem update = (UpdateItem) configureEngine.getItems().get("virusdb");
	    if(update != null && update instanceof VirusDbUpdater)
	    {
	        ((VirusDbUpdater)update).setBaseDir(dbDir);
	        ((VirusDbUpdater)update).setDbFile(rsvdFile);
	    }
	    updateItems(new String[]{"virusdb"});
	}
}

package com.module.function.backup;

import android.os.Handler;

import java.util.List;

/**
 * Worker thread that passes the server file list to backupAllTypes and then sends 14, or 1000 if
 * the list is null; unlike the backup threads it expects storeEngine to be set already. Its
 * constructor installs a VerifyNotifier.
 */
class ScanThread extends Thread
{
	final CloudyBackupEngine owner;
	final Handler handler;
	
	public ScanThread(CloudyBackupEngine owner, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
		owner.progress = new VerifyNotifier(this, owner);
	}

	@Override
	public void run()
	{
		List<BackupEntry> list = owner.storeEngine.getFileList(owner.primaryKey, "0");
        if (list == null) {
        	owner.progress.onProgress(1000, 0, null);
        	return;
		}
        if (list.size() > -1)
		{		
        	owner.backupAllTypes(owner.primaryKey, list);
			owner.progress.onProgress(14, 0, null);
		} else
			owner.progress.onProgress(1000, 0, null);
	}
		
}

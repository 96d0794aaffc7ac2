/*
 * Worker thread that fetches the server file list for the engine's primary key, then calls
 * restoreType once per type bit in flags, in the order contacts, messages, call log. Constructing
 * it installs a BackupNotifier as the engine's progress listener, so events sent through
 * owner.progress go to the given handler. It sends 1000 when the list is null, 15, 16 or 17 before
 * each type, and 14 only if every type run returned true.
 */
package com.module.function.backup;

import android.os.Handler;

import java.util.List;

class BackupThread extends Thread
{
	final CloudyBackupEngine owner;
	final Handler handler;
	private int flags;
	
	public BackupThread(CloudyBackupEngine owner, int flags, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
		this.flags = flags;
		owner.progress = new BackupNotifier(this, owner);
	}

	@Override
	public void run()
	{
		if (owner.storeEngine == null) {
			owner.storeEngine = new StoreEngine(owner, true);			
		}
		List<BackupEntry> list = owner.storeEngine.getFileList(owner.primaryKey, "0");
        if (list == null) {
        	owner.progress.onProgress(1000, 0, null);
        	return;
		}
		if (list.size() >= 0)
		{		
        	boolean contactResult = true;
        	boolean messageResult = true;
        	boolean calllogResult = true;
        	// flag bits: 1 contacts, 2 messages, 4 call log
        	while (flags != 0) {
				if ((flags & 1) > 0) {
					owner.progress.onProgress(15, 0, null);
					contactResult = owner.restoreType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_CONTACT);
					flags &= ~1;
				} else {
					if ((flags & 2) > 0) {
						owner.progress.onProgress(16, 0, null);
						messageResult = owner.restoreType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_MESSAGE);
						flags &= ~2;
					} else {
						if ((flags & 4) > 0) {
							owner.progress.onProgress(17, 0, null);
							calllogResult = owner.restoreType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_CALLLOG);
							flags &= ~4;
						}
					}
				}
			}
			if (contactResult && messageResult && calllogResult)
				owner.progress.onProgress(14, 0, null);
		} else 
			owner.progress.onProgress(233, 0, null);
	}
		
}

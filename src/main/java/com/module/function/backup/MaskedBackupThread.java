/*
 * Worker thread that creates the store engine if missing, fetches the server file list for the
 * primary key, and runs backupType for each type bit set in typeMask, in the order contacts,
 * messages, call log. The constructor installs a MaskedBackupNotifier as the engine's progress
 * listener, so events go to the given handler. flags is passed unchanged to every backupType call.
 * It sends 1000 on a null list, 15, 16 or 17 before each type, and 14 only if every type returned
 * true.
 */
package com.module.function.backup;

import android.os.Handler;

import java.util.List;

class MaskedBackupThread extends Thread
{
	final CloudyBackupEngine owner;
	final Handler handler;
	private int typeMask;
	private int flags;
	
	public MaskedBackupThread(CloudyBackupEngine owner, int typeMask, int flags, Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
		this.typeMask = typeMask;
		this.flags = flags;
		owner.progress = new MaskedBackupNotifier(this, owner);
	}

	@Override
	public void run()
	{
		if (owner.storeEngine == null) 
			owner.storeEngine = new StoreEngine(owner, true);			
		List<BackupEntry> list = owner.storeEngine.getFileList(owner.primaryKey, "0");
        if (list == null) {
        	owner.progress.onProgress(1000, 0, null);
        	return;
		}
        if (list.size() > -1)
		{		
        	boolean contactResult = true;
        	boolean messageResult = true;
        	boolean calllogResult = true;
        	// mask bits: 1 contacts, 2 messages, 4 call log
        	while (typeMask != 0) {
				if ((typeMask & 1) > 0) {
					owner.progress.onProgress(15, 0, null);
					contactResult = owner.backupType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_CONTACT, flags);
					typeMask &= ~1;
				} else {
					if ((typeMask & 2) > 0) {
						owner.progress.onProgress(16, 0, null);
						messageResult = owner.backupType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_MESSAGE, flags);
						typeMask &= ~2;
					} else {
						if ((typeMask & 4) > 0) {
							owner.progress.onProgress(17, 0, null);
							calllogResult = owner.backupType(owner.primaryKey, list, ConversionEngine$TCloudyDataType.I_CALLLOG, flags);
							typeMask &= ~4;
						}
					}
				}
			}
			if (contactResult && messageResult && calllogResult)
				owner.progress.onProgress(14, 0, null);
		}
	}
		
}

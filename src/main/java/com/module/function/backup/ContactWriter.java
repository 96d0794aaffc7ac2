package com.module.function.backup;

import com.module.base.contacts.ContactDetails;
import com.module.base.contacts.ContactLoadListener;
import com.module.base.calllog.EngineUtils;

import java.io.FileOutputStream;

/**
 * Contact listener that writes each delivered contact's bytes to the output stream unless the
 * record already holds its CRC, with flags 1 writing every contact, and reports progress per
 * contact.
 */
class ContactWriter implements ContactLoadListener 
{
	final CloudyBackupEngine backup;
	final BackupRecord record;
	final int flags;
	final FileOutputStream output;
	
	ContactWriter(CloudyBackupEngine backup, BackupRecord record, int flags, FileOutputStream output)
	{
		this.backup = backup;
		this.record = record;
		this.flags = flags;
		this.output = output;
	}
	
    @Override
    public void onStateChanged(EngineUtils.ASYN_TGET_STATE state, int param, Object items)  
    {
    	if (items == null)
    		return;
        if (EngineUtils.ASYN_TGET_STATE.GETTING == state)
        {
			ContactDetails c = (ContactDetails) items;
    		try {
				String crc = CloudyBackupEngine.getContactCrc(c, backup.context);
				// write only contacts not yet in the record, or all when flags is 1
				if ((!CloudyBackupEngine.containsCrc(crc, record)) || (1 == flags))
				{
					byte[] data = CloudyBackupEngine.getContactBytes(c, backup.context);				
					output.write(data);
					// Counts written contacts only, not skipped ones.
					backup.resultCount += 1;	
				}
				// Sent for every contact, so the receiver sees one 3 per delivery with param as
				// the code.
				backup.progress.onProgress(3, param, null);
			} catch (Exception e) {
				e.printStackTrace();
				// Failures are caught per contact and reported as 1000.
				backup.progress.onProgress(1000, param, null);
			}
        }
    }
}

package com.module.function.backup;

import com.module.base.contacts.ContactDetails;
import com.module.base.contacts.ContactLoadListener;
import com.module.base.calllog.EngineUtils;

/**
 * Contact listener that adds a phone and CRC pair to the record for each contact delivered in the
 * GETTING state; null items and other states are ignored.
 */
class ContactCollector implements ContactLoadListener 
{
	final CloudyBackupEngine backup;
	final BackupRecord record;
	
	ContactCollector(CloudyBackupEngine backup, BackupRecord record)
	{
		this.backup = backup;
		this.record = record;
	}
	
    @Override
    public void onStateChanged(EngineUtils.ASYN_TGET_STATE state, int param, Object items)  
    {
    	if (items == null)
    		return;
        if (state == EngineUtils.ASYN_TGET_STATE.GETTING)
        {
			ContactDetails c = (ContactDetails) items;
    		try {
				String crc = CloudyBackupEngine.getContactCrc(c, backup.context);
				// Uses the first phone only; if getting it throws, the item is skipped, yet
				// resultCount still grows below.
				RecordItem recordItem = new RecordItem(c.getPhones().get(0).toString(), crc);
				record.getItems().add(recordItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		backup.resultCount++;
        }
    }
}

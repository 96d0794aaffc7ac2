package com.module.function.backup;

import com.module.base.calllog.CallLogItem;
import com.module.base.calllog.CallLogListener;
import com.module.base.calllog.EngineUtils;

/**
 * Call log listener that adds a phone and CRC pair to the record for each entry delivered in the
 * GETTING state; null items and other states are ignored.
 */
class CallLogCollector implements CallLogListener  
{
	final CloudyBackupEngine backup;
	final BackupRecord record;
	
	CallLogCollector(CloudyBackupEngine backup, BackupRecord record)
	{
		this.backup = backup;
		this.record = record;
	}
	
    @Override
    public void onState(EngineUtils.ASYN_TGET_STATE state, int param, Object item)
    {
    	if (item == null)
    		return;		
        if (EngineUtils.ASYN_TGET_STATE.GETTING == state)
        {
			CallLogItem c = (CallLogItem) item;
    		try {
				String crc = CloudyBackupEngine.getCallLogCrc(c, backup.context);
				RecordItem recordItem = new RecordItem(c.getPhoneNO(), crc);
				record.getItems().add(recordItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		// Counted even when the CRC step threw and no item was added.
    		backup.resultCount++;
        }
    }

	@Override
	public void onNewCall(String number) {
	}
}

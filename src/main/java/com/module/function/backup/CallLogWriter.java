package com.module.function.backup;

import com.module.base.calllog.CallLogItem;
import com.module.base.calllog.CallLogListener;
import com.module.base.calllog.EngineUtils;

import java.io.FileOutputStream;

/**
 * Call log listener that streams the bytes of each delivered entry to the output stream, skipping
 * entries whose CRC the record already holds unless flags is 1, and reports progress for each
 * entry.
 */
class CallLogWriter implements CallLogListener
{
	final CloudyBackupEngine backup;
	final BackupRecord record;
	final int flags;
	final FileOutputStream output;
	
	CallLogWriter(CloudyBackupEngine backup, BackupRecord record, int flags, FileOutputStream output)
	{
		this.backup = backup;
		this.record = record;
		this.flags = flags;
		this.output = output;
	}
	
    @Override
    public void onState(EngineUtils.ASYN_TGET_STATE state, int param, Object item)
    {
    	if (item == null)
    		return;		
        if (EngineUtils.ASYN_TGET_STATE.GETTING == state)
        {
			CallLogItem callLog = (CallLogItem) item;
    		try {
				String crc = CloudyBackupEngine.getCallLogCrc(callLog, backup.context);
				// write only entries not yet in the record, or all when flags is 1
				if ((!CloudyBackupEngine.containsCrc(crc, record)) || (1 == flags))
				{
					byte[] data = CloudyBackupEngine.getCallLogBytes(callLog, backup.context);				
					output.write(data);
					// resultCount counts only entries actually written.
					backup.resultCount += 1;	
				}
				// Progress 3 carries param for every entry, written or skipped.
				backup.progress.onProgress(3, param, null);
			} catch (Exception e) {
				// Any failure for this entry is caught here and reported as 1000 with the same
				// param instead of propagating to the caller.
				e.printStackTrace();
				backup.progress.onProgress(1000, param, null);
			}
        }
    }

	@Override
	public void onNewCall(String number) {
	}
}

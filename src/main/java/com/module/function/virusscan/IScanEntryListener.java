/*
 * Callback pair for scan events: ScanTask relays onScanEvent immediately and onScanDone via
 * progress or completion.
 */
package com.module.function.virusscan;

import android.os.Message;

public interface IScanEntryListener
{
	boolean onScanEvent( IScanEntryListener$ScanType scanType, Object obj, Message msg );
	boolean onScanDone( IScanEntryListener$ScanType scanType, Object obj, Message msg );
}

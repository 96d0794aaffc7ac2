/*
 * Call log record type used by backup code; adds nothing to CallLogItem.
 */
package com.module.function.backup;

import com.module.base.calllog.CallLogItem;

public class BackupCallLogItem extends CallLogItem {
}

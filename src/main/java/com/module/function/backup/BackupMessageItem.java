/*
 * Message record type used by backup code; its constructor only delegates to MessageItem.
 */
package com.module.function.backup;

import com.module.base.message.MessageItem;

public class BackupMessageItem extends MessageItem{

	public BackupMessageItem() {
		super();
	}
}

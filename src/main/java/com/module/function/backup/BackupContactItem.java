/*
 * Contact record type used by backup code; adds nothing to ContactItem.
 */
package com.module.function.backup;

import com.module.base.contacts.ContactItem;

public class BackupContactItem extends ContactItem {
}

/*
 * Record extending StorageRecord with public fields for one call-log entry: type, date, id,
 * address, name and body.
 */
package project.rising.ui.fragment.spam;

import com.module.sqlite.storage.record.StorageRecord;

public class CallLogItemData extends StorageRecord {

	public int type;
	public long date;
	public long id;
	public String address;
	public String name;
	public String body;

}

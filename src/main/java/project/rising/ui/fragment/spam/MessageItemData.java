/*
 * Record extending StorageRecord for one message: id, name, address, body, read and type codes,
 * date as a long plus a dateTime string, and an isClicked flag.
 */
package project.rising.ui.fragment.spam;

import com.module.sqlite.storage.record.StorageRecord;

public class MessageItemData extends StorageRecord {

	public long id;
	public String name;
	public String address;
	public String body;
	public int read;
	public int type;
	public long date;
	public String dateTime;
	public boolean isClicked;
	
	@Override
	public String toString() {
		return "MessageItemData [id=" + id + ", name=" + name + ", address="
				+ address + ", body=" + body + ", read=" + read + ", type="
				+ type + ", date=" + date + ", dateTime=" + dateTime
				+ ", isClicked=" + isClicked + "]";
	}
}

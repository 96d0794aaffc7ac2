package com.module.base.message;

/**
 * One SMS: box type (1 inbox, 2 sent, 6 queued), read flag, time in milliseconds and, as the
 * backup files hold it, the time as text ("yyyy-MM-dd HH:mm:ss").
 */
public class MessageItem {
	private long id;
	private String name;
	private String address;
	private String body;
	private int read;
	private int type;
	private long date;
	private String dateTime;

	public MessageItem() {
	}

	public MessageItem(long id, String name, String address, String body, int read, int type, long date) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.body = body;
		this.read = read;
		this.type = type;
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getRead() {
		return read;
	}

	public int getType() {
		return type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getDateTime() {
		return dateTime;
	}
}

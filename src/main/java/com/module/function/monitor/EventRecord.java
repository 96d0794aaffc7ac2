package com.module.function.monitor;

/**
 * A received SMS: sender, text and time in milliseconds.
 */
public class EventRecord {
	public String number;
	public String body;
	public long timestamp;

	public EventRecord(String number, String body, long timestamp) {
		this.number = number;
		this.body = body;
		this.timestamp = timestamp;
	}
}

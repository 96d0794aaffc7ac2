package com.module.function.datacollect.modeltask;

/**
 * A task the data-collection server hands out: 100001 shows a notification, 100004 adds a
 * shortcut.
 */
public class Task {
	private final int id;
	private final int type;

	public Task(int id, int type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}
}

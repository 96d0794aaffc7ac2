package com.module.function.datacollect.modeltask;

public class ShortcutTask extends Task {
	public ShortcutTask(int id) {
		super(id, 100004);
	}
}

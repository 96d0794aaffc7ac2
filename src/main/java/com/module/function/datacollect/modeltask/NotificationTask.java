package com.module.function.datacollect.modeltask;

public class NotificationTask extends Task {
	private final Object model;

	public NotificationTask(int id, NotificationContentModel model) {
		super(id, 100001);
		this.model = model;
	}

	public Object getModel() {
		return model;
	}
}

package com.module.function.datacollect.modeltask;

/**
 * What a notification task shows: icon names (as "R.drawable.name") and texts.
 */
public class NotificationContentModel {
	private final String notiIcon;
	private final String icon;
	private final String title;
	private final String content;

	public NotificationContentModel(String notiIcon, String icon, String title, String content) {
		this.notiIcon = notiIcon;
		this.icon = icon;
		this.title = title;
		this.content = content;
	}

	public String getNotiIcon() {
		return notiIcon;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

/*
 * Three import sources, matched elsewhere by name() against the intent's import type.
 */
package project.rising.ui.activity.spam;

public enum ContactsCalllogSmsImportActivity$Type {
	/** 类型：联系人，通话记录，短信 */
	Contacts("contacts"),
	Calllog("calllog"),
	Sms("sms");
	ContactsCalllogSmsImportActivity$Type(String s) {
	}
}

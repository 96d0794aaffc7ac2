/*
 * Names the three import sources; callers compare name() against an intent extra.
 */
package project.rising.ui;

public enum ContactsCalllogSmsImportActivity$Type {
	Contacts("contacts"), Calllog("calllog"), Sms("sms");
	private ContactsCalllogSmsImportActivity$Type(String value) {
	}
}

/*
 * Names the import sources; their constant names select what the import screen loads.
 */
package project.rising.ui.fragment.antilost;

public enum ContactsCalllogSmsImportFragment$Type {
	Contacts("contacts"), Calllog("calllog"), Sms("sms"), VIP("vip");

	private ContactsCalllogSmsImportFragment$Type(String name) {
	}
}

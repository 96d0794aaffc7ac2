/*
 * Holds one contact's data: scalar fields such as name, nickname, company, photo and id, plus
 * lists of phones, emails, structured names, organizations, groups, relations and SIP addresses.
 * The list getters return the internal lists themselves, so callers fill a contact by adding to
 * them rather than through setters. Two nested enums pair each email or phone kind with a label
 * string and a numeric code.
 */
package com.module.base.contacts;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails {

	private String displayName;
	private String nickname;

	private String title;
	private String company;
	private Bitmap photo;
	/**
	 * Boxed Long, so it stays null until setContactId is called.
	 */
	private Long contactId;
	/**
	 * Each list starts empty rather than null, so callers can iterate them without a null check.
	 */
	private List<ContactField> phones = new ArrayList<ContactField>();
	private List<ContactField> emails = new ArrayList<ContactField>();
	private List<ContactStructuredName> structuredNames = new ArrayList<ContactStructuredName>();
	private List<ContactOrganization> organizations = new ArrayList<ContactOrganization>();
	private List<String> groups = new ArrayList<String>();
	private List<ContactRelation> relations = new ArrayList<ContactRelation>();
	private List<String> sipAddresses = new ArrayList<String>();

	private long lastContacted;

	/**
	 * Defaults to false until setStarred is called.
	 */
	private boolean starred;

	public void setLastContacted(long lastContacted) {
		this.lastContacted = lastContacted;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public void setContactId(Long systemId) {
		this.contactId = systemId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public String getNickname() {
		return nickname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public boolean isStarred() {
		return starred;
	}

	public List<ContactStructuredName> getStructuredNames() {
		return structuredNames;
	}

	public List<ContactOrganization> getOrganizations() {
		return organizations;
	}

	public List<String> getGroups() {
		return groups;
	}

	public List<ContactField> getPhones() {
		return phones;
	}

	public List<ContactField> getEmails() {
		return emails;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public List<ContactRelation> getRelations() {
		return relations;
	}

	public String getCompany() {
		return company;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<String> getSipAddresses() {
		return sipAddresses;
	}

	public enum EMAIL_TYPE {
		/**
		 * MOBILE and OTHER share the label INTERNET and differ only by code; the codes do not
		 * follow declaration order.
		 */
		HOME("HOME", 1), WORK("WORK", 2), MOBILE("INTERNET", 4), OTHER("INTERNET", 3);
		private EMAIL_TYPE(String label, int code) {
			this.label = label;
			this.code = code;
		}

		private String label;
		private int code;

	}

	public enum CONTACT_TYPE {
		HOME("HOME", 1),
		MOBILE("CELL", 2),
		WORK("WORK", 3),
		FAX_WORK("WORK_FAX", 4),
		FAX_HOME("HOME_FAX", 5),
		PAGER("PAGER", 6),
		/**
		 * From OTHER to MMS every label is VOICE, so only the code, 7 to 20, tells these kinds
		 * apart.
		 */
		OTHER("VOICE", 7),
		CALLBACK("VOICE", 8),
		CAR("VOICE", 9),
		COMPANY_MAIN("VOICE", 10),
		ISDN("VOICE", 11),
		MAIN("VOICE", 12),
		OTHER_FAX("VOICE", 13),
		RADIO("VOICE", 14),
		TELEX("VOICE", 15),
		TTY_TDD("VOICE", 16),
		WORK_MOBILE("VOICE", 17),
		WORK_PAGER("VOICE", 18),
		ASSISTANT("VOICE", 19),
		MMS("VOICE", 20);
		private CONTACT_TYPE(String label, int code) {
			this.label = label;
			this.code = code;
		}

		private String label;
		private int code;

	}

}

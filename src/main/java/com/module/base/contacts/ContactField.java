/*
 * Typed, labelled string value belonging to a ContactDetails; subclasses reuse it for names,
 * organizations and relations.
 */
package com.module.base.contacts;

public class ContactField {
	private int type;
	private String label;
	private String value;
	/**
	 * Subclasses declare an owner field that hides this one; their constructors set both to the
	 * same contact.
	 */
	final ContactDetails owner;

	public ContactField(ContactDetails owner) {
		this.owner = owner;
	}

	public ContactField(ContactDetails owner, int type, String label, String value) {
		this.owner = owner;
		this.type = type;
		this.label = label;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}

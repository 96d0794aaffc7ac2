/*
 * Organization entry of a contact holding a company and a title; the inherited type, label and
 * value stay unset.
 */
package com.module.base.contacts;

public class ContactOrganization extends ContactField {
	private String company;
	private String title;
	final ContactDetails owner;

	public ContactOrganization(ContactDetails owner, String company, String title) {
		super(owner);
		this.owner = owner;
		this.company = company;
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

}

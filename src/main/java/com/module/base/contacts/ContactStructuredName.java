/*
 * Name parts of one contact; toString joins them into one semicolon-separated string.
 */
package com.module.base.contacts;

import android.text.TextUtils;

public class ContactStructuredName extends ContactField {

	private String familyName;
	private String givenName;
	private String middleName;
	private String prefix;
	private String suffix;
	final ContactDetails owner;

	/**
	 * The last parameter, spelled surfix, fills the suffix field.
	 */
	public ContactStructuredName(ContactDetails owner, String familyName, String givenName,
			String middleName, String prefix, String surfix) {
		super(owner);
		this.owner = owner;
		this.familyName = familyName;
		this.givenName = givenName;
		this.middleName = middleName;
		this.prefix = prefix;
		this.suffix = surfix;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Emits two empty fields, then family, given, prefix, suffix and middle name, each after a
	 * semicolon; an empty or null part leaves its field blank. With family Doe, given Jane and the
	 * rest null, the result is ;;Doe;Jane;;; with three trailing semicolons.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(";");
		builder.append(";");
		if (!TextUtils.isEmpty(familyName)) {
			builder.append(familyName);
		}
		builder.append(";");
		if (!TextUtils.isEmpty(givenName)) {
			builder.append(givenName);
		}
		builder.append(";");
		if (!TextUtils.isEmpty(prefix)) {
			builder.append(prefix);
		}
		builder.append(";");
		if (!TextUtils.isEmpty(suffix)) {
			builder.append(suffix);
		}
		builder.append(";");
		if (!TextUtils.isEmpty(middleName)) {
			builder.append(middleName);
		}
		return builder.toString();
	}

}

/*
 * Relation entry of a contact: a related name and an int relation type, kept apart from the
 * inherited type field, which this constructor leaves at 0.
 */
package com.module.base.contacts;

public class ContactRelation extends ContactField {
	private String relationName;
	private int relationType;
	final ContactDetails owner;

	public ContactRelation(ContactDetails owner, String relationName, int relationType) {
		super(owner);
		this.owner = owner;
		this.relationName = relationName;
		this.relationType = relationType;
	}

	public String getRelationName() {
		return relationName;
	}

	public int getRelationType() {
		return relationType;
	}
}

/*
 * Passes the parsed description from DescriptionHandler back to ApplicationUpdate; the value is
 * null until setDescription is called.
 */
package com.module.function.upgrade.feature;

class DescriptionHolder {
	final ApplicationUpdate owner;
	private String description;

	DescriptionHolder(ApplicationUpdate owner_) {
		owner = owner_;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String updateDescription) {
		description = updateDescription;
	}
}

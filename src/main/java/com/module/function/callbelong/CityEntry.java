/*
 * One city read from the area XML, with its name and postal code. AreaXmlParser matches the postal
 * code by string equality.
 */
package com.module.function.callbelong;

public class CityEntry {
	String name, postalCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}

/*
 * Name and phone of one phone-book entry, filled by CallBelongQuery.lookupName.
 */
package com.module.function.callbelong;

public class PhoneBookItem {
	public String name;
	public String phone;
}

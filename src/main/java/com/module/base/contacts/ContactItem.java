package com.module.base.contacts;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact as name, phone and email strings, photo and, for backups, its vCard text.
 */
public class ContactItem implements IContactItem {
	private String name;
	private List<String> phones = new ArrayList<String>();
	private List<String> emails = new ArrayList<String>();
	private Bitmap bitmap;
	private String vcard;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public List<String> getEmails() {
		return emails;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getVcard() {
		return vcard;
	}

	public void setVcard(String vcard) {
		this.vcard = vcard;
	}
}

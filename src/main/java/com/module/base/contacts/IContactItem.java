/*
 * Read-only view of a contact: phone and email strings, a name and a bitmap.
 */
package com.module.base.contacts;

import android.graphics.Bitmap;

import java.util.List;

public interface IContactItem {
	public List<String> getPhones();

	public List<String> getEmails();

	public String getName();

	public Bitmap getBitmap();
}

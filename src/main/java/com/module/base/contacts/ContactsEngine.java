package com.module.base.contacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.module.base.image.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the phone's contacts. Numbers are matched on their last nine digits, so
 * "+8613800138000" finds "13800138000". Full contacts (ContactDetails, as the backup writes them to
 * vCards) keep the number or address of a phone or email in the field's label and its custom
 * label in the value; a postal address is a ContactStructuredName holding street, city, country,
 * region and postcode.
 */
public class ContactsEngine {

	/**
	 * Gets each contact loaded by query().
	 */
	public interface Handler {
		void handle(ContactDetails contact);
	}

	private final Context context;
	private List<ContactDetails> loaded = new ArrayList<ContactDetails>();

	public ContactsEngine(Context context) {
		this.context = context;
	}

	public boolean containsPhone(String number) {
		return !findByNumber(number).isEmpty();
	}

	/**
	 * The name of the first contact with this number, or "" when there is none.
	 */
	public String findNameByPhone(String number) {
		List<IContactItem> found = findByNumber(number);
		return found.isEmpty() || found.get(0).getName() == null ? "" : found.get(0).getName();
	}

	public List<IContactItem> findByNumber(String number) {
		if (number == null || number.length() == 0) {
			return new ArrayList<IContactItem>();
		}
		if (number.length() > 9) {
			number = number.substring(number.length() - 9);
		}
		return readPhones(Phone.NUMBER + " like ?", new String[] { "%" + number }, false);
	}

	/**
	 * Every contact with its name and phone numbers; contacts without a number have none.
	 */
	public List<IContactItem> getAllContacts() {
		return readPhones(null, null, true);
	}

	public int count() {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, null, null, null);
		try {
			return cursor == null ? 0 : cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Loads every contact with all its data for forEachContact and returns how many there are.
	 */
	public int query() {
		Map<Long, ContactDetails> contacts = new LinkedHashMap<Long, ContactDetails>();
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, null, null,
				Data.CONTACT_ID);
		try {
			while (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex(Data.CONTACT_ID));
				ContactDetails c = contacts.get(id);
				if (c == null) {
					c = new ContactDetails();
					c.setContactId(id);
					c.setDisplayName(string(cursor, Data.DISPLAY_NAME));
					c.setStarred("1".equals(string(cursor, Data.STARRED)));
					contacts.put(id, c);
				}
				String mime = string(cursor, Data.MIMETYPE);
				int type = number(string(cursor, Data.DATA2));
				if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					c.getPhones().add(new ContactField(c, type, string(cursor, Data.DATA1), string(cursor, Data.DATA3)));
				} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
					c.getEmails().add(new ContactField(c, type, string(cursor, Data.DATA1), string(cursor, Data.DATA3)));
				} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
					ContactStructuredName address = new ContactStructuredName(c,
							string(cursor, StructuredPostal.STREET), string(cursor, StructuredPostal.CITY),
							string(cursor, StructuredPostal.COUNTRY), string(cursor, StructuredPostal.REGION),
							string(cursor, StructuredPostal.POSTCODE));
					address.setType(type);
					c.getStructuredNames().add(address);
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
					ContactOrganization org = new ContactOrganization(c, string(cursor, Organization.COMPANY),
							string(cursor, Organization.TITLE));
					org.setType(type);
					c.getOrganizations().add(org);
				} else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
					c.setNickname(string(cursor, Nickname.NAME));
				} else if (Photo.CONTENT_ITEM_TYPE.equals(mime)) {
					c.setPhoto(ImageUtils.decodePhoto(cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO))));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		loaded = new ArrayList<ContactDetails>(contacts.values());
		return loaded.size();
	}

	public void forEachContact(Handler handler) {
		for (ContactDetails contact : loaded) {
			handler.handle(contact);
		}
	}

	public void addContact(ContactItem contact) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> ops = newContact(contact.getName());
		for (String phone : contact.getPhones()) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/**
	 * Writes a contact restored from a backup as a new contact.
	 */
	public void saveContact(ContactDetails contact) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> ops = newContact(contact.getDisplayName());
		if (contact.getNickname() != null) {
			ops.add(data(Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, contact.getNickname()).build());
		}
		for (ContactField f : contact.getPhones()) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, f.getLabel())
					.withValue(Phone.TYPE, f.getType()).withValue(Phone.LABEL, f.getValue()).build());
		}
		for (ContactField f : contact.getEmails()) {
			ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, f.getLabel())
					.withValue(Email.TYPE, f.getType()).withValue(Email.LABEL, f.getValue()).build());
		}
		for (ContactStructuredName a : contact.getStructuredNames()) {
			ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE, a.getType())
					.withValue(StructuredPostal.STREET, a.getFamilyName())
					.withValue(StructuredPostal.CITY, a.getGivenName())
					.withValue(StructuredPostal.COUNTRY, a.getMiddleName())
					.withValue(StructuredPostal.REGION, a.getPrefix())
					.withValue(StructuredPostal.POSTCODE, a.getSuffix()).build());
		}
		for (ContactOrganization o : contact.getOrganizations()) {
			ops.add(data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.TYPE, o.getType())
					.withValue(Organization.COMPANY, o.getCompany()).withValue(Organization.TITLE, o.getTitle()).build());
		}
		if (contact.getPhoto() != null) {
			ops.add(data(Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, ImageUtils.bitmapToBytes(contact.getPhoto())).build());
		}
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	private static ArrayList<ContentProviderOperation> newContact(String name) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		return ops;
	}

	private static ContentProviderOperation.Builder data(String mimeType) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, mimeType);
	}

	/**
	 * Contacts from the phone rows (or from every contact when all is set), each with its matching
	 * numbers.
	 */
	private List<IContactItem> readPhones(String selection, String[] args, boolean all) {
		Map<Long, ContactItem> contacts = new LinkedHashMap<Long, ContactItem>();
		if (all) {
			Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
					null, null, null);
			try {
				while (cursor != null && cursor.moveToNext()) {
					item(contacts, cursor.getLong(0), cursor.getString(1));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, selection, args, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				item(contacts, cursor.getLong(0), cursor.getString(1)).getPhones().add(cursor.getString(2));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<IContactItem>(contacts.values());
	}

	private static ContactItem item(Map<Long, ContactItem> contacts, long id, String name) {
		ContactItem c = contacts.get(id);
		if (c == null) {
			c = new ContactItem();
			c.setName(name);
			contacts.put(id, c);
		}
		return c;
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String string(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}
}

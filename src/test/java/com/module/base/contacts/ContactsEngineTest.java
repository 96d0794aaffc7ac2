package com.module.base.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsEngineTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void numbersMatchOnTheirLastNineDigits() {
		TableProvider provider = TableProvider.install("com.android.contacts");
		provider.db.execSQL("create table data_phones(contact_id, display_name, data1)");
		provider.db.execSQL("insert into data_phones values(7, 'Ann', '13800138000')");
		ContactsEngine engine = new ContactsEngine(context);

		assertTrue(engine.containsPhone("+8613800138000"));
		assertEquals("Ann", engine.findNameByPhone("8613800138000"));
		assertFalse(engine.containsPhone("13800138001"));
		assertEquals("", engine.findNameByPhone("10086"));
	}

	/** Backup restores a contact with saveContact and later reads it back with query(). */
	@Test
	public void savedContactReadsBackWithAllItsFields() throws Exception {
		TableProvider provider = TableProvider.install("com.android.contacts");
		provider.db.execSQL("create table raw_contacts(_id integer primary key, account_type, account_name)");
		provider.db.execSQL("create table data(_id integer primary key, raw_contact_id, contact_id, display_name,"
				+ " mimetype, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data15)");
		ContactDetails saved = new ContactDetails();
		saved.setDisplayName("Jan Doe");
		saved.setNickname("JD");
		saved.getPhones().add(new ContactField(saved, 2, "13800138000", null));
		saved.getEmails().add(new ContactField(saved, 0, "jan@mail.example", "Club"));
		saved.getStructuredNames().add(new ContactStructuredName(saved, "1 Main St", "Town", "Land", "North", "12345"));
		saved.getOrganizations().add(new ContactOrganization(saved, "Acme", "Boss"));
		new ContactsEngine(context).saveContact(saved);
		// the provider's join: each data row names its contact
		provider.db.execSQL("update data set contact_id = raw_contact_id, display_name = (select d.data1 from data d"
				+ " where d.raw_contact_id = data.raw_contact_id and d.mimetype = 'vnd.android.cursor.item/name')");

		ContactsEngine engine = new ContactsEngine(context);
		assertEquals(1, engine.query());
		final List<ContactDetails> read = new ArrayList<ContactDetails>();
		engine.forEachContact(new ContactsEngine.Handler() {
			public void handle(ContactDetails contact) {
				read.add(contact);
			}
		});
		ContactDetails c = read.get(0);
		assertEquals("Jan Doe", c.getDisplayName());
		assertEquals("JD", c.getNickname());
		assertEquals("13800138000", c.getPhones().get(0).getLabel());
		assertEquals(2, c.getPhones().get(0).getType());
		assertEquals("jan@mail.example", c.getEmails().get(0).getLabel());
		assertEquals("Club", c.getEmails().get(0).getValue());
		assertEquals(saved.getStructuredNames().get(0).toString(), c.getStructuredNames().get(0).toString());
		assertEquals("Acme", c.getOrganizations().get(0).getCompany());
		assertEquals("Boss", c.getOrganizations().get(0).getTitle());
	}
}

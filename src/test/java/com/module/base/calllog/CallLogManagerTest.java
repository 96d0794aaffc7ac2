package com.module.base.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.module.base.contacts.ContactsEngine;
import com.module.base.contacts.TableProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLogManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pagesNewestFirstAndFindsCallsByNumber() {
		TableProvider calls = TableProvider.install("call_log");
		calls.db.execSQL("create table calls(_id integer primary key, number, name, date, type, duration, new)");
		TableProvider contacts = TableProvider.install("com.android.contacts");
		contacts.db.execSQL("create table data_phones(contact_id, display_name, data1)");
		contacts.db.execSQL("insert into data_phones values(1, 'Ann', '13800138000')");
		CallLogManager manager = new CallLogManager(context, new ContactsEngine(context));
		for (int i = 1; i <= 3; i++) {
			CallLogItem item = new CallLogItem();
			item.setPhoneNO(i == 2 ? "+8613800138000" : "1000" + i);
			item.setDate(1000L * i);
			item.setType(i);
			manager.insertCallLog(item);
		}

		ArrayList<Integer> ids = manager.getCallLogIds(context);
		List<ICallLogItem> page = manager.getCallLogItemsRange(context, ids, 0, 1);
		assertEquals(2, page.size());
		assertEquals("10003", page.get(0).getPhoneNO());
		assertEquals(1, manager.getCallLogItemsRange(context, ids, 2, 3).size());
		assertNull(manager.getCallLogItemsRange(context, ids, 3, 4));

		List<ICallLogItem> ann = manager.getCallLogsByNumber("13800138000");
		assertEquals(1, ann.size());
		assertEquals("Ann", ann.get(0).getName());
		assertEquals(2, ann.get(0).getType());

		manager.deleteCallLogsByNumber("8613800138000");
		assertEquals(2, manager.count());
	}
}

package com.module.function.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.module.base.contacts.TableProvider;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudyBackupEngineTest {
    final Context context = RuntimeEnvironment.getApplication();
    final String phone = "138" + (System.nanoTime() % 100000000L + 100000000L);
    final List<int[]> statuses = new ArrayList<int[]>();
    final StatusListener listener = new StatusListener() {
        @Override
        public void onStatus(int type, int next, Object status) {
            statuses.add(new int[] { type, next });
        }
    };
    CloudyBackupEngine engine;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        engine = new CloudyBackupEngine(context);
        engine.execute(new DaoGroup(context, "backup.db", 59));
    }

    /** Runs the main looper until a status of this type ends the step (progress 10/100 for 3 and 4). */
    int await(int type) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int[] s : statuses) {
                if (s[0] == type && (type != 3 && type != 4 || s[1] == 10 || s[1] == 100)) {
                    statuses.clear();
                    return s[1];
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no status " + type);
    }

    /** Register, then log in as the login screen does (it keeps the phone and password). */
    void login(String password) throws Exception {
        assertTrue(engine.startWithKeys(phone, password, listener));
        assertEquals(0, await(1));
        engine.setServerUrl(phone);
        engine.setSecondaryKey(password);
    }

    @Test
    public void anAccountIsRegisteredLoggedIntoChangedAndRetrievedAndAWrongPasswordIsRefused() throws Exception {
        engine.register(phone, "first", "860000000000001", "me@mail.example", listener);
        assertEquals(0, await(2));
        engine.register(phone, "other", "860000000000002", "you@mail.example", listener);
        assertEquals(3, await(2));

        engine.startWithKeys(phone, "wrong", listener);
        assertEquals(5, await(1));
        engine.startWithKeys("13000000000", "first", listener);
        assertEquals(4, await(1));
        login("first");
        assertEquals(phone, engine.getPrimaryKey());

        engine.startWithKey("second", listener);
        assertEquals(0, await(5));
        engine.startWithKeys(phone, "first", listener);
        assertEquals(5, await(1));
        engine.startWithKeys(phone, "second", listener);
        assertEquals(0, await(1));

        engine.startSimpleTask(phone, "you@mail.example", listener);
        assertEquals(4, await(7));
        engine.startSimpleTask(phone, "me@mail.example", listener);
        assertEquals(0, await(7));
    }

    @Test
    public void checkingALostPhonesAccountLeavesTheOwnAccountInUse() throws Exception {
        String lost = "139" + (System.nanoTime() % 100000000L + 100000000L);
        engine.register(lost, "theirs", "860000000000002", "lost@mail.example", listener);
        assertEquals(0, await(2));
        engine.register(phone, "mine", "860000000000001", "me@mail.example", listener);
        assertEquals(0, await(2));
        login("mine");

        engine.checkAccount(lost, "theirs", listener); // the assist screen
        assertEquals(0, await(1));
        engine.startWithKey("changed", listener); // then the user changes the own password
        assertEquals(0, await(5));
        engine.startWithKeys(phone, "changed", listener);
        assertEquals(0, await(1));
        engine.startWithKeys(lost, "theirs", listener);
        assertEquals(0, await(1));
    }

    @Test
    public void contactsSmsAndCallsAreBackedUpFullyAndIncrementallyAndOnlyWhatIsMissingIsRestored() throws Exception {
        TableProvider contacts = TableProvider.install("com.android.contacts");
        contacts.db.execSQL("create table raw_contacts(_id integer primary key, account_type, account_name)");
        contacts.db.execSQL("create table data(_id integer primary key, raw_contact_id, contact_id, display_name,"
                + " starred, mimetype, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data15)");
        // the provider's join: each data row names its contact
        contacts.db.execSQL("create trigger joined after insert on data begin update data set contact_id ="
                + " new.raw_contact_id, display_name = (select d.data1 from data d where d.raw_contact_id ="
                + " new.raw_contact_id and d.mimetype = 'vnd.android.cursor.item/name') where raw_contact_id ="
                + " new.raw_contact_id; end");
        contacts.db.execSQL("create view contacts as select distinct contact_id as _id from data");
        contacts.db.execSQL("create view data_phones as select * from data where mimetype = 'vnd.android.cursor.item/phone_v2'");
        TableProvider sms = TableProvider.install("sms");
        sms.db.execSQL("create table sms(_id integer primary key, address, body, read, date, type, status)");
        sms.db.execSQL("create view inbox as select * from sms where type = 1");
        TableProvider calls = TableProvider.install("call_log");
        calls.db.execSQL("create table calls(_id integer primary key, number, name, date, type, duration, new)");
        for (String[] c : new String[][] { { "Ann", "13800000001" }, { "Bob", "13800000002" } }) {
            contacts.db.execSQL("insert into raw_contacts(account_type) values (null)");
            long raw = DatabaseUtils.longForQuery(contacts.db, "select max(_id) from raw_contacts", null);
            contacts.db.execSQL("insert into data(raw_contact_id, mimetype, data1) values (?, 'vnd.android.cursor.item/name', ?)",
                    new Object[] { raw, c[0] });
            contacts.db.execSQL("insert into data(raw_contact_id, mimetype, data1, data2) values (?, 'vnd.android.cursor.item/phone_v2', ?, 2)",
                    new Object[] { raw, c[1] });
        }
        sms.db.execSQL("insert into sms(address, body, read, date, type) values ('10086', 'bill', 1, 1700000000000, 1),"
                + " ('13800000001', 'hi Ann', 1, 1700000100000, 2)");
        calls.db.execSQL("insert into calls(number, date, type, duration) values ('13800000002', 1700000200000, 1, 35),"
                + " ('10086', 1700000300000, 2, 0)");

        engine.register(phone, "secret", "860000000000001", "me@mail.example", listener);
        assertEquals(0, await(2));
        login("secret");
        engine.startBackupOrRestore(7, true, listener);
        assertEquals(10, await(3));

        contacts.db.execSQL("delete from data where display_name = 'Bob'");
        sms.db.execSQL("delete from sms where body = 'bill'");
        sms.db.execSQL("insert into sms(address, body, read, date, type) values ('10010', 'new', 0, 1700000400000, 1)");
        calls.db.execSQL("delete from calls where number = '10086'");
        engine.startBackupOrRestore(2, false, listener); // incremental: the new message only
        assertEquals(10, await(3));
        sms.db.execSQL("delete from sms where body = 'new'");

        engine.startRestore(7, listener);
        assertEquals(10, await(4));
        assertEquals("Ann,Bob", DatabaseUtils.stringForQuery(contacts.db,
                "select group_concat(data1) from (select data1 from data where mimetype = 'vnd.android.cursor.item/name' order by data1)", null));
        assertEquals("13800000002", DatabaseUtils.stringForQuery(contacts.db,
                "select data1 from data_phones where display_name = 'Bob'", null));
        assertEquals("bill,hi Ann,new", DatabaseUtils.stringForQuery(sms.db,
                "select group_concat(body) from (select body from sms order by body)", null));
        assertEquals(1700000000000L, DatabaseUtils.longForQuery(sms.db, "select date from sms where body = 'bill'", null));
        assertEquals(2, DatabaseUtils.queryNumEntries(calls.db, "calls"));
        assertEquals(0, DatabaseUtils.longForQuery(calls.db, "select duration from calls where number = '10086'", null));

        StoreEngine store = new StoreEngine();
        assertEquals(4, store.getFileList(phone, "0").size());
        engine.startBackupOrRestore(2, true, listener); // a full backup replaces the batches of its type
        assertEquals(10, await(3));
        assertEquals(3, store.getFileList(phone, "0").size());
    }
}

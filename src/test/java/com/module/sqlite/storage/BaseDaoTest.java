package com.module.sqlite.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.record.StorageRecord;
import com.module.sqlite.storage.table.BaseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {
    static class NoteTable extends BaseTable<StorageRecord> {
        NoteTable() {
            super("ID ASC ", "Notes", "Name", "ID");
        }

        @Override
        public String[] getColumns() {
            return new String[] {"ID", "Name"};
        }

        @Override
        public List<StorageRecord> fromCursor(Cursor c) {
            List<StorageRecord> list = new ArrayList<StorageRecord>();
            while (c.moveToNext()) {
                StorageRecord r = new StorageRecord();
                r.id = c.getLong(0);
                r.name = c.getString(1);
                list.add(r);
            }
            return list;
        }

        @Override
        public ContentValues toContentValues(StorageRecord r, ContentValues values) {
            values = super.toContentValues(r, values);
            values.put("Name", r.name);
            return values;
        }
    }

    static class NoteDao extends BaseDao {
        final NoteTable table = new NoteTable();

        NoteDao(Listener db) throws Exception {
            super("Notes", db);
        }

        @Override
        protected void createTables(SQLiteDatabase db) {
        }

        @Override
        protected String getCreateSql() {
            return "CREATE TABLE IF NOT EXISTS Notes (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT)";
        }
    }

    private static StorageRecord note(String name) {
        StorageRecord r = new StorageRecord();
        r.name = name;
        return r;
    }

    @Test
    public void insertedRowsGetTheirIdsAndAreQueriedUpdatedAndDeleted() throws Exception {
        DaoGroup group = new DaoGroup(RuntimeEnvironment.getApplication(), "notes.db", 59);
        NoteDao dao = new NoteDao(group);
        group.addListener(dao);
        StorageRecord a = note("a"), b = note("b"), c = note("c");
        dao.insertEntities(dao.table, a, b, c);
        assertTrue(a.id > 0 && b.id == a.id + 1 && c.id == b.id + 1);

        b.name = "B";
        assertEquals(1, dao.updateEntities(dao.table, b));
        assertEquals(2, dao.deleteByIds("Notes", "ID", a.id, c.id));

        List<StorageRecord> left = dao.queryEntities(dao.table, null, null, null, null, null, false);
        assertEquals(1, left.size());
        assertEquals(b.id, left.get(0).id);
        assertEquals("B", left.get(0).name);
    }

    @Test
    public void aDaoAddedOnceTheDatabaseIsOpenGetsItsTable() throws Exception {
        DaoGroup group = new DaoGroup(RuntimeEnvironment.getApplication(), "late.db", 59);
        group.getDatabaseManager().getDatabase();
        NoteDao dao = new NoteDao(group);
        group.addListener(dao);
        dao.insertEntities(dao.table, note("a"));
        assertEquals(1, dao.queryEntities(dao.table, null, null, null, null, null, false).size());
    }
}

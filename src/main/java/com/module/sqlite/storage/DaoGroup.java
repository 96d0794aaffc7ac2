package com.module.sqlite.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.base.registry.ListenerRegistry;
import com.module.base.registry.NamedListener;

import java.util.Iterator;

/*
 * groups the daos of one database and forwards the database events to each of them
 */
public class DaoGroup extends ListenerRegistry<Listener> {
    /**
     * The manager is given this group as its listener, so all database events pass through here.
     */
    public DaoGroup(Context cx, String dbName, int dbVersion) {
        super();
        dbManager = new DataBaseManage(cx, dbName, dbVersion, this);
    }


    private DataBaseManage dbManager;

    public DataBaseManage getDatabaseManager() {
        return dbManager;
    }


    /**
     * A dao added after the database was opened gets its tables at once, as the daos added before
     * got them when it was created.
     */
    @Override
    public void addListener(NamedListener listener) {
        super.addListener(listener);
        if (dbManager.isOpened()) {
            listener.onCreate(dbManager.getDatabase());
        }
    }

    @Override
    public void onCreate(Object ldb) {
        createTables((SQLiteDatabase) ldb);
    }

    public void createTables(SQLiteDatabase db) {
        // DAOs receive events in the key order of the listeners map.
        Iterator<String> it = listeners.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            listeners.get(name).onCreate(db);
        }
    }

    @Override
    public void onOpen(Object db) {
        onOpenDatabases((SQLiteDatabase) db);
    }

    public void onOpenDatabases(SQLiteDatabase db) {
        Iterator<String> it = listeners.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            listeners.get(name).onUpgrade(db);
        }
    }

    @Override
    public void onUpgrade(Object db) {
        upgradeTables((SQLiteDatabase) db);
    }

    public void upgradeTables(SQLiteDatabase db) {
        Iterator<String> it = listeners.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            listeners.get(name).onOpen(db);
        }
    }
}

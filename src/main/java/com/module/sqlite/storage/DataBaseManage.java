/*
 * Opens and versions one SQLite database and hands its lifecycle events to a single listener.
 * Creation triggers the listener's onCreate and then onUpgrade. A version change triggers onOpen
 * and then onUpgrade. The first handle is cached, either the one given to onCreate or the first
 * writable one opened, and it is returned from then on.
 */
package com.module.sqlite.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.module.base.registry.Listener;

public class DataBaseManage extends SQLiteOpenHelper {
	private Listener listener = null;
	protected Context context;
	private SQLiteDatabase db = null;

    public DataBaseManage(Context context, String name, int version, Listener lis) {
        super(context, name, null, version);
        this.context = context;
        this.listener = lis;
    }

    /**
     * After the first call the same handle is returned; getWritableDatabase is not called again.
     */
    public SQLiteDatabase getDatabase() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    /** True once the database has been opened or created. */
    public boolean isOpened() {
        return db != null;
    }

    /**
     * The handle is cached before the listener runs, so getDatabase called from inside these
     * callbacks returns it instead of reopening.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        if (this.listener != null) {
            this.listener.onCreate(db);
            this.listener.onUpgrade(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old and new version numbers are ignored, and the handle is not cached here.
        if (this.listener != null) {
            this.listener.onOpen(db);
            this.listener.onUpgrade(db);
        }
    }
}

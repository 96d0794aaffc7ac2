package com.module.sqlite.storage.record;

/**
 * A row of a table: its row id and its name.
 */
public class StorageRecord {
    public long id;
    public String name;
}

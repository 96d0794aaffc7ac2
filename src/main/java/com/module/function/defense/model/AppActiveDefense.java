/*
 * Stored record of one package's defense setting for an integer type id, with its state as an int;
 * toString adds the id and name inherited from StorageRecord.
 */
package com.module.function.defense.model;

import com.module.sqlite.storage.record.StorageRecord;

public class AppActiveDefense extends StorageRecord {

    public String packageName;//包名
    public int type;//typeId
    public int state;//启用禁用

    public enum StateType {
        UNKNOWN, ENABLE, UNABLE, WARN
    }

    @Override
    public String toString() {
        return "AppActiveDefenseInfo [packageName=" + packageName + ", type=" + type + ", state=" + state + ", id=" + id
                + ", name=" + name + "]";
    }
}

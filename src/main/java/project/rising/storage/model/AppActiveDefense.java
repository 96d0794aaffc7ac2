package project.rising.storage.model;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * Plain holder for one app's defense record. The id and name fields printed below come from
 * StorageRecord.
 */
public class AppActiveDefense extends StorageRecord {
    public String packageName;	// App包名
    public int type;
    public int state;

    @Override
    public String toString() {
        return "AppActiveDefenseInfo [packageName=" + packageName + ", type=" + type + ", state=" + state + ", id=" + id
                + ", name=" + name + "]";
    }
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any value stored as
     * ordinal().
     */
    public enum StateType {
        UNKNOWN, ENABLE, UNABLE, WARN;
    }

}

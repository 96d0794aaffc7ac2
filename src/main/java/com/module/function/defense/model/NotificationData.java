/*
 * Notification payload for the defense module, either built empty or copied from an ad log record
 * and tagged as shown or recorded.
 */
package com.module.function.defense.model;

import com.module.sqlite.storage.record.StorageRecord;

public class NotificationData extends StorageRecord {
    public String       packageName;
    /**
     * These name and id fields hide the ones inherited from StorageRecord, so code reading a
     * NotificationData through a StorageRecord reference sees the inherited values, which the
     * constructor never sets.
     */
    public String       name;
    public String       content;
    public long         date;
    public long         state;
    public long         id;
    public long         timestamp;
    public int          flags;
    public String       title;
    public NotificationType           notificationType;

    public enum NotificationType {
        NOTIFICATION_SHOWED, NOTIFICATION_RECORD
    }

    public NotificationData() {
    }

    /**
     * Copies the record id and name of adLog. Fields not taken from adLog keep their
     * default values.
     */
    public NotificationData(AppActiveDefenseAdLog adLog, NotificationType notificationType) {
        this.id = adLog.id;
        this.packageName = adLog.packageName;
        this.content = adLog.content;
        this.name = adLog.name;
        this.date = adLog.date;
        this.state = adLog.state;
        this.notificationType = notificationType;
    }
}

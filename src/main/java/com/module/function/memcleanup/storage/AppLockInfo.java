/*
 * Record for one app entry: package name, display label, icon and a click flag, with the id
 * inherited from StorageRecord.
 */
package com.module.function.memcleanup.storage;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

/**应用锁信息*/
public class AppLockInfo extends StorageRecord
{
    /**包名 */
    public String packageName;
    /**应用名称*/
    public String label;
    /**应用图标 */
    public Drawable icon;
    /**按钮单击状态 */
    public boolean clicked;

    @Override
    public String toString() {
        return "AppLockInfo [packageName=" + packageName + " mLabel" + label + " mIcon" + icon + " isClicked" + clicked + "\"";
    }
}

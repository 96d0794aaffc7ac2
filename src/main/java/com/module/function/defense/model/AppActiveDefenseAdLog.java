/*
 * Stored record of one intercepted ad: package, intercepted content, int state and a long time
 * value, printed with the inherited id and name.
 */
package com.module.function.defense.model;

import com.module.sqlite.storage.record.StorageRecord;

public class AppActiveDefenseAdLog extends StorageRecord {
    public String packageName;//包名
    public String content;//拦截内容
    public int state;//状态
    public long date;//时间

    @Override
    public String toString() {
        return "AppActiceDefenseAdLog [packageName=" + packageName + ", content=" + content + ", state=" + state + ", date=" + date + ", id=" + id + ", name=" + name + "]";
    }
}

/*
 * Carries one battery profile: a name, the packed setting int, and the same setting decoded as
 * BatterySettingFlags. Constructors keep setting and flags in step when the object is built, but
 * later edits to flags reach setting only through refreshSetting.
 */
package com.module.function.battery.storage.info;

import com.module.sqlite.storage.record.StorageRecord;

import java.io.Serializable;

public class BatteryProfileInfo extends StorageRecord implements Serializable
{
    public int setting;
    public BatterySettingFlags flags;
    public String category;
    public int profileId;

    /**
     * Leaves flags null and setting 0; the DAO uses this when it reads rows from a cursor.
     */
    public BatteryProfileInfo() {}

    public BatteryProfileInfo(String name, int setting)
    {
        this.name = name;
        this.setting = setting;
        this.flags = new BatterySettingFlags(setting);
    }

    public BatteryProfileInfo(String name, BatterySettingFlags flags)
    {
        this.name = name;
        this.setting = flags.encode();
        this.flags = flags;
    }

    public void refreshSetting()
    {
        this.setting = this.flags.encode();
    }

    /**
     * Here and in the four-argument constructor, id and profileId are both set to the same value.
     */
    public BatteryProfileInfo(int id, String name, int setting)
    {
        this.id = id;
        this.name = name;
        this.setting = setting;
        this.profileId = id;
        this.flags = new BatterySettingFlags(setting);
    }

    public BatteryProfileInfo(int id, String name, String category, int setting)
    {
        this.profileId = id;
        this.name = name;
        this.id = id;
        this.setting = setting;
        this.category = category;
        this.flags = new BatterySettingFlags(setting);
    }

    @Override
    public String toString()
    {
        return "BatteryProfileInfo [setting=" + this.setting + ", id=" + this.id + ", name="
                + this.name + "]";
    }
}

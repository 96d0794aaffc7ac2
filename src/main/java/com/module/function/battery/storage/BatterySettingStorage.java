/*
 * Holds battery options in an OptionsDao key-value store and seeds a default for each key in
 * initialize. BatteryStatusAudio and CleanBgApp are written as 1 or 0 through the int setter,
 * while BatteryChanged and BatteryUsed go through the boolean setter. Getters read the options
 * back through int, boolean or default-supplying helpers.
 */
package com.module.function.battery.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class BatterySettingStorage extends OptionsDao
{
    public BatterySettingStorage(Listener listener) throws Exception
    {
        super(listener);
    }

    @Override
    protected void initialize()
    {
        // The default profile id 102 matches the fallback given in getProfileId.
        this.putCache("batteryProfileId", Integer.valueOf(102));
        this.putCache("BatteryStatusAudio", Boolean.valueOf(false));
        this.putCache("BatteryChanged", Boolean.valueOf(false));
        this.putCache("batteryIntervalTime", Integer.valueOf(100000));
        this.putCache("CleanBgApp", Boolean.valueOf(false));
        this.putCache("BatteryUsed", Boolean.valueOf(false));
    }

    public void setProfileId(int id)
    {
        this.logError("SetActiveProfile(int id)" + id);
        super.setIntOption("batteryProfileId", id);
    }

    public void setStatusAudio(boolean audio)
    {
        // Stored as 1 or 0; isStatusAudio treats any value above 0 as on.
        super.setIntOption("BatteryStatusAudio", audio ? 1 : 0);
    }

    public int getProfileId()
    {
        return super.ensureIntOption("batteryProfileId", 102);
    }

    public void setBatteryChanged(boolean changed)
    {
        super.setBooleanOption("BatteryChanged", changed);
    }

    public void setBatteryUsed(boolean changed)
    {
        super.setBooleanOption("BatteryUsed", changed);
    }

    public void setCleanBgApp(boolean clean)
    {
        this.setIntOption("CleanBgApp", clean ? 1 : 0);
    }

    public boolean isStatusAudio()
    {
        int onOff = super.readIntOption("BatteryStatusAudio");
        return onOff > 0;
    }

    public boolean isBatteryChanged()
    {
        return super.isOptionEnabled("BatteryChanged");
    }

    public boolean isBatteryUsed()
    {
        // Falls back to false when the option is missing, the same as its seeded default.
        return super.ensureBooleanOption("BatteryUsed", false);
    }

    public boolean isCleanBgApp()
    {
        return super.isOptionEnabled("CleanBgApp");
    }
}

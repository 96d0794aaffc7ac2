/*
 * Gives typed access to a few keyed options in an options store: an integer app code and string
 * values for guid, save active time and channels code. Each setter and its getter use the same key
 * string, so a key changed in one must change in the other. The getters pass fallback values of
 * 10000, null, null and an empty string.
 */
package com.module.function.datacollect.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class DataCollectSettings extends OptionsDao {

    public DataCollectSettings(Listener listener) throws Exception {
        super(listener);
    }

    public void setApp(int iApp) {
        setIntOption("app", iApp);
    }

    public void setGuid(String strGuid) {
        setStringOption("guid", strGuid);
    }

    public String getGuid() {
        return ensureStringOption("guid", null);
    }

    public void setSaveActiceTime(String strActiveTime) {
        setStringOption("saveacticetime", strActiveTime);
    }

    public void setChannelsCode(String str) {
        setStringOption("ChannelsCode", str);
    }

    public int getApp() {
        return ensureIntOption("app", 10000);
    }
    public String getSaveActiceTime() {
        return ensureStringOption("saveacticetime", null);
    }
    public String getChannelsCode() {
        return ensureStringOption("ChannelsCode", "");
    }

    /**
     * Nothing is prepared here; values exist only once a setter has written them.
     */
    @Override
    protected void initialize() {

    }
}

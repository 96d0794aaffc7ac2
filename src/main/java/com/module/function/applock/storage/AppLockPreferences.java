package com.module.function.applock.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

/**
 * Keeps the app-lock settings as named options through OptionsDao. Each setter writes one key, and
 * the matching getter reads it back with a fixed default. Two pairs use different keys for the
 * same value: setAppLockVisible and getAppLockVisible use AppLockVisiable, and the Password_2 key
 * backs the second password.
 */
public class AppLockPreferences extends OptionsDao {
    protected AppLockInfoTable table = new AppLockInfoTable();

    public AppLockPreferences(Listener listener) throws Exception {
        super(listener);
    }

    @Override
    protected void initialize() {

    }

    /***
     *  设置应用锁的类型
     */
    public void setAppLockType(int appLockType) {
        // Stored under AppLockType, which getAppLockType reads back with a default of 0.
        setIntOption("AppLockType", appLockType);
    }

    public void setAppLockTypeDate(String typeDateString) {
        super.setStringOption("AppLockTypeDate", typeDateString);
    }

    /***
     * 设置应用锁开关的状态
     */
    public void setAppLock(boolean bOpen) {
        setBooleanOption("AppLock", bOpen);
    }

    public void setAppLockVisible(int nVisiable) {
        setIntOption("AppLockVisiable", nVisiable);
    }

    public void setPassword(String strPasswd) {
        setStringOption("Password", strPasswd);
    }

    public boolean isAppLockEnabled() {
        // Reads AppLock as an int rather than a boolean; any positive value counts as enabled, and
        // so does the default of 1 used when the option is absent.
        return ensureIntOption("AppLock", 1) > 0;
    }

    public void setSpaceUsed(int spaceUsed) {
        super.setIntOption("SpaceUsed", spaceUsed);
    }

    public void setPassword2(String strPasswd2) {
        setStringOption("Password_2", strPasswd2);
    }

    public int getAppLockType() {
        return ensureIntOption("AppLockType", 0);
    }

    public void setSpace2Switch(int spaceSwitch) {
        setIntOption("Space2Switch", spaceSwitch);
    }

    public int getAppLockVisible() {
        return ensureIntOption("AppLockVisiable", 1);
    }

    public String getAppLockTypeDate() {
        // Unlike the other getters, this one passes no default value.
        return readStringOption("AppLockTypeDate");
    }

    public int getSpaceUsed() {
        // Defaults to 2 when no value has been stored.
        return ensureIntOption("SpaceUsed", 2);
    }

    public String getPassword() {
        // The first password, read with an empty string as its default.
        return ensureStringOption("Password", "");
    }

    public String getPassword2() {
        return ensureStringOption("Password_2", "");
    }

    public int getSpace2Switch() {
        return ensureIntOption("Space2Switch", 0);
    }

    public int getPasswordVibrate() {
        // Has no matching setter among these methods, so it returns whatever value is stored, or
        // 0.
        return ensureIntOption("PasswordVibrate", 0);
    }
}

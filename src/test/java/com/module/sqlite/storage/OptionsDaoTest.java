package com.module.sqlite.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.module.function.setting.SettingPrefs;
import com.module.function.virusscan.storage.ScanSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Registers the store the way a module's setListener does and opens the database. */
    private SettingPrefs open() throws Exception {
        DaoGroup group = new DaoGroup(context, "options.db", 59);
        SettingPrefs prefs = new SettingPrefs(group);
        group.addListener(prefs);
        assertSame(prefs, group.getListener("OptionsTable"));
        group.getDatabaseManager().getDatabase();
        return prefs;
    }

    @Test
    public void defaultsAreSeededAndStoredValuesAreReadBackAfterReopen() throws Exception {
        SettingPrefs prefs = open();
        assertEquals(1, prefs.readIntOption(SettingPrefs.belongType));
        prefs.setBelongType(false);
        prefs.setStringOption("name", "value");
        prefs.setStringOption("name", "other");

        SettingPrefs again = open();
        assertFalse(again.isBelongType());
        assertEquals("other", again.readStringOption("name"));
    }

    @Test
    public void aSwitchTurnedOffStaysOffWhenTheDatabaseIsUpgraded() throws Exception {
        DaoGroup group = new DaoGroup(context, "scan.db", 59);
        ScanSettings scan = openScan(group);
        assertTrue(scan.isOptionEnabled("ScanvirusDeal"));
        scan.setBooleanOption("ScanvirusDeal", false);
        group.getDatabaseManager().close();

        assertFalse(openScan(new DaoGroup(context, "scan.db", 60)).isOptionEnabled("ScanvirusDeal"));
    }

    private ScanSettings openScan(DaoGroup group) throws Exception {
        ScanSettings scan = new ScanSettings(group);
        group.addListener(scan);
        group.getDatabaseManager().getDatabase();
        return scan;
    }

    @Test
    public void missingOptionsReadAsUnsetAndEnsureStoresTheDefault() throws Exception {
        SettingPrefs prefs = open();
        assertEquals(-1, prefs.readIntOption("missing"));
        assertFalse(prefs.isOptionEnabled("missing"));
        assertTrue(prefs.isBankPrompt());
        assertEquals(1, prefs.readIntOption(SettingPrefs.bankPrompt));
        assertEquals("x", prefs.ensureStringOption("s", "x"));
        assertEquals("x", prefs.ensureStringOption("s", "y"));
    }
}

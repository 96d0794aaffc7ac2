/*
 * Hides and restores apps on an hourly schedule by sending package-removed and package-added
 * broadcasts through a root shell. Records and settings live in the PM store. onStateChanged
 * reacts to package events by saving records, and addAppGoneRecords files each package under both
 * space 2 and space 3. checkTimeWindow handles space 2 and checkTimeWindow2 handles space 3. Each
 * compares a two-digit hour string with its stored start and end hours and uses a per-window work
 * flag, so a hide or restore pass runs only once per crossing. start only launches an
 * AppGoneRunnable on a new thread.
 */
package com.module.function.vip;

import android.content.Intent;

import com.module.base.callback.EventCallback;
import com.module.base.phonestate.PhoneStateObserver;
import com.module.function.base.BaseFunction;

import java.text.SimpleDateFormat;
import java.util.List;

import project.rising.storage.model.AppGoneRecord;

public class AppGoneEngine extends BaseFunction implements EventCallback, PhoneStateObserver
{
    /**
     * Ignores every event and always reports it as not handled.
     */
    @Override
    public boolean onEvent(int event, java.lang.Object data) {
        return false;
    }

    @Override
    public boolean onStateChanged(int event, java.lang.Object data) {
        // Bits 0x80 and 0x100 are tested in an if/else, so when both are set only the 0x80 branch
        // runs.
        if ((event & 0x80) > 0) {
            // While AppGoneRemovedOrAdded holds 1, the value the window checks set during their
            // restore loops, events arriving here are skipped and not recorded.
            if (this.PM.getInt("AppGoneRemovedOrAdded") == AppGoneEngine$SWITCH.ON.ordinal()) {
            } else {
                if (data instanceof Intent) {
                    Intent intent = ((Intent) data);
                    // The scheme-specific part of the intent data URI is what gets stored as the
                    // package name.
                    this.addAppGoneRecords(intent.getData().getSchemeSpecificPart());
                }
            }
        } else {
            if ((event & 0x100) > 0) {
                if (this.PM.getInt("AppGoneRemovedOrAdded") == AppGoneEngine$SWITCH.ON.ordinal()) {
                } else {
                    if (data instanceof Intent) {
                        Intent intent = ((Intent) data);
                        // Unlike the 0x80 branch, this passes the whole data string with its
                        // scheme, for example package:com.example.app rather than com.example.app.
                        this.PM.addRecords(intent.getDataString());
                    }
                }
            }
        }
        // Returns false whichever branch ran.
        return false;
    }

    /**
     * Saves two records for the same package, one for space 2 and one for space 3, each with state
     * 1 and enabled 1. This lets both checkTimeWindow (getRecords(2)) and checkTimeWindow2
     * (getRecords(3)) find it.
     */
    private void addAppGoneRecords(String packageName) {
        AppGoneRecord newRecord2 = new AppGoneRecord();
        newRecord2.packageName = packageName;
        newRecord2.space = 2;
        newRecord2.state = 1;
        newRecord2.enabled = 1;
        this.PM.saveRecord(newRecord2);
        AppGoneRecord newRecord3 = new AppGoneRecord();
        newRecord3.packageName = packageName;
        newRecord3.space = 3;
        newRecord3.state = 1;
        newRecord3.enabled = 1;
        this.PM.saveRecord(newRecord3);
    }

    // Hides the space's apps inside the configured hours and brings them back outside them
    final void checkTimeWindow(String hour) {
        int i;
        // Nothing happens unless AppGoneTimeSwicth is 1 and both hours are stored. Null values
        // become empty strings, so a missing hour and a blank one are treated alike.
        if (this.PM.getInt("AppGoneTimeSwicth") == 1) {
            String start = this.PM.getString("AppGoneTimeStart");
            if (start == null) {
                start = "";
            }
            String end = this.PM.getString("AppGoneTimeEnd");
            if (end == null) {
                end = "";
            }
            if (!"".equals(start)) {
                if (!"".equals(end)) {
                    // Hours are compared as padded strings, so 8 and 17 become 08 < 17. A window
                    // crossing midnight, such as 22 to 6 (22 vs 06), or equal bounds fails this
                    // test and is ignored.
                    if (padHour(start).compareTo(padHour(end)) < 0) {
                        String startHour = padHour(start);
                        String endHour = padHour(end);
                        int working = this.PM.getInt("KAppGoneTimeWork");
                        // The hide pass needs hour strictly between the bounds: with 08 to 17 it
                        // runs for 09 to 16, and only while KAppGoneTimeWork is 0. The hour must
                        // be two digits, since 9 would compare above 17.
                        if ((hour.compareTo(startHour) > 0) && ((hour.compareTo(endHour) < 0) && (working == 0))) {
                            List<AppGoneRecord> records = this.PM.getRecords(2);
                            i = 0;
                            while (i < records.size()) {
                                AppGoneRecord record = records.get(i);
                                // Every record is written back, but only enabled ones are
                                // broadcast as removed and marked state 0.
                                if (record.enabled == 1) {
                                    this.broadcastRemoved(record.packageName);
                                    record.state = 0;
                                }
                                this.PM.updateRecord(record);
                                i++;
                            }
                            // Setting the flag to 1 stops later calls inside the window from
                            // repeating the pass and arms the restore branch below.
                            this.PM.putLong("KAppGoneTimeWork", 1L);
                            this.PM.getInt("KAppGoneTimeWork");
                        } else {
                            // Restore runs at or beyond either bound, for example at 08 or 17 in
                            // the window above, and only after a hide pass has set the flag.
                            if (((hour.compareTo(startHour) <= 0) || (hour.compareTo(endHour) >= 0)) && (this.PM.getInt("KAppGoneTimeWork") == 1)) {
                                // The flag stays 1 through the restore loop and returns to 0
                                // afterwards; meanwhile onStateChanged skips package events.
                                this.PM.putLong("AppGoneRemovedOrAdded", 1L);
                                List<AppGoneRecord> records = this.PM.getRecords(2);
                                i = 0;
                                while (i < records.size()) {
                                    AppGoneRecord record = records.get(i);
                                    if (record.enabled == 1) {
                                        this.broadcastAdded(record.packageName);
                                        record.state = 1;
                                    }
                                    this.PM.updateRecord(record);
                                    i++;
                                }
                                // Clearing the work flag lets the next entry into the window hide
                                // the apps again.
                                this.PM.putLong("KAppGoneTimeWork", 0L);
                                this.PM.putLong("AppGoneRemovedOrAdded", 0L);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same logic as checkTimeWindow, applied to space 3 records with the keys ending in 2 and its
     * own KAppGoneTimeWork2 flag. AppGoneRemovedOrAdded is shared with the first window.
     */
    final void checkTimeWindow2(String hour) {
        int i;
        if (this.PM.getInt("AppGoneTimeSwicth2") == 1) {
            String start = this.PM.getString("AppGoneTimeStart2");
            if (start == null) {
                start = "";
            }
            String end = this.PM.getString("AppGoneTimeEnd2");
            if (end == null) {
                end = "";
            }
            if (!"".equals(start)) {
                if (!"".equals(end)) {
                    if (padHour(start).compareTo(padHour(end)) < 0) {
                        String startHour = padHour(start);
                        String endHour = padHour(end);
                        int working = this.PM.getInt("KAppGoneTimeWork2");
                        if ((hour.compareTo(startHour) > 0) && ((hour.compareTo(endHour) < 0) && (working == 0))) {
                            List<AppGoneRecord> records = this.PM.getRecords(3);
                            i = 0;
                            while (i < records.size()) {
                                AppGoneRecord record = records.get(i);
                                if (record.enabled == 1) {
                                    this.broadcastRemoved(record.packageName);
                                    record.state = 0;
                                }
                                this.PM.updateRecord(record);
                                i++;
                            }
                            this.PM.putLong("KAppGoneTimeWork2", 1L);
                            this.PM.getInt("KAppGoneTimeWork2");
                        } else {
                            if (((hour.compareTo(startHour) <= 0) || (hour.compareTo(endHour) >= 0)) && (this.PM.getInt("KAppGoneTimeWork2") == 1)) {
                                this.PM.putLong("AppGoneRemovedOrAdded", 1L);
                                List<AppGoneRecord> records = this.PM.getRecords(3);
                                i = 0;
                                while (i < records.size()) {
                                    AppGoneRecord record = records.get(i);
                                    if (record.enabled == 1) {
                                        this.broadcastAdded(record.packageName);
                                        record.state = 1;
                                    }
                                    this.PM.updateRecord(record);
                                    i++;
                                }
                                this.PM.putLong("KAppGoneTimeWork2", 0L);
                                this.PM.putLong("AppGoneRemovedOrAdded", 0L);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once; the background work runs in an AppGoneRunnable on a new thread, which
     * receives this engine.
     */
    @Override
    public void start() {
        new Thread(new AppGoneRunnable(this)).start();
    }
    /**
     * Produces the two-digit 24-hour form, such as 09, that the window checks' string comparisons
     * require.
     */
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH");
    /**
     * Builds an am broadcast command for PACKAGE_REMOVED with the quoted package URI and runs it
     * through RootShell. Returns true only when the first output line contains result=0; no root,
     * no output or any other reply gives false.
     */
    public static boolean broadcastRemoved(String packageName) {
        StringBuffer sb = new StringBuffer();
        sb.append("am broadcast -a android.intent.action.PACKAGE_REMOVED -d ").append(shellQuote("package:" + packageName)).append(" -f 0x10000000 --ei android.intent.extra.user_handle 0");
        if (com.module.base.shell.RootShell.isRootAvailable()) {
            List<String> result;
            result = com.module.base.shell.RootShell.execute(sb.toString());
            if ((result != null) && (result.size() > 0)) {
                String rs_msg = result.get(0);
                if (rs_msg != null && rs_msg.contains("result=0")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * Settings and record store read and written by onStateChanged, addAppGoneRecords and both
     * window checks.
     */
    private PrivacyDataManager PM;

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
     * one literal argument; for example, it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Pads a one-digit hour to the two-digit HH form, so "8" becomes "08".
     */
    private static String padHour(String value) {
        // Only the length is checked: an empty string becomes 0, and strings of two or more
        // characters pass through unchanged.
        return value.length() < 2 ? "0" + value : value;
    }
    /**
     * Works like broadcastRemoved but sends PACKAGE_ADDED, with the same rule that only a result=0
     * first line returns true. It is an instance method, not a static one.
     */
    public boolean broadcastAdded(String packageName) {
        StringBuffer sb = new StringBuffer();
        sb.append("am broadcast -a android.intent.action.PACKAGE_ADDED -d ").append(shellQuote("package:" + packageName)).append(" -f 0x10000000 --ei android.intent.extra.user_handle 0");
        if (com.module.base.shell.RootShell.isRootAvailable()) {
            List<String> result;
            result = com.module.base.shell.RootShell.execute(sb.toString());
            if ((result != null) && (result.size() > 0)) {
                String rs_msg = result.get(0);
                if (rs_msg != null && rs_msg.contains("result=0")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}

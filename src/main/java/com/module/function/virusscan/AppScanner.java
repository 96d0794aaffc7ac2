/*
 * Walks the device's installed packages and reports chosen ones to the listener inherited from
 * ScanController as APPLIATON scan events. The constructor takes one snapshot of the installed
 * package list, and every later walk and count reads that same list. setScanFlags picks the mode:
 * bit value 2 walks every installed package, otherwise only non-system packages other than this
 * app that match a running process are walked. getScanCount gives a total for the chosen mode, and
 * startScan runs the walk, which stops early when the listener returns false. Without an accepted
 * mode scanFlags stays 0, which selects the running-app walk.
 */
package com.module.function.virusscan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.module.base.phoneinfo.PhoneAppsManager;
import com.module.base.phoneinfo.ProcessItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppScanner extends ScanController {
    /**
     * Mode bits stored by setScanFlags; only the bit with value 2 is tested when choosing between
     * the two walks.
     */
    private int scanFlags;
    /**
     * Read with flags 0 in the constructor, so both walks and getScanCount use this one list and
     * do not see packages installed afterwards.
     */
    private List<PackageInfo> installedPackages;
    private ActivityManager activityManager;
    private PackageManager packageManager;

    public AppScanner(Context context) {
        this.context = context;
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.packageManager = context.getPackageManager();
        this.installedPackages = this.packageManager.getInstalledPackages(0);
    }

    /**
     * Collects the package name of each component answering a MAIN/LAUNCHER intent, once per
     * resolved entry, so a package with two launcher activities appears twice; returns null, not
     * an empty list, when nothing resolves.
     */
    private List<String> queryLauncherPackages(PackageManager manager) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resolved = manager.queryIntentActivities(intent, 0);
        ArrayList<String> packages = null;
        if (resolved != null && resolved.size() > 0) {
            packages = new ArrayList<>();
            Iterator<ResolveInfo> iterator = resolved.iterator();

            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                // Uses serviceInfo when the resolved entry carries no activityInfo.
                ComponentInfo component = info.activityInfo == null ? info.serviceInfo : info.activityInfo;
                packages.add(component.packageName);
            }
        }

        return packages;
    }

    private boolean scanByMode() {
        // Example: flags 3 gives 3 & 2 = 2 and walks all installed packages; flags 1 gives 0 and
        // walks running apps.
        return (this.scanFlags & 2) > 0 ? this.scanAllInstalled() : this.scanRunningApps();
    }

    /**
     * Maps each package in every running process's pkgList to that process's pid, with a later
     * process overwriting the pid for a shared package. It then counts installed packages found in
     * the map, minus this app and system apps. It reads ActivityManager directly, not the
     * launcher-filtered map that scanRunningApps uses.
     */
    private int countRunningApps() {
        HashMap<String, Integer> processes = new HashMap<>();
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = this.activityManager.getRunningAppProcesses().iterator();

        while (processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = processIterator.next();
            if (process.pkgList != null) {
                String[] packages = process.pkgList;
                int count = packages.length;

                for (int index = 0; index < count; ++index) {
                    String packageName = packages[index];
                    processes.put(packageName, process.pid);
                }
            }
        }

        int running = 0;
        Iterator<PackageInfo> packageIterator = this.installedPackages.iterator();

        while (packageIterator.hasNext()) {
            PackageInfo info = packageIterator.next();
            // System apps are left out.
            if (processes.get(info.packageName) != null && !info.applicationInfo.packageName.equals(this.context.getPackageName()) && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ++running;
            }
        }

        return running;
    }

    /**
     * Reports each qualifying package to the listener. A false reply ends the walk with false and
     * no APPLIATON_FINISHED event. With no listener, nothing is reported and true is returned.
     */
    private boolean scanRunningApps() {
        Map<String, Integer> runningProcesses = this.getRunningProcessMap();
        Iterator<PackageInfo> iterator = this.installedPackages.iterator();

        while (iterator.hasNext()) {
            PackageInfo info = iterator.next();
            // The listener null check comes before the call, and the && chain means onScanEvent
            // runs only for packages that passed every earlier test.
            if (runningProcesses.get(info.packageName) != null && this.listener != null && !info.applicationInfo.packageName.equals(this.context.getPackageName()) && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !this.listener.onScanEvent(IScanEntryListener$ScanType.APPLIATON, info, null)) {
                return false;
            }
        }

        // Only a walk that reached the end sends the finish event.
        if (this.listener != null) {
            this.listener.onScanEvent(IScanEntryListener$ScanType.APPLIATON_FINISHED, null, null);
        }

        return true;
    }

    /**
     * Passes every snapshot package, including system apps and this app, with no filtering. It
     * sends no APPLIATON_FINISHED event, and a false listener reply stops it with false.
     */
    private boolean scanAllInstalled() {
        Iterator<PackageInfo> iterator = this.installedPackages.iterator();

        while (iterator.hasNext()) {
            PackageInfo info = iterator.next();
            if (this.listener != null && !this.listener.onScanEvent(IScanEntryListener$ScanType.APPLIATON, info, null)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps a process only when its process name equals a launcher package name, mapping that name
     * to the pid. A process whose name differs from its package name is left out.
     */
    private Map<String, Integer> getRunningProcessMap() {
        HashMap<String, Integer> processes = new HashMap<>();
        List<String> launcherPackages = this.queryLauncherPackages(this.context.getPackageManager());

        for (ProcessItem info : new PhoneAppsManager().getRunningProcesses(this.context)) {
            if (launcherPackages.contains(info.getProcessName())) {
                processes.put(info.getProcessName(), info.getPid());
            }
        }

        return processes;
    }

    public int getScanCount() {
        // Mode 2 counts the whole snapshot; the running mode counts through countRunningApps.
        return (this.scanFlags & 2) > 0 ? this.installedPackages.size() : this.countRunningApps();
    }

    @Override
    public boolean setScanFlags(int flags, int extra) {
        boolean accepted;
        // Accepts flags only when bit 1 or bit 2 is set. For example, 4 is rejected and the
        // previous mode kept, while 3 is accepted and stored whole.
        if ((flags & 2) <= 0 && (flags & 1) <= 0) {
            accepted = false;
        } else {
            this.scanFlags = flags;
            accepted = true;
        }

        return accepted;
    }

    @Override
    public boolean startScan() {
        // Runs synchronously on the calling thread and returns the walk's result.
        return this.scanByMode();
    }
}

/*
 * Holds one power-consumer entry for a battery usage list: its power figure, drain type, and the
 * label and icon shown for it. The uid constructor takes power from the first element of the
 * supplied array. When a BatteryStats uid is given, it resolves label, icon and package name
 * through the PackageManager and caches the result per uid in CachedAppInfo entries. The
 * package-name constructor fixes the drain type to APP and loads label and icon directly.
 * compareTo delegates to comparePower, so sorting puts the largest consumer first.
 */
package com.module.function.batterymodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import java.util.HashMap;

/**
 * Contains power use information about an application.
 */
public class AppBatteryUsage implements Comparable {
    private String packageName;
    private String label;
    private Drawable icon;
    private double power;
    private double[] powerArray;
    private double totalPower;
    private BatteryInfo.DrainType drainType;
    private BatteryStats.Uid uidStats;
    /**
     * Keyed by the uid as a decimal string. resolveUidInfo fills it and loadUidInfo reads it.
     * Being an instance field, it only holds entries resolved by this object.
     */
    private final HashMap<String, CachedAppInfo> cacheByUid = new HashMap();
    private final Context context;



    long wakeLockTime;
    long cpuTime;
    long gpsTime;
    long wifiTime;
    long sensorTime;
    long mobileTime;
    long uptime;
    long screenOnTime;
    double percent;


    /**
     * power is powerArray[0], and a null array gives 0. With a null uid no label or icon is loaded
     * and the drain type stays as passed.
     */
    public AppBatteryUsage(Context context, BatteryInfo.DrainType drainType, BatteryStats.Uid uid,
                           double[] array) {
        this.context = context;
        this.powerArray = array;
        this.drainType = drainType;
        this.power = (powerArray != null) ? powerArray[0] : 0;
        this.uidStats = uid;
        if (uid != null) {
            loadUidInfo(uid);
        }
    }

    /**
     * If the package is not installed, label and icon stay null and the exception is only printed.
     */
    public AppBatteryUsage(Context context, String packageName, double power) {
        this.context = context;
        this.power = power;
        this.drainType = BatteryInfo.DrainType.APP;
        loadAppInfo(packageName);
    }

    /**
     * Initialize the application information for this item.
     */
    private void loadUidInfo(BatteryStats.Uid uid) {
        final int uid1 = uid.getUid();
        // Handle specially for anything assigned to a special uid.
        // Display cached information once we've computed it.
        String key = Integer.toString(uid1);
        // A cached entry is used instead of a fresh PackageManager lookup.
        if (cacheByUid.containsKey(key)) {
            CachedAppInfo entry = cacheByUid.get(key);
            packageName = entry.packageName;
            label = entry.label;
            icon = entry.icon;
        } else if(context.getPackageManager().getPackagesForUid(uid1) == null){
            // uid 0 is root, i.e. the kernel
            if (uid1 == 0) {
                drainType = BatteryInfo.DrainType.KERNEL;
            } else if("mediaserver".equals(label)){
                drainType = BatteryInfo.DrainType.MEDIASERVER;
            }
        } else {
            // Only uids that own at least one package reach the full lookup and the cache.
            resolveUidInfo();
        }
    }

    private void loadAppInfo(String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            icon = ai.loadIcon(pm);
            label = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the application information for this item.
     */
    private void resolveUidInfo() {
        // Picks a label and icon for a uid that may be shared by several packages. Each package
        // name is replaced by its application label until the first application that declares an
        // icon; that one supplies packageName and icon, and later names stay unconverted. With one
        // package its label is used. With several, the first package whose sharedUserLabel
        // resolves to text sets the label, and its icon if it has one; if none does, label is left
        // unchanged. Example: with packages {a, b} where only b has an icon, the labels of a and b
        // are loaded and b's icon is kept.
        final PackageManager pm = context.getPackageManager();
        final int uid = uidStats.getUid();

        final Drawable defaultActivityIcon = pm.getDefaultActivityIcon();

        String[] packages = pm.getPackagesForUid(uid);


        // A uid without packages gets its number as label and is not cached.
        if (packages == null) {
            label = Integer.toString(uid);
            return;
        }

        String[] packageLabels = new String[packages.length];
        // Copied so labels can overwrite entries while packages keeps the real names for
        // packageName and getPackageInfo.
        System.arraycopy(packages, 0, packageLabels, 0, packages.length);

        // Convert package names to user-facing labels where possible
        for (int i = 0; i < packageLabels.length; i++) {
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageLabels[i], 0);
                CharSequence label = ai.loadLabel(pm);
                if (label != null) {
                    packageLabels[i] = label.toString();
                }
                if (ai.icon != 0) {
                    packageName = packages[i];
                    icon = ai.loadIcon(pm);
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Used when no package declared an icon.
        if (icon == null) {
            icon = defaultActivityIcon;
        }

        if (packageLabels.length == 1) {
            label = packageLabels[0];
        } else {
            for (String pkgName: packages) {
                try {
                    PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                    if (pi.sharedUserLabel != 0) {
                        final CharSequence nm = pm.getText(pkgName, pi.sharedUserLabel,
                                pi.applicationInfo);
                        if (nm != null) {
                            label = nm.toString();
                            if (pi.applicationInfo.icon != 0) {
                                packageName = pkgName;
                                icon = pi.applicationInfo.loadIcon(pm);
                            }
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        // The entry stores whatever label, icon and package name were settled above, which may
        // include nulls.
        String key = Integer.toString(uidStats.getUid());

        CachedAppInfo entry = new CachedAppInfo();
        entry.label = label;
        entry.icon = icon;
        entry.packageName = packageName;
        cacheByUid.put(key, entry);

    }

    /**
     * item order: highest power use first.
     */
    public int comparePower(AppBatteryUsage other) {
        // Arguments are reversed so higher power sorts first: with this at 5.0 and other at 3.0,
        // Double.compare(3.0, 5.0) is negative and this comes first.
        return Double.compare(other.getPower(), power);
    }

    /**
     * @see BatteryInfo.DrainType
     */
    public BatteryInfo.DrainType getDrainType() {
        return drainType;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPower() {
        return power;
    }

    public void setTotalPower(double TotalPower) {
        this.totalPower = TotalPower;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not an AppBatteryUsage.
        return comparePower((AppBatteryUsage)o);
    }

    public String getLabel(){
        return this.label;
    }

    public double getTotalPower(){
        return totalPower;
    }
}

/*
 * Exposes application and feature-library update checks as a BaseFunction, keeps its settings in
 * UpgradeSettings and delegates the checks to one UpgradeEngine. init must supply a Storage before
 * methods that read settings, such as isFeatureUpdateEnabled or isNewDay. createEngine must run
 * before checkAppUpdate, checkFeatureUpdate or getFeatureVersion, which use engine directly.
 * hasAppUpdate, hasFeatureUpdate and getAppVersion instead return false or null while no engine
 * exists. Each check replaces the engine's listener and save path, plus the server address for the
 * application, before starting the update.
 */
package com.module.function.upgrade;

import android.content.Context;

import com.module.base.storage.Storage;
import com.module.base.upgrade.UpdateEngine;
import com.module.base.upgrade.UpgradeException;
import com.module.function.baseservice.BaseFunction;
import com.module.function.baseservice.FunctionCallback;
import com.module.function.upgrade.config.UpgradeSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpgradeFunction extends BaseFunction {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public UpgradeSettings settings;
    private UpgradeEngine engine;
    private String platform = "android";
    private String product = "antivirus";
    private Context context;

    public UpgradeFunction(Context context, String platform, String product) {
        super(context);
        this.context = context;
        this.platform = platform;
        this.product = product;
    }

    public void setLastCheckDay(int day) {
        settings.setLastCheckDay(day);
    }

    @Override
    public void init(Storage storage) {
        try {
            // If UpgradeSettings cannot be built, the error is printed and settings stays null.
            this.settings = new UpgradeSettings(storage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAppUpdate(UpdateEngine.MUpdateListener listener) {
        // Defaults to external storage with no subfolder and a null server address.
        checkAppUpdate(listener, true, null, null);
    }

    public void createEngine(UpdateEngine.MUpdateListener listener, boolean external) {
        try {
            if (false) {
                throw (UpgradeException) null;
            }
            engine = new UpgradeEngine(context, platform, product, listener, external);
            if (engine != null) {
                engine.initConfigure(context, external);
            }
        } catch (UpgradeException e) {
            e.printStackTrace();
        }
    }

    public void checkFeatureUpdate(UpdateEngine.MUpdateListener listener, boolean external, String dir) {
        // When automatic feature upgrades are off, no check starts and the listener is not called.
        if (isFeatureUpdateEnabled()) {
            engine.setListener(listener);
            engine.setSavePath(external, dir);
            engine.updateItems(new String[]{"feature"});
        }
    }

    public void checkAppUpdate(UpdateEngine.MUpdateListener listener, boolean external, String dir, String serverAddress) {
        engine.setListener(listener);
        engine.setSavePath(external, dir);
        engine.setServerAddress(serverAddress);
        engine.updateItems(new String[]{"application"});
    }

    @Override
    public void setCallback(FunctionCallback callback) {}

    @Override
    public void init(Object... args) {
        // Only Storage arguments are used, and only while settings is still null, so the first
        // Storage wins and every other argument is ignored.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Storage && settings == null) {
                init((Storage) args[i]);
            }
        }
    }

    public boolean hasAppUpdate(String version) {
        return engine == null ? false : engine.hasAppUpdate(version);
    }

    public boolean hasFeatureUpdate(String version, String current) {
        return engine == null ? false : engine.hasFeatureUpdate(version, current);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    public String getAppVersion(String version) {
        // Returns the engine's application version only when hasAppUpdate(version) holds,
        // otherwise null.
        return hasAppUpdate(version) ? engine.getAppVersion() : null;
    }

    public void checkFeatureUpdate(UpdateEngine.MUpdateListener listener) {
        // Uses internal storage with no subfolder, so files land directly in the app's files
        // directory.
        checkFeatureUpdate(listener, false, null);
    }

    // True when the stored day of month differs from today's.
    public boolean isNewDay() {
        // Date.getDate gives the day of the month, 1 to 31, so a check stored on the 5th counts as
        // the same day on the 5th of the next month.
        return new Date().getDate() != settings.getLastCheckDay();
    }

    public String getFeatureVersion() {
        return engine.getFeatureVersion();
    }

    public boolean isFeatureUpdateEnabled() {
        return settings.isAutoUpgradeFeatureLib();
    }
}

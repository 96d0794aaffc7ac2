/*
 * Runs update checks for the application and for a feature library through the inherited
 * UpdateEngine, with a ConfigureManager as the source of update items. initConfigure must run
 * first, because the query methods read items from configureEngine by the keys "application" and
 * "feature"; only getFeatureUrl copes with a null configureEngine. The owner sets the listener,
 * save path and server address before each check, and the base class reads them back through the
 * overridden getters.
 */
package com.module.function.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.module.base.file.StorageUtils;
import com.module.base.upgrade.ConfigureEngine;
import com.module.base.upgrade.UpdateEngine;
import com.module.base.upgrade.UpdateEntry;
import com.module.function.upgrade.configure.ConfigureManager;
import com.module.function.upgrade.feature.FeatureLibUpdate;
import com.module.function.upgrade.item.FeatureItem;

import java.io.File;

public class UpgradeEngine extends UpdateEngine implements ConfigureEngine.MConfigureObserver {
    /**
     * Null until setSavePath assigns it; an external request while storage is unmounted leaves it
     * at its previous value.
     */
    private String savePath;
    private String serverAddress;
    private Context context;
    private String platform;
    private String product;

    public UpgradeEngine(Context context, String platform, String product, UpdateEngine.MUpdateListener listener, boolean external) {
        super(listener, external);
        this.context = context;
        this.platform = platform;
        this.product = product;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    public void setListener(UpdateEngine.MUpdateListener listener) {
        this.listener = listener;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    // External storage is used only when mounted; internal storage creates the folder.
    public void setSavePath(boolean external, String dir) {
        // A null or empty dir becomes "", so the path ends with the separator, for example the
        // files directory followed by "/".
        if (TextUtils.isEmpty(dir)) {
            dir = "";
        }
        if (external) {
            if (StorageUtils.isExternalStorageMounted()) {
                savePath = StorageUtils.getExternalStoragePath() + File.separator + dir;
            }
        } else {
            savePath = context.getFilesDir() + File.separator + dir;
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public boolean initConfigure(Context context, boolean external) {
        // The context argument is unused and the result is always true; the engine passes itself,
        // as an MConfigureObserver, to the new ConfigureManager.
        configureEngine = new ConfigureManager(platform, product, this, external);
        return true;
    }

    public boolean hasFeatureUpdate(String version, String current) {
        FeatureItem featureItem = (FeatureItem) configureEngine.getItems().get("feature");
        boolean result;
        if (featureItem == null) {
            result = false;
        } else {
            // current is written into the shared item before checkVersion runs and stays set for
            // later calls.
            featureItem.current = current;
            result = ((UpdateEntry) configureEngine.getItems().get("feature")).checkVersion(version);
        }
        return result;
    }

    @Override
    public String getServerAddress() {
        return serverAddress;
    }

    public boolean hasAppUpdate(String version) {
        UpdateEntry item = (UpdateEntry) configureEngine.getItems().get("application");
        return item != null && item.checkVersion(version);
    }

    public String getAppVersion() {
        // Expects the "application" item to exist; UpgradeFunction.getAppVersion calls this only
        // after hasAppUpdate returned true.
        return ((UpdateEntry) configureEngine.getItems().get("application")).version;
    }

    public String getFeatureVersion() {
        FeatureItem featureItem = (FeatureItem) configureEngine.getItems().get("feature");
        return featureItem == null ? null : featureItem.latest;
    }

    /** The server folder of the feature files, or null before the configuration has it. */
    public String getFeatureUrl() {
        Object item = configureEngine == null ? null : configureEngine.getItems().get("feature");
        // instanceof also yields null for a missing item or an item of another type.
        return item instanceof FeatureLibUpdate ? ((FeatureLibUpdate) item).baseUrl : null;
    }
}

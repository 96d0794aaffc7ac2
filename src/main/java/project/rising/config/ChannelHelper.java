package project.rising.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * What this build says about itself: its channel and feature-library sign (meta-data of the
 * application in the manifest), its version, and whether its accessibility service is on.
 */
public class ChannelHelper {
    /** Meta-data naming the distribution channel. */
    public static final String META_CHANNEL = "UMENG_CHANNEL";
    /** Meta-data with the base64 version map of the feature files this build ships. */
    public static final String META_SIGN = "FEATURE_SIGN";

    public static String getChannel(Context context) {
        return getMetaData(context, META_CHANNEL);
    }

    public static String getSign(Context context) {
        return getMetaData(context, META_SIGN);
    }

    /** The version code of the installed package as text (10203 is shown as 1.02.03), null when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when accessibility is on and one of this package's services is enabled for it. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

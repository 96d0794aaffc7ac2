/*
 * Builds folder paths on external storage for the app and holds shared date and time formatters.
 * Each path method adds fixed segments to the package-based fragment from getAppDataPath, so the
 * results nest: the app folder first, then its data and backup_temp subfolders, each ending in a
 * separator.
 */
package com.module.function.backup;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class BackupPaths {
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HHmm");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static String getAppDataPath(Context context) {
        // Yields a relative fragment, not a real directory: for package com.app it returns
        // /data/com.app/, which the methods below put after the storage root.
        return "/data/" + context.getPackageName() + "/";
    }
    
    public static String getExternalAppPath(Context context) {
        // With storage root /sdcard and package com.app this gives /sdcard/data/com.app/; the two
        // methods below add data/ or backup_temp/ to this same prefix.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + getAppDataPath(context);
    }

    public static String getExternalDataPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + getAppDataPath(context) + "data" + File.separator;
    }

    public static String getBackupTempPath(Context context) {
        return getExternalAppPath(context) + "backup_temp" + File.separator;
    }
}

/*
 * Works out the directory for collected data: the package name plus datacollect, placed under
 * external storage when it is mounted and under the app cache directory otherwise.
 */
package com.module.function.datacollect.storage;

import android.content.Context;
import android.os.Environment;

/**
 * 采集数据存储路径的处理类
 */
public class StoragePathHelper {
    /**
     * 存放采集数据的主目录绝对路径
     */
    private static String storageDir;

    /**
     * The path is kept in a static field, so each construction replaces the value for every
     * instance.
     */
    public StoragePathHelper(Context context) {
        storageDir = resolveStorageDir(context);
    }

    /**
     * 解析主目录的绝对路径.存放在外部存储/packagename/datacollect
     * 或者cache/packagename/datacollect下
     */
    public static String resolveStorageDir(Context context) {
        // For package com.example this gives "/com.example/datacollect/", with a trailing slash.
        String strPostfix = "/" + context.getPackageName() + "/" + "datacollect" + "/";
        String strStorageDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            strStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            strStorageDir = strStorageDir + strPostfix;
        } else {
            // The cache directory's File is turned into its path string by concatenation.
            strStorageDir = context.getCacheDir() + strPostfix;
        }

        return strStorageDir;
    }
}

/*
 * Reports storage capacity figures on Android. getStorageVolumes uses reflection on StorageManager
 * to list volume paths that are writable and mounted. The total, used, available and secondary
 * figures choose one of those paths from the volume count and a brand string, then multiply StatFs
 * block size by a block count. Each of these figures is 0 when primary external storage is not
 * mounted or when the volume count is not one or two. Errors are printed and turned into 0 or a
 * shorter list rather than thrown.
 */
package com.module.base.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageUtils {

    /**
     * <p>通过存储系统服务，获取总容量</p>
     *
     * @param context 上下文
     * @return 系统总容量
     */
    public static long getTotalStorage( Context context, String brand ) {
        long total = 0;

        String storagePath = getExternalStoragePath();
        String[] volumes;

        // The external path is used only as a gate; null or empty, as when storage is not mounted,
        // leaves the total at 0.
        if (!TextUtils.isEmpty(storagePath)) {
            volumes = StorageUtils.getStorageVolumes(context);
            // With one volume the total stays 0; with two, the brand matched case-insensitively
            // uses the second volume unless it reports 0 bytes, and other brands use the first.
            if (volumes.length == 1) {
            } else if (volumes.length == 2) {
                // xiaomi needs to be distinguished...
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    if (StorageUtils.getTotalBytes(volumes[1]) == 0) {
                        total = StorageUtils.getTotalBytes(volumes[0]);
                    } else {
                        total = StorageUtils.getTotalBytes(volumes[1]);
                    }
                } else {
                    total = StorageUtils.getTotalBytes(volumes[0]);
                }
            }
        }

        return total;
    }

    /**
     * <p>获取某个存储目录的总容量</p>
     *
     * @param path 某个存储路径
     */
    public static long getTotalBytes( String path ) {
        long total = 0;
        try {
            // Any exception while statting the path, for example one that is null or missing, is
            // printed and the method returns 0.
            StatFs stats = new StatFs(path);
            long blockSize = stats.getBlockSize();
            // blockSize is a long, so the product is computed in long; e.g. 4096 * 1,000,000 =
            // 4,096,000,000 would overflow an int.
            total = blockSize * stats.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * <p>外置存储卡是否存在</p>
     */
    public static boolean isExternalStorageMounted() {
        // Only a fully mounted state counts; read-only and other states give false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * <p>获取存储目录</p>
     *
     * @param context 上下文
     */
    public static String[] getStorageVolumes( Context context ) {
        ArrayList<String> list = new ArrayList<String>();
        // "storage" is the system service name for StorageManager.
        StorageManager sm = (StorageManager) context.getSystemService("storage");

        try {
            // getVolumeList is not public API, so it is looked up and called by reflection; a
            // failure stops the loop, but paths already added are kept.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(sm);
            if (volumes != null) {
                for (int i = 0; i < volumes.length; i++) {
                    Object volume = volumes[i];
                    String path = (String) volume.getClass()
                            .getMethod("getPath").invoke(volume);
                    //判断是否是可用的存储目录
                    File storageFile = new File(path);
                    // Only existing, writable directories go on to the mount-state check.
                    if (storageFile.exists() && storageFile.isDirectory() && storageFile.canWrite()) {
                        String status = null;
                        try {
                            // If the state lookup fails, status stays null and the path is
                            // skipped.
                            status = (String) StorageManager.class
                                    .getMethod("getVolumeState", String.class)
                                    .invoke(sm, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status != null && Environment.MEDIA_MOUNTED.equals(status)) {
                            list.add(path);
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        list.trimToSize();
        // Copied into an array in the order getVolumeList gave, which the callers rely on when
        // they pick index 0 or 1.
        String[] stockArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            stockArr[i] = list.get(i);
        }
        return stockArr;

    }

    /**
     * <p>获取内置、外置SD：总容量 - 剩余容量</p>
     *
     * @param context 传入的上下文
     * @return 已用容量
     */
    public static long getUsedStorage( Context context, String brand ) {
        long used = 0;
        String storagePath = getExternalStoragePath();
        String[] volumes;

        if (!TextUtils.isEmpty(storagePath)) {

            volumes = StorageUtils.getStorageVolumes(context);
            // Uses the same volume choice as getTotalStorage, with used = total - available for
            // the chosen path.
            if (volumes.length == 1) {
            } else if (volumes.length == 2) {
                // xiaomi needs to be distinguished...
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    if (StorageUtils.getTotalBytes(volumes[1]) == 0) {
                        used = StorageUtils.getTotalBytes(volumes[0])
                                - StorageUtils.getAvailableBytes(volumes[0]);
                    } else {
                        used = StorageUtils.getTotalBytes(volumes[1])
                                - StorageUtils.getAvailableBytes(volumes[1]);
                    }
                } else {
                    used = StorageUtils.getTotalBytes(volumes[0])
                            - StorageUtils.getAvailableBytes(volumes[0]);
                }
            }
        }
        return used;
    }

    /**
     * <p>根据手机存储目录获取单个存储目录的已用容量</p>
     *
     * @param path 手机存储目录
     * @return 已用容量
     */
    public static long getUsedBytes( String path ) {
        // getAvailableBytes gives 0 while primary external storage is not mounted, so in that case
        // this equals the total.
        return StorageUtils.getTotalBytes(path) - StorageUtils.getAvailableBytes(path);
    }


    /**
     * <p>获取外部存储目录的总容量</p>
     *
     * @return 外部存储总容量
     */
    public static long getExternalTotalBytes() {
        // When storage is not mounted the path is null, and getTotalBytes then returns 0.
        String path = getExternalStoragePath();
        return getTotalBytes(path);
    }


    /**
     * <p>返回外置存储目录的路径</p>
     */

    public static String getExternalStoragePath() {
        String path = null;
        // Any state other than mounted, including removed, leaves the path null.
        if (isExternalStorageMounted()) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
        }
        return path;
    }


    /**
     * <P>根据手机的存储目录获取统计信息</P>
     *
     * @param path 目录
     * @return 有效容量
     */
    public static long getAvailableBytes( String path ) {
        long availBytes = 0;
        // The mount check is on primary external storage whatever path is given; otherwise the
        // result is free blocks times block size.
        if (isExternalStorageMounted()) {
            StatFs stats = new StatFs(path);

            long blockSize = stats.getBlockSize();
            long capacity = stats.getAvailableBlocks();
            availBytes = blockSize * capacity;
        }
        return availBytes;
    }



    public static long getAvailableStorage( Context context, String brand ) {
        long available = 0;
        String storagePath = getExternalStoragePath();
        String[] volumes;

        if (!TextUtils.isEmpty(storagePath)) {
            volumes = StorageUtils.getStorageVolumes(context);
            // One volume returns the external total. With two volumes, the matched brand returns
            // the first volume's total only when the second reports a nonzero size, and other
            // brands return the second volume's total.
            if (volumes.length == 1) {
                available = getExternalTotalBytes();
            } else if (volumes.length == 2) {
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    if (StorageUtils.getTotalBytes(volumes[1]) != 0) {
                        available = StorageUtils.getTotalBytes(volumes[0]);
                    }
                } else {
                    available = StorageUtils.getTotalBytes(volumes[1]);
                }
            }
        }

        return available;
    }

    public static long getSecondaryUsedSpace(Context context, String brand) {
        long used = 0;
        String storagePath = getExternalStoragePath();
        String[] volumes;

        if (!TextUtils.isEmpty(storagePath)) {
            volumes = StorageUtils.getStorageVolumes(context);
            // One volume gives external total minus that volume's free space. With two, the
            // matched brand uses the first volume only when the second reports a nonzero size, and
            // other brands use the second volume.
            if (volumes.length == 1) {
                used = getExternalTotalBytes() - StorageUtils.getAvailableBytes(volumes[0]);
            } else if (volumes.length == 2) {
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    // xiaomi needs to be distinguished...
                    if (StorageUtils.getTotalBytes(volumes[1]) != 0) {
                        used = StorageUtils.getTotalBytes(volumes[0]) - StorageUtils.getAvailableBytes(volumes[0]);
                    }
                } else {
                    used = StorageUtils.getTotalBytes(volumes[1]) - StorageUtils.getAvailableBytes(volumes[1]);
                }
            }
        }
        return used;
    }

}

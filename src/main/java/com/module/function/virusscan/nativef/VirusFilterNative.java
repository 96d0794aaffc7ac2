package com.module.function.virusscan.nativef;

public class VirusFilterNative
{

    static
    {
        // Loaded once per class loader; this fails with UnsatisfiedLinkError if the library is
        // missing.
        System.loadLibrary("virusfilter-jni");
    }

    /**
     * 病毒库初始化
     * @param strDbPath 原始数据库路径
     * @param strDb 用于存放合并后的病毒库的路径
     * @param strCachePath 数据库缓存路径
     */
    public static native int InitVirusEngine(String strDbPath, String strDb,
            String strCachePath);

    /**
     * 判断文件是否为病毒
     * @param strFilePath 需要判断的文件路径
     */
    public static native String IsVirus(String strFilePath);
    
    /**
     * 释放病毒库
     */
    public static native void ReleaseVirusEngine();
    
    /**
     * 获取文件的hash值
     * @param strFilePath 路径
     */
    public static native long[] GetFileHash(String strFilePath);
    
    /**
     * 获取文件总数
     * @param strDir 路径
     * @param includeDir 是否包含文件夹
     * @param depth 目录深度
     * @return 文件总数
     */
    public static native long GetFileCount(String strDir, boolean includeDir, int depth);
    
    /**
     * 获取文件总数
     * @param strDir 路径
     * @return 文件总数
     */
    public static native long GetFileCount(String strDir);
    
    /**
     * 合并增量数据库
     * @param strOldDb 旧的病毒库
     * @param strDiffDb 增量病毒库
     * @param strNewDb 新的病毒库
     */
    public static native int CombineVirusDb(String strOldDb, String strDiffDb, String strNewDb);
    
    /**
     * Returns the version string of the given database file.
     */
    public static native String GetVirusVersion(String strDb);


}

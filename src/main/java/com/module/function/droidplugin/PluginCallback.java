package com.module.function.droidplugin;

public interface PluginCallback {
	/**
     * 安装或更新成功
     * @param packageName2 插件文件路径
     */
    void onSuccess(String packageName2);

    /**
     * 插件安装或更新失败回调
     * @param packageName2 插件文件路径
     */
    void onFail(String packageName2);

    /**
     * 验证插件是否已经安装
     * @param installed 是否已经安装
     */
    void onCheckInstalled(boolean installed);
}

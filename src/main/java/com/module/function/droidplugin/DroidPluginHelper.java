/*
 * Wraps a plugin manager behind one shared helper instance. Install, update and installed-check
 * requests each start a new thread that runs a task given this helper and a PluginCallback, so any
 * callbacks arrive on that background thread rather than the caller's. isPluginInstalled and
 * isPluginInitialized query the manager synchronously on the calling thread.
 */
package com.module.function.droidplugin;

import android.content.ServiceConnection;
import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import project.rising.log.Logger;

public class DroidPluginHelper {
	final static String TAG = DroidPluginHelper.class.getSimpleName();

	/**
	 * Created eagerly when the class loads; the field is public and not final, so getInstance
	 * returns whatever is currently assigned.
	 */
	public static DroidPluginHelper instance = new DroidPluginHelper();

	private DroidPluginHelper() {
	}

	public static DroidPluginHelper getInstance() {
		return instance;
	}

	public void unbindPluginService(ServiceConnection callback) {
		PluginManager.e().a(callback);
	}

	/**
	 * 安装下载的插件文件
	 * 
	 * @param pluginFilePath
	 *            插件的存放路径
	 */
	public void installPlugin(String pluginFilePath,
			final PluginCallback callback) {
		// Each call starts a fresh, unpooled thread, so repeated installs can run in parallel.
		new Thread(new InstallTask(this, pluginFilePath, callback)).start();

	}

	public boolean isErrorCode(int r) {
		// True only for exactly -100001; any other value, including other negatives, is not
		// treated as this code.
		return r == -100001;
	}

	/**
	 * 查询插件是否已经安装
	 * 
	 * @param pkg
	 *            包名
	 * @return 返回 true 已安装，false 未安装
	 */
	public boolean isPluginInstalled(String pkg) {
		try {
			// A non-null lookup result means installed; a RemoteException is logged and yields
			// false, so callers cannot tell a failed query from an absent plugin.
			if (PluginManager.e().a(pkg, 0) != null) {
				return true;
			} else {
				return false;
			}
		} catch (RemoteException e) {
			Logger.logError(TAG, e.getMessage());
			return false;
		}

	}

	/**
	 * 更新插件
	 * 
	 * @param updateFilePath
	 *            要更新的插件包路径
	 * @param callback
	 *            回调
	 */
	public void updatePlugin(final String updateFilePath,
			final PluginCallback callback) {
		new Thread(new UpdateTask(this, updateFilePath, callback)).start();

	}

	/**
	 * 返回插件容器是否已经初始化
	 * 
	 * @return true 已经初始化，false 没有初始化
	 */
	public boolean isPluginInitialized() {
		return PluginManager.e().d();
	}

	/**
	 * 异步查询插件是否已经安装
	 * 
	 * @param pkgName
	 *            包名
	 * @param callback
	 *            回调
	 */
	public void checkPluginInstalled(String pkgName,
			final PluginCallback callback) {
		// The task takes the callback before the package name, unlike the install and update
		// tasks.
		new Thread(new CheckTask(this, callback, pkgName)).start();
	}

}

/*
 * Drives the plugin through its lifecycle: check whether it is installed, apply a pending update
 * file, install a downloaded file, download it over HTTP, or open its main activity. startPlugin
 * begins the chain, which continues through onCheckInstalled, the HTTP onEvent steps and
 * onSuccess. At each step, the next action depends on which files exist on disk. The downloading
 * flag, progress and the single IInstallPluginListener are shared across these callbacks. execute
 * and network state 100 restart the chain with no listener.
 */
package com.module.function.droidplugin;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.module.base.connection.ConnectionEngine;
import com.module.base.connection.ConnectionListener;
import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.droidplugin.settings.FirstRunStore;
import project.rising.log.Logger;

import java.io.File;

public class DroidPluginEngine extends ModuleService implements
		ServiceConnection, ConnectionListener, HttpRequestListener,
		PluginCallback {
	private static final String TAG = DroidPluginEngine.class.getSimpleName();
	/**
	 * Listener of the current startPlugin call, which is null for restarts. When it is null,
	 * launchMainActivity does nothing and a finished download goes straight on to installation.
	 */
	private IInstallPluginListener listener4;

	private Context context;

	private FirstRunStore installer;

	private String pluginFilePath;
	private String updateFilePath;
	private boolean wifiOnly;
	private ConnectionEngine connectionEngine;
	/**
	 * Last download percentage, replayed to a new caller while a download is still running.
	 */
	private int progress;
	private long totalSize;
	/** 下载的临时文件路径 */
	String tempFilePath;
	/** 是否正在下载 */
	boolean downloading;

	public DroidPluginEngine(Context context) {
		super(context);
		this.context = context;
		// Every branch of the chain reads the three paths, so they must be set before startPlugin
		// runs.
		initPaths();
	}

	private void startDownload() {
		if (ConnectionEngine.isAnyNetworkConnected(context)) {
			// With a network up, WIFI_DISABLED is reported when a download is already running, or
			// when Wi-Fi is off and wifiOnly is false.
			if (!ConnectionEngine.isWifiConnected(context) && !wifiOnly || downloading) {
				if (listener4 != null) {
					listener4.onEvent(IInstallPluginListener$PluginEventType.WIFI_DISABLED, 0);
				}
			} else {
				// Results come back through onEvent, because the engine is the HTTP listener.
				new Thread(new PluginDownloadTask(this)).start();
			}
		} else {
			if (listener4 != null) {
				listener4.onEvent(IInstallPluginListener$PluginEventType.NET_DISABLED, 0);
			}
		}
	}

	@Override
	public void onDataStateChanged(int dataState) {

	}

	@Override
	public synchronized void onEvent(int code, HttpRequestListener.HttpMethod method, int step, Object obj) {
		// Step 0 carries the total size, step 1 the bytes received, and step 2 the outcome (code 0
		// for success, -3 for failure). Step 5 only clears the flag.
		switch (step) {
		case 0:
			// 回调开始下载事件
			Logger.logError(TAG,"开始下载：" + obj);
			totalSize = Long.parseLong(String.valueOf(obj));
			
			downloading = true;
			if (listener4 != null) {
				listener4.onEvent(IInstallPluginListener$PluginEventType.DOWNLOAD, 0);
			}
			break;
		case 1:
			Logger.logError(TAG,"进度：" + obj);
			// Example: 500000 of 2000000 bytes gives (500000/2000000)*100 = 25. This relies on
			// step 0 having set totalSize first.
			progress = (int) ((Float.parseFloat(String.valueOf(obj))/totalSize)*100);
			if (listener4 != null) {
				// 回调进度
				listener4.onEvent(IInstallPluginListener$PluginEventType.DOWNLOAD, progress);
			}
			break;
		case 2:
			if (code == -3) {
				Logger.logError(TAG,"下载异常");
				downloading = false;
				// 下载失败时回调
				if (listener4 != null) {
					listener4.onEvent(IInstallPluginListener$PluginEventType.DOWNLOAD, -1);
				}
				// Clearing the listener ends reporting for this run, and the next startPlugin
				// supplies a new one.
				listener4 = null;
			} else if (code == 0) {
				Logger.logError(TAG,"下载成功");
				downloading = false;
				File file = new File(tempFilePath);
				// The file appears at pluginFilePath only once it is complete, so
				// onCheckInstalled's existence check sees only finished downloads.
				file.renameTo(new File(pluginFilePath));
				// With a listener, 1000 reports completion and the caller decides what comes next.
				// Without one, installation starts at once through a fresh check.
				if (listener4 != null) {
					// 回调下载成功
					listener4.onEvent(IInstallPluginListener$PluginEventType.DOWNLOAD, 1000);
				} else {
					// 安装
					startPlugin(null, false);
				}
				listener4 = null;
			}
			break;
		case 5:
			downloading = false;
			break;
		}

	}

	@Override
	public void setListener(ListenerRegistry listener) {
		try {
			// Only the first registry is used. If construction throws, the exception is printed
			// and installer stays null.
			if (installer == null) {
				installer = new FirstRunStore(listener);

				listener.addListener(installer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost servicehost) {

	}

	public synchronized void startPlugin(IInstallPluginListener listener,
			boolean wifionly) {
		this.listener4 = listener;
		this.wifiOnly = wifionly;
		Logger.logError(TAG,"DroidPluginEngine:  startPlugin");
		if (DroidPluginHelper.getInstance().isPluginInitialized()) {
			Logger.logError(TAG,"DroidPluginEngine:  PluginInitialized");
			DroidPluginHelper.getInstance().checkPluginInstalled(
					"com.rising.rsbiller", this);
		} else {
			Logger.logError(TAG,"DroidPluginEngine:  addPluginToService");
			// The engine is passed as the ServiceConnection, and onServiceConnected runs the same
			// installed check.
			DroidPluginHelper.getInstance().unbindPluginService(this);
		}
	}

	@Override
	public void onSuccess(String packageName) {
		Logger.logError(TAG,"DroidPluginEngine:  success");
		// Both package files are deleted after an install or update succeeds, so the next check
		// neither reinstalls nor reapplies the update.
		if (new File(pluginFilePath).exists()) {
			new File(pluginFilePath).delete();
		}
		if (new File(updateFilePath).exists()) {
			new File(updateFilePath).delete();
		}
		launchMainActivity();
	}

	@Override
	public synchronized void onCheckInstalled(boolean installed) {
		Logger.logError(TAG,"DroidPluginEngine:  checkInstalled : " + installed);
		// Order of checks: installed with an update file leads to update, installed alone leads to
		// launch, a plugin file leads to install, and otherwise the code downloads or reports
		// progress.
		if (installed) {
			// 更新
			if (new File(updateFilePath).exists()) {
				Logger.logError(TAG,"DroidPluginEngine:  updatePlugin");
				DroidPluginHelper.getInstance().updatePlugin(updateFilePath, this);
			} else {
				launchMainActivity();
			}
		} else {
			if (new File(pluginFilePath).exists()) {
				// 安装
				Logger.logError(TAG,"DroidPluginEngine:  installPlugin");
				DroidPluginHelper.getInstance().installPlugin(pluginFilePath, this);
			} else {
				// While a download runs, a new caller gets the current progress instead of a
				// second download.
				if (downloading){
					if (listener4 != null){
						listener4.onEvent(IInstallPluginListener$PluginEventType.DOWNLOAD, progress);
					}
				} else {
					startDownload();
				}
			}
		}
	}

	@Override
	public void execute(Object... arg0) {
		if (installer == null) {
			// The last ListenerRegistry among the arguments is kept in the inherited listener
			// field. With none, setListener receives that field's current value.
			for (int i = 0; i < arg0.length; i++) {
				if (arg0[i] instanceof ListenerRegistry) {
					listener = (ListenerRegistry) arg0[i];
				}
			}
			setListener(listener);
		}
		connectionEngine = new ConnectionEngine(context, this);
		// The engine registers itself as a ConnectionListener before the first startPlugin.
		connectionEngine.startListening((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		startPlugin(null, false);
	}

	@Override
	public String[] getPermissions() {
		return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.INTERNET,
				Manifest.permission.INSTALL_PACKAGES };
	}

	/**
	 * 初始化插件文件路径
	 */
	public void initPaths() {
		// Example: for package com.example.app, pluginFilePath is
		// <cacheDir>/com.example.app/plugin/rsbiller and tempFilePath ends in rsbiller_temp. Both
		// always sit in the cache directory.
		String filePath = "/" + context.getPackageName() + "/plugin/";

		String path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ filePath;
		} else {
			path = context.getCacheDir() + filePath;
		}
		pluginFilePath = context.getCacheDir() + filePath + "rsbiller";
		tempFilePath = context.getCacheDir() + filePath + "rsbiller_temp";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The update file lives on external storage when it is mounted. Otherwise it lives in
			// the plugin's files directory inside the Plugin tree of this app's data directory.
			updateFilePath = path + "rsbiller_update";
		} else {
			updateFilePath = context.getFilesDir().getParentFile()
					.getAbsolutePath()
					+ "/Plugin/com.rising.rsbiller/data/com.rising.rsbiller/files"
					+ "/rsbiller_update";
		}
	}

	@Override
	public void onNetworkStateChanged(int state) {
		// A listener-less restart can begin a download or install with nothing reported.
		if (state == 100) {
			// 开始插件安装流程
			startPlugin(null, false);
		}
	}

	@Override
	public void onFail(String packageName2) {
		Logger.logError(TAG,"DroidPluginEngine:  fail");
	}

	public void launchMainActivity() {
		if(listener4 != null){
			// installer is dereferenced here, so setListener or execute must have created it.
			// onReady fires only while FirstRunStore still marks the first run.
			if (installer.isFirstIn()) {
				listener4.onReady();
				installer.setFirstIn(false);
			}
			Intent service = new Intent();
			service.setClassName("com.rising.rsbiller",
					"com.rising.rsbiller.activities.MainActivity");
			// The context need not be an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
			// start an activity from a non-activity context.
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(service);
			Logger.logError(TAG,"DroidPluginEngine:  FLAG_ACTIVITY_NEW_TASK");
		}
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		Logger.logError(TAG,"DroidPluginEngine:  onServiceConnected");
		// Resumes the chain that startPlugin deferred when the helper was not yet initialized.
		DroidPluginHelper.getInstance().checkPluginInstalled("com.rising.rsbiller", this);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		Logger.logError(TAG,  "DroidPluginEngine:  onServiceDisconnected");
	}
}

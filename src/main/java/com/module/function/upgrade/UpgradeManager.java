package com.module.function.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.module.base.registry.ListenerRegistry;
import com.module.base.upgrade.UpdateEngine;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.upgrade.config.UpgradeSettings;

import java.util.Date;

import project.rising.log.Logger;

/**
 * The upgrade module: checkUpdate fetches the update configuration (the listener hears
 * CONFINGURE_SUCESS or CONFINGURE_ERROR), checkAppUpdate and checkFeatureLibrary compare it with
 * what the phone has, addListener downloads the new application (in the background),
 * updateFeatureLibrary the newer feature files into files/feature/.
 */
public class UpgradeManager extends ModuleService {
	private Context context;
	private String platform;
	private String product;
	private UpgradeSettings settings;
	private UpgradeEngine engine;

	public UpgradeManager(Context context, String platform, String product) {
		super(context);
		this.context = context;
		this.platform = platform;
		this.product = product;
	}

	@Override
	public void setListener(ListenerRegistry registry) {
		try {
			settings = new UpgradeSettings(registry);
			registry.addListener(settings);
		} catch (Exception e) {
			Logger.logException("UpgradeManager", "setListener", e);
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void execute(Object... parameters) {
		for (Object parameter : parameters) {
			if (parameter instanceof ListenerRegistry && settings == null) {
				setListener((ListenerRegistry) parameter);
			}
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
	}

	/** Fetches the update configuration, on a thread of its own unless external is true. */
	public void checkUpdate(UpdateEngine.MUpdateListener listener, boolean external) {
		engine = new UpgradeEngine(context, platform, product, listener, external);
		engine.initConfigure(context, external);
	}

	/** The newer application version offered, or null when version is up to date. */
	public String checkAppUpdate(String version) {
		return engine != null && engine.hasAppUpdate(version) ? engine.getAppVersion() : null;
	}

	/**
	 * True when the feature library can be updated from the local versions ("RS01:5|RS02:7|");
	 * dir is the folder the new files are fetched into.
	 */
	public boolean checkFeatureLibrary(String versions, String dir) {
		return engine != null && engine.hasFeatureUpdate(versions, dir);
	}

	/**
	 * Downloads the new application to external storage on a thread of its own; listener hears
	 * the progress on the main thread, where the upgrade screens show it.
	 */
	public void addListener(final UpdateEngine.MUpdateListener listener) {
		final UpgradeEngine download = engine;
		final Handler main = new Handler(Looper.getMainLooper());
		download.setListener(new UpdateEngine.MUpdateListener() {
			@Override
			public void onUpdateState(final String message, final UpdateState state, final int current,
					final int total) {
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onUpdateState(message, state, current, total);
					}
				});
			}
		});
		download.setSavePath(true, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download.updateItems(new String[]{"application"});
			}
		}).start();
	}

	/** Moves the newer feature files into files/feature/ when the setting allows it. */
	public void updateFeatureLibrary(UpdateEngine.MUpdateListener listener) {
		if (settings.isAutoUpgradeFeatureLib()) {
			engine.setListener(listener);
			engine.setSavePath(false, null);
			engine.updateItems(new String[]{"feature"});
		}
	}

	/** The server folder of the feature files, where the splash images are too. */
	public String getConfig() {
		return engine == null ? null : engine.getFeatureUrl();
	}

	/** True when the last check was on another day of the month. */
	public boolean isDateChanged() {
		return new Date().getDate() != settings.getLastCheckDay();
	}

	public void setInterval(int dayOfMonth) {
		settings.setLastCheckDay(dayOfMonth);
	}
}

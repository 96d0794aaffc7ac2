/*
 * Hides and restores apps by disabling and enabling them through a root shell, keeping one record
 * per package in an AppGoneStore. setListener opens the store and the settings and registers both
 * with the registry. execute sets the package manager, and if the store is still missing it opens
 * it with a ListenerRegistry taken from its arguments, so execute must run before disablePackage
 * or enablePackage. scanInstalledApps runs HiddenAppScanner on a new thread to bring the records
 * in line with installed apps. Type 2 records are the hidden-app entries: hidePackage writes them
 * and getHiddenApps reads them.
 */
package com.module.function.apphidden;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootUtils;
import com.module.function.apphidden.storage.AppGoneInfo;
import com.module.function.apphidden.storage.AppGoneSettings;
import com.module.function.apphidden.storage.AppGoneStore;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;

import java.util.List;

import project.rising.log.Logger;

public class AppHiddenManager extends ModuleService {
	private Context context;
	private AppGoneStore appGoneStorage;
	private AppGoneSettings hiddenSettings;
	private PackageManager packageManager;

	public AppHiddenManager(Context context) {
		super(context);
		this.context = context;
	}

	public long addInfo(AppGoneInfo info) {
		return appGoneStorage.insert(info);

	}
	
	public long addPackage(String packageName) {
		// Removes the stored records for the package and returns deleteByPackage's result;
		// HiddenAppScanner calls it for packages that are no longer installed.
		return appGoneStorage.deleteByPackage(packageName);

	}
	
	public void scanInstalledApps(Context context) {
		Thread t=new Thread(new HiddenAppScanner(this,context));
		t.start();
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		// If either store fails to open, the exception is printed and that field stays null.
		try {
			appGoneStorage = new AppGoneStore("AppGoneTable",
					listener);
			listener.addListener(appGoneStorage);
			hiddenSettings = new AppGoneSettings(listener);
			listener.addListener(hiddenSettings);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void execute(Object... args) {
		packageManager = context.getPackageManager();
		if(appGoneStorage==null){
			// When several arguments are ListenerRegistry instances the last one wins; if none is,
			// the listener field already held is passed on.
			for (int i = 0; i < args.length; i++) {
				if(args[i] instanceof ListenerRegistry){
					 listener = (ListenerRegistry) args[i];
				}
			}
			this
				.setListener(listener);
		}
	}


	@Override
	public String[] getPermissions() {
		return new String[]
				{"android.permission.WRITE_EXTERNAL_STORAGE"
				,"android.permission.READ_EXTERNAL_STORAGE"};
	}

	

	public AppGoneSettings getHiddenSettings() {
		return hiddenSettings;
	}
	public void hidePackage(String packageName) {
		
		AppGoneInfo info=new AppGoneInfo();
		info.packageName=packageName;
		// Type 2 places the record in getHiddenApps. goneState starts at 1, the same value
		// enablePackage writes, and disablePackage later changes it to 0.
		info.type=2;
		info.goneState=1;
		info.timerState=0;
		addInfo(info);
	}


	public boolean disablePackage(AppGoneInfo info) {
		StringBuffer buff=new StringBuffer();
		buff.append("pm disable ").append(info.packageName);
		Log.d("apphidden", buff.toString());
		try {
			if(RootUtils.isServiceAvailable()){
				RootUtils.queryService(buff.toString());
				Intent intent=packageManager
				.getLaunchIntentForPackage(info.packageName);
				// A missing launch intent after pm disable is taken as proof that the app is
				// disabled, and only then is goneState set to 0, stored, and true returned.
				// Without the root service, or with a launch intent still present, the record is
				// left as it was and false is returned.
				if(intent==null){
					info.goneState=0;
					appGoneStorage.update(info);
					return true;
				}
			}
		} catch (Exception e) {
			Logger.logError(name, e.getMessage());
		}
		return false;
	}

	
	public List<AppGoneInfo> getHiddenApps( ) {
		return appGoneStorage.queryByType(2);
	}


	public boolean enablePackage(AppGoneInfo info) {
		
		StringBuffer buff=new StringBuffer();
		buff.append("pm enable ").append(info.packageName);
		
		Log.d("apphidden", buff.toString());
		
		try {
			if(RootUtils.isServiceAvailable()){
				RootUtils.queryService(buff.toString());
				Intent intent=packageManager
				.getLaunchIntentForPackage(info.packageName);
				int state=packageManager.getComponentEnabledSetting(intent.getComponent());
				// Success means the launcher component reports the default enabled state; any
				// exception, including one from looking up the launch intent or the state, is
				// logged and gives false.
				if(state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT){
					info.goneState=1;
					appGoneStorage.update(info);
					return true;
				}
			}
		} catch (Exception e) {
			Logger.logError(name, e.getMessage());
		}
		return false;
	}

	

	
	
}

/*
 * Shows a non-cancelable dialog about an installed app reported as a virus, offering uninstall or
 * ignore. onCreate reads the virus_name, virus_path, install_name and lable_name extras, and
 * finishes at once if any of the first three is empty. A virus name in knownVirusNames adds a risk
 * line to the message; any other name adds the path instead. While resumed, a receiver for
 * "rising_uninstall" closes the screen. uninstallPackage removes the package through
 * SettingsHelper when available, otherwise through PhoneInfo, then finishes.
 */
package project.rising.ui.activity.virus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.settings.SettingsHelper;
import com.module.function.virusscan.VirusEngine;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * 安装程序捕捉类<br>
 */
public class ScanAppInstallActivity extends Activity {

	/** 服务接收类 */
	ScanAppInstallActivity$mServiceReceiver receiver;
	
	/** 当前的Activity实例 */
	Activity activity;
	
	/** 应用程序环境 */
	private static Context appContext;
	
	/** 应用安装名称 */
	String installName;
	
	/** 已知病毒名称 */
	private String [] knownVirusNames =
		{
			"A.Privacy.TunkooScan.a",
			"A.Privacy.TunkooScan.b",
			"A.Privacy.hctcomunter.a",
			"a.privacy.dataservice.a"
		};
	
	/**
	 * 卸载应用<br>
	 * @param packageName
	 */
	public void uninstallPackage(String packageName){
		// A null package name just closes the screen.
		if(packageName == null){
			activity.finish();
		}else{
			// Errors from SettingsHelper are logged, and the activity still finishes.
			if(SettingsHelper.isAvailable()){
				try {
					SettingsHelper.uninstallPackage(packageName);
				} catch (Exception e) {
					Logger.logError("ScanAppInstallActivity", "Exception", e);
				}
			}else{
				PhoneInfo.uninstallApp(appContext,packageName);
			}
			activity.finish();
		}
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The static appContext holds this activity; the dialog builder and PhoneInfo.uninstallApp
		// use it.
		appContext=this;
		activity=this;
		Intent intent = getIntent();

		String virusName=VirusEngine.getVirusDisplayName(intent.getStringExtra("virus_name"));
		String virusPath = intent.getStringExtra("virus_path");
		
		installName=intent.getStringExtra("install_name");
		
		String packageName = intent.getStringExtra("lable_name");
		/* 验证tag */
		if(virusName.length() <= 0 || virusPath.length() <= 0 || installName.length() <= 0) {
			finish();
			return;
		}
		/*检测风险内容*/
		boolean containVirusName = false;
		String riskContent = "";
		// Matches ignore case, so "a.privacy.tunkooscan.a" matches the first entry.
		for(int i = 0 ;i < knownVirusNames.length;i++){
			if(virusName.equalsIgnoreCase(knownVirusNames[i])){
				riskContent=getString(R.string.scan_install_virus_found_risk_message,packageName);
				containVirusName=true;
				break;
			}

		}
		
		String messageBody = "";
		/*从风险库中判断*/
		if( containVirusName )
		{
			messageBody = getString(R.string.scan_install_virus_found_package_name_prompt) + packageName+"\n"+
			getString(R.string.scan_install_virus_found_name_prompt) + virusName + "\n"+
			getString(R.string.scan_install_virus_found_risk_prompt) +riskContent;
		}
		else{
			messageBody = getString(R.string.scan_install_virus_found_package_name_prompt) + packageName+"\n"+
			getString(R.string.scan_install_virus_found_name_prompt) + virusName + "\n"+
			getString(R.string.scan_install_virus_found_path_prompt) + virusPath;
		}
		
		
	
		
		CustomDialogBuilder cdb = new CustomDialogBuilder(appContext);
		cdb.setTitleResource(R.string.scan_install_virus_found_prompt);
		cdb.setMessage(messageBody);
		cdb.setPositiveButton(getString(R.string.scan_virus_uninstall_prompt),new UninstallClickListener(this));
		cdb.setNegativeButton(getString(R.string.scan_virus_ignore_prompt),  new IgnoreClickListener(this));
		
		CustomDialog  cd = cdb.create();
		// Not cancelable, so the dialog closes only through one of its two buttons.
		cd.setCancelable(false);
		cd.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		try {
			this.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// the receiver may already have unregistered itself
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// A new receiver is registered on each resume and unregistered in onPause, so
			// registrations do not pile up.
			IntentFilter filter = new IntentFilter("rising_uninstall");
			receiver = new ScanAppInstallActivity$mServiceReceiver(this);
			this.registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.getStackTrace();
		}
		super.onResume();
		
		
	}

}

/*
 * Shows a non-cancelable dialog built from the app label and the normalized virus name taken from
 * the intent, with InstallConfirmListener and InstallCancelListener on its two buttons. installApp
 * either passes the file to RootUtils.stopRisingProcess when the root service is available, or
 * calls PhoneInfo.uninstallApp, and then finishes. While resumed, a receiver for the
 * "rising_uninstall" action closes the activity.
 */
package project.rising.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.root.RootUtils;
import com.module.function.virusscan.VirusEngine;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

public class ScanAppInstallActivity extends Activity {
	String installName;
	
	// 广播更新UI
	ScanAppInstallActivity$mServiceReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		final String virusName = VirusEngine.normalizeVirusName(intent.getStringExtra("virus_name"));
		intent.getStringExtra("virus_path");
		installName = intent.getStringExtra("install_name");
		String apnName = intent.getStringExtra("lable_name");
		
		// Both extras must be present. An empty virus name or install name finishes the activity
		// before any dialog is built.
		if(virusName.length() <= 0 || installName.length() <= 0){
			finish();
			return;
		}
		
		String exitword = getString(R.string.scan_app_install_tip) + apnName
						+ "\n" + getString(R.string.scan_file_exist_virus) + virusName;
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(exitword);
		// The negative button shows the "yes" text and is wired to InstallConfirmListener, while
		// the positive button shows "no" and is wired to InstallCancelListener.
		builder.setNegativeButton(this.getString(R.string.scan_app_install_yes),
				new InstallConfirmListener(this));
		builder.setPositiveButton(this.getString(R.string.scan_app_install_no),
				new InstallCancelListener(this));
		CustomDialog dialog = builder.create();
		// Not cancelable, so back or an outside touch cannot dismiss it; one of the two buttons
		// must be chosen.
		dialog.setCancelable(false);
		dialog.show();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void installApp(String apkFile)
	{
		if(apkFile == null)
		{
			finish();
		}
		else
		{
			// Any exception from the availability check is treated as no root, which sends the
			// call to PhoneInfo.uninstallApp.
			boolean isRoot = true;
			
			try
			{
				isRoot = RootUtils.isServiceAvailable();
			}
			catch(Exception e)
			{
				Logger.logError("ScanAppInstallActivity", e.getMessage());
				isRoot = false;
			}
			
			if(isRoot)
			{
				try
				{
					RootUtils.stopRisingProcess(apkFile);
				}
				catch(Exception e)
				{
					Logger.logException("ScanAppInstallActivity", "Exception", e);
				}
			}
			else
			{
				PhoneInfo.uninstallApp(this, apkFile);
			}

			// Both branches finish afterwards; a failure in stopRisingProcess is only logged.
			finish();
		}
	}
	
	private String []uninstallPackages =  { 
			"A.Privacy.TunkooScan.a",
			"A.Privacy.TunkooScan.b",
			"A.Privacy.hctcomunter.a",
			"a.privacy.dataservice.a",
			};

	@Override
	public void onPause() {
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException ex) {
			// the receiver may already have unregistered itself
		}
		super.onPause();
	}

	@Override
	public void onResume() {

		try {
			// A new receiver is created on every resume and stored in the field, so onPause and
			// the receiver itself unregister the same instance.
			IntentFilter filter = new IntentFilter(
					"rising_uninstall");
			receiver = new ScanAppInstallActivity$mServiceReceiver(this);
			registerReceiver(receiver, filter);
		} catch (Exception ex) {
			ex.getStackTrace();
		}

		super.onResume();
	}
}

/*
 * Full-screen activity that asks the user whether to uninstall a newly installed app flagged as a
 * virus, using the name, path and package passed as intent extras. Choosing uninstall starts the
 * uninstall of install_name, while choosing ignore closes the activity. A receiver registered in
 * onResume also closes the activity when the "rising_uninstall" broadcast arrives, and it
 * unregisters itself at that point. onDestroy therefore unregisters it only if it is still set.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import project.rising.Function.Common;

public class VirusPrompt extends BaseActivity {

	/**
	 * Held so the dialog listeners and the receiver can reach this activity.
	 */
	Activity mActivity;
	String mInstallName;
	boolean mWillUninstallApp = false;	
	mServiceReceiver mReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mActivity = this;
		
		Intent intent = getIntent();
		String virusName = intent.getStringExtra("virus_name");
		String virusPath = intent.getStringExtra("virus_path");
		mInstallName = intent.getStringExtra("install_name");
		
		if(virusName.length() <= 0 || virusPath.length() <= 0 || mInstallName.length() <= 0){
			finish();
			return ;
		}
		
		String prompt = getString(R.string.scan_install_virus_found_name_prompt) + ": " + virusName + "\n"
		+ getString(R.string.scan_install_virus_found_path_prompt) + ": " + virusPath;
		
		new AlertDialog.Builder(this)
        .setTitle(R.string.scan_install_virus_found_prompt)
        .setMessage(prompt)
		.setPositiveButton(R.string.scan_virus_uninstall_prompt, new DialogInterface.OnClickListener() {
		     
			 public void onClick(DialogInterface dialog, int which) { 
			    // The activity is not finished here; the receiver finishes it when the broadcast
			    // comes.
			    Common.uninstallApp(mActivity, mInstallName);
		     }	
		})
		.setNegativeButton(R.string.scan_virus_ignore_prompt, new DialogInterface.OnClickListener() {
		     
			 public void onClick(DialogInterface dialog, int which) { 
				
				 // Finishing unregisters the receiver in onDestroy.
				 mWillUninstallApp = true;
				 mActivity.finish();
			     }
			})
		.show();
	    
	}
	
/**
 * A receiver is registered on the first resume, listening for the "rising_uninstall" broadcast; it
 * stays registered while the uninstaller pauses this activity.
 */
protected void onResume() {
		
		try
		{
			IntentFilter mFilter01 = new IntentFilter("rising_uninstall");
			// The null check stops repeated resumes from registering a second receiver.
			if (mReceiver == null) {
			mReceiver = new mServiceReceiver();
			registerReceiver(mReceiver, mFilter01);
			}
			
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}
		
		super.onResume();
	}
	
	protected void onDestroy() {
		
		// The receiver registered in onResume is unregistered here, unless it already
		// unregistered itself when the broadcast arrived.
		if (this.mReceiver != null) {
			unregisterReceiver(this.mReceiver);
			this.mReceiver = null;
		}
		
		super.onDestroy();
	}
	public class mServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try
			{
				// A broadcast without extras leaves bundle null; the resulting exception is caught
				// and the activity stays open.
				Bundle bundle = intent.getExtras();

				bundle.getString("uninstall_flag");
				mActivity.finish();
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
			catch(Exception e)
			{
				e.getStackTrace();	
			}
					
		}
	};	
}

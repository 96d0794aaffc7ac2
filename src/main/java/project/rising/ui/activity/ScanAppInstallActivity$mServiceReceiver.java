package project.rising.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends its activity when a broadcast arrives: on any intent it unregisters the activity's current
 * receiver and finishes the activity, and it swallows any exception.
 */
public class ScanAppInstallActivity$mServiceReceiver  extends BroadcastReceiver{
	final ScanAppInstallActivity activity;
	
	public ScanAppInstallActivity$mServiceReceiver(ScanAppInstallActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// Once this unregisters, the later unregister in onPause throws
			// IllegalArgumentException, which onPause catches.
			activity.unregisterReceiver(activity.receiver);
			activity.finish();
		}catch(Exception ex){
			ex.getStackTrace();
		}
		
		
	}
}

/*
 * Broadcast receiver that, on any intent it gets, finishes the owning ScanAppInstallActivity and
 * unregisters itself; any exception is ignored. The activity registers it in onResume and
 * unregisters it in onPause.
 */
package project.rising.ui.activity.virus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 服务接收类<br>
 */
public class ScanAppInstallActivity$mServiceReceiver extends BroadcastReceiver {

	/** 当前Activity引用 */
	final ScanAppInstallActivity activity;

	public ScanAppInstallActivity$mServiceReceiver(ScanAppInstallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		try {
			activity.activity.finish();
			activity.unregisterReceiver(activity.receiver);
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

}

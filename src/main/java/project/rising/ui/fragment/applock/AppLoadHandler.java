/*
 * Runs the end of an app-list load on the looper it was created on: message 100 from LoadAppsTask
 * dismisses the loading dialog and refreshes the list and the locked count. On API 21 or later it
 * also asks for usage access when PhoneInfo reports it missing.
 */
package project.rising.ui.fragment.applock;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.module.base.phoneinfo.PhoneInfo;

import project.rising.ui.fragment.base.BaseFragment;
import project.rising.R;

class AppLoadHandler extends Handler
{
	final SecurityAppLockFragment fragment;
	
	AppLoadHandler(SecurityAppLockFragment fgm)
	{
		fragment = fgm;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			if (fragment.loadingDialog2 != null) {
				fragment.loadingDialog2.dismiss();
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.updateCountText();
			
	        if(Build.VERSION.SDK_INT >= 21)
	        {
	            if(!PhoneInfo.hasUsageStatsPermission(fragment.context))
	            {
	                // The prompt appears after each load while access is missing, and its confirm
	                // button is handled by UsageAccessClickListener.
	                BaseFragment.showConfirmDialog(fragment.context, fragment.getResources().getString(R.string.prompt),
	                    fragment.getResources().getString(R.string.dialog_prompt_content), "开启",
	                    fragment.getResources().getString(R.string.cancel), new UsageAccessClickListener(this));
	            }
	        }
	        
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}

/*
 * Click handler for the action buttons of one row in the move fragment's system app list. It first
 * closes the fragment's dialog when one is showing. It then reads the clicked view's Integer tag
 * to choose an action for the adapter's current app: 0 launches it, 1 opens its settings, and 2
 * makes a home-screen shortcut with its icon.
 */
package project.rising.ui.fragment.appmgr;

import android.graphics.Bitmap;
import android.view.View;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.util.ShortcutUtil;

import project.rising.log.Logger;

class SystemMoveClickListener implements View.OnClickListener {
	final SoftwareMoveFragment$SystemListAdapter adapter;
	SystemMoveClickListener(SoftwareMoveFragment$SystemListAdapter paramSoftwareMoveFragment$SystemListAdapter){
		adapter = paramSoftwareMoveFragment$SystemListAdapter;
	}
	
	public void onClick(View view) {
		if(adapter.fragment.dialog!=null){
			adapter.fragment.dialog.dismiss();
		}
		// Tags other than 0 to 2 do nothing, while a missing or non-Integer tag fails at the
		// unboxing cast.
		switch ((Integer) view.getTag()) {
        case 0: 
			PhoneInfo.launchApp(adapter.fragment.context, adapter.appData.packageName);
			break;
		case 1:
			PhoneInfo.openAppSettings(adapter.fragment.context, adapter.appData.packageName);
			break;
		case 2:
			Bitmap bitmap1=adapter.fragment.loadAppIcon(adapter.appData.packageName);
			// No shortcut is made when the icon cannot be loaded.
			if(bitmap1!=null){
				Logger.logError("", "===createShortCut "+adapter.appData.appName+" "+bitmap1);
				ShortcutUtil.createShortcut(adapter.fragment.context, adapter.appData.appName, adapter.appData.packageName, bitmap1);
			}
			break;
		}
	}
	
}

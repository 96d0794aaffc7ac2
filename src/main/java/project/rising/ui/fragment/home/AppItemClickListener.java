/*
 * Routes taps on the HmAppFragemt grid by comparing the tapped FunctionInfo's description resource
 * with entries of FunctionResources.orderIds. Entries 3, 6 and 7 open FunctionContentActivity for
 * a result, entry 13 starts a plugin through the fragment's plugin engine, and any other item
 * starts its own target class. The fragment's prefs, context and pluginEngine are read directly,
 * and the tapped position is stored back on the fragment.
 */
package project.rising.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.model.FunctionInfo;
import project.rising.ui.model.FunctionResources;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final HmAppFragemt fragment;

	AppItemClickListener(HmAppFragemt fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		FunctionInfo info = (FunctionInfo) parent.getItemAtPosition(position);
		if (info.getDescRes() == FunctionResources.orderIds[3] || info.getDescRes() == FunctionResources.orderIds[6] || info.getDescRes() == FunctionResources.orderIds[7]) {
			// pendingInstall is overwritten with the PrivacyGesturePwd preference. Only entry 3
			// with that flag set takes the privacy path (content type 2); entries 6 and 7, or
			// entry 3 without the flag, get content type 4 with the position as "flag".
			fragment.pendingInstall = fragment.prefs.getBoolean("PrivacyGesturePwd", false);
			if (info.getDescRes() == FunctionResources.orderIds[3] && fragment.pendingInstall) {
				Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
				intent.putExtra("isFromPrivacy", true);
				intent.putExtra("FunctionContentType", 2);
				fragment.startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
				intent.putExtra("flag", position);
				intent.putExtra("FunctionContentType", 4);
				fragment.startActivityForResult(intent, 0);
			}
		} else if(info.getDescRes() == FunctionResources.orderIds[13]){
			// Paths are set up before starting, and false is passed here, whereas the Wi-Fi retry
			// in RetryClickListener passes true.
			fragment.pluginEngine.initPaths();
			fragment.pluginEngine.startPlugin(fragment, false);
		}else {
			// The intent is only built and started when the item has a target class.
			if (info.getTargetClass() != null) {
				Intent intent = new Intent(fragment.context, info.getTargetClass());
				intent.putExtra("FunctionType", info.getDescRes());
				fragment.startActivity(intent);
			}
		}
		// Recorded for every tap, including a tap on an item with no target class that starts
		// nothing.
		fragment.selectedIndex = position;
	}
}

/*
 * Handles package add and remove broadcasts. On an add it starts ServerEngine with the package
 * name under "installed". On a remove it sends a "rising_uninstall" broadcast with uninstall_flag
 * set to true.
 */
package project.rising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AppInstalledWatcher extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI of a package broadcast has the form package:<name>, so its scheme-specific
		// part is the bare package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		String action = intent.getAction();
		Log.e("Install str1",packageName);
		if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			Intent intservstart = new Intent(context,ServerEngine.class);
			Bundle bundle = new Bundle();
			bundle.putString("installed", packageName);
			intservstart.putExtras(bundle);
			context.startService(intservstart);
		}
		else if("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())){
			Intent uninstalIntent = new Intent("rising_uninstall");
			uninstalIntent.putExtra("uninstall_flag", true);
			context.sendBroadcast(uninstalIntent);
		}
	}

}

/*
 * Confirm action of the usage-access prompt: opens the system usage access settings screen through
 * the fragment's context, then closes the dialog.
 */
package project.rising.ui.fragment.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class UsageAccessClickListener implements DialogInterface.OnClickListener
{
	final AppLoadHandler handler;
	
	UsageAccessClickListener(AppLoadHandler usagehandler)
	{
		handler = usagehandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
	    // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an Activity.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    handler.fragment.context.startActivity(intent);
	    dialog.dismiss();
	}
}

/*
 * On any broadcast it receives, starts the ServerEngine and NetTrafficWatcher services. It opens a
 * StoreDb for the duration of the call and closes it before returning.
 */
package project.rising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import project.rising.Function.StoreDb;

public class AutoStartWatcher extends BroadcastReceiver {
	private StoreDb mDb = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mDb = new StoreDb(context);
		Intent mBootIntent = new Intent(context, ServerEngine.class);
		mBootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(mBootIntent);
		Intent netIntent = new Intent(context, NetTrafficWatcher.class);
		mBootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(netIntent);
		mDb.close();
	}
}

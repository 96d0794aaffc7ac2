/*
 * Links the controller to UpgradeService. On connect it wraps the binder as IUpgradeService,
 * stores it on the controller and registers the controller's callback stub. On disconnect it
 * clears the controller's serviceIntent.
 */
package project.rising.ui.upgrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import project.rising.service.IUpgradeService$Stub;

class UpgradeServiceConnection implements ServiceConnection {
final UpgradeDialogController owner;
		
		UpgradeServiceConnection(UpgradeDialogController owner) {
			this.owner = owner;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			owner.service = IUpgradeService$Stub.asInterface(service);
			// A RemoteException from registering is only logged, leaving service set with no
			// callback registered.
			try {
				owner.service.registerCallback(owner.callback);

			} catch (RemoteException e) {
				Log.e("", "", e);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			owner.serviceIntent = null;
		}
	}

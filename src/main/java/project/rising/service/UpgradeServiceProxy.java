/*
 * Binder proxy for IUpgradeService with two calls: registerCallback as code 1 and
 * unregisterCallback as code 2. Each sends the callback's binder after the interface token and
 * blocks until the remote side replies.
 */
package project.rising.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpgradeServiceProxy implements IUpgradeService {

	private IBinder remote;

	UpgradeServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void registerCallback(IUpgradeCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("project.rising.service.IUpgradeService");

			// A null callback goes out as a null binder, so the remote side receives null instead
			// of this method throwing.
			data.writeStrongBinder((callback == null) ? null : callback
					.asBinder());
			this.remote.transact(1, data,
					reply, 0);

			// readException rethrows any exception raised remotely, and finally recycles both
			// parcels either way.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void unregisterCallback(IUpgradeCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("project.rising.service.IUpgradeService");
			// Sends callback.asBinder() exactly as registerCallback does; only code 2 differs.
			data.writeStrongBinder((callback == null) ? null : callback
					.asBinder());
			this.remote.transact(2, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}

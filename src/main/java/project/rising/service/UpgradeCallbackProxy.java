/*
 * Delivers an upgrade result to a remote IUpgradeCallback as transaction 1, blocks until the reply
 * arrives, and recycles both parcels afterwards.
 */
package project.rising.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpgradeCallbackProxy implements IUpgradeCallback {

	private IBinder remote;

	UpgradeCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void onUpgradeResult(String version, int result, String err)
			throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			// version, result and err are written in this order after the token, and the reading
			// side must read them in the same order; writeString accepts null strings.
			data.writeInterfaceToken("project.rising.service.IUpgradeCallback");
			data.writeString(version);
			data.writeInt(result);
			data.writeString(err);
			this.remote.transact(1, data,
					reply, 0);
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

}

/*
 * Sends IRisingRespondCallback.onResult across a binder. The level is written after the interface
 * token, and the call goes out as transaction code 1 and waits for the reply.
 */
package project.rising.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RespondCallbackProxy implements IRisingRespondCallback {
    private IBinder remote;

    RespondCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onResult(int level) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("project.rising.service.IRisingRespondCallback");
            data.writeInt(level);
            // Flags 0 makes the call block until the other side replies. readException then
            // rethrows any exception that side reported, and finally recycles both parcels either
            // way.
            this.remote.transact(1, data, reply, 0);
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

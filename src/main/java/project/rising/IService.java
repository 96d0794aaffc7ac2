package project.rising;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of NetTrafficWatcher: a client registers an ICallback that is given the
 * traffic counters on each sample. Stub receives the call and Proxy sends it, as in ICallback.
 */
public interface IService extends IInterface {
	void registerCallback(ICallback callback) throws RemoteException;

	void unregisterCallback(ICallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IService {
		private static final String DESCRIPTOR = "project.rising.IService";
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IService) {
				return (IService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerCallback:
			case TRANSACTION_unregisterCallback:
				data.enforceInterface(DESCRIPTOR);
				ICallback callback = ICallback.Stub.asInterface(data.readStrongBinder());
				if (code == TRANSACTION_registerCallback) {
					registerCallback(callback);
				} else {
					unregisterCallback(callback);
				}
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public void registerCallback(ICallback callback) throws RemoteException {
				call(TRANSACTION_registerCallback, callback);
			}

			public void unregisterCallback(ICallback callback) throws RemoteException {
				call(TRANSACTION_unregisterCallback, callback);
			}

			private void call(int code, ICallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback == null ? null : callback.asBinder());
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}

/*
 * Client-side binder proxy for IRisingDaemonService. Each method takes two parcels from the pool
 * and writes the interface token and any arguments. It calls transact with a fixed code and flags
 * 0, so the call blocks until the remote side replies. readException rethrows a remote exception;
 * otherwise any return value is read, and both parcels are recycled in finally. Codes 1 to 13 are
 * used, one per method, and must match what the receiving stub dispatches on; booleans travel as
 * int 1 or 0.
 */
package project.rising.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class RisingDaemonServiceProxy implements IRisingDaemonService {
	/**
	 * The binder that every call is sent to; asBinder also returns it.
	 */
	private IBinder remote;

	RisingDaemonServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public List<String> getFileList( int statusCode) throws RemoteException {
		List<String> result = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			// The token leads every request, so the receiving side can match the interface before
			// it reads any arguments.
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			data.writeInt(statusCode);

			this.remote.transact(6, data, reply, 0);
			reply.readException();
			
			// createStringArrayList returns null when the remote side wrote a null list, so result
			// can be null even without an exception.
			result = reply.createStringArrayList();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public void cancelScan() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			// No arguments follow the token; code 3 alone selects the request.
			this.remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void unregisterCallback(IRisingRespondCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			// A null callback is sent as a null binder instead of failing here; the receiver
			// decides how to treat it.
			data.writeStrongBinder((callback != null) ? callback.asBinder()
					: null);

			this.remote.transact(2, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			// true becomes 1 and false 0, which matches how isScanning and isRunning decode their
			// replies with != 0.
			data.writeInt((enabled) ? 1 : 0);
			this.remote.transact(11, data, reply, 0);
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
	public int getFileCount( int typeCode) throws RemoteException {
		int result = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			data.writeInt(typeCode);

			// If the remote side reported an exception, readException throws before readInt, so
			// result is only read on success.
			this.remote.transact(7, data, reply, 0);
			reply.readException();

			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public void startScan() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			this.remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerCallback(IRisingRespondCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			// Same encoding as unregisterCallback; only the code, 1 here and 2 there, tells the
			// two requests apart.
			data.writeStrongBinder((callback != null) ? callback.asBinder()
					: null);

			this.remote.transact(1, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setAutoMode(boolean param) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			data.writeInt((param) ? 1 : 0);
			// The flag goes out as 1 or 0 under code 13.
			this.remote.transact(13, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isScanning() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			this.remote.transact(8, data, reply, 0);
			reply.readException();

			// The int is read inside try, so the return value is taken before finally recycles
			// reply.
			boolean result = reply.readInt() != 0;
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getProgress() throws RemoteException {
		int result = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");

			this.remote.transact(4, data, reply, 0);
			reply.readException();

			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public void startMonitor() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			// startMonitor and stopMonitor carry no arguments and differ only in code, 9 versus
			// 10.
			this.remote.transact(9, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stopMonitor() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			this.remote.transact(10, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isRunning() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		// 将在远程进程，进行了进程同步处理
		try {
			data.writeInterfaceToken("project.rising.service.IRisingDaemonService");
			this.remote.transact(12, data, reply, 0);
			reply.readException();

			// Any nonzero int reads as true; for example, a reply of 2 still yields true.
			boolean result = (reply.readInt() != 0);
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}

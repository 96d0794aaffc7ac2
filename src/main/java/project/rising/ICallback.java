/*
 * Defines a Binder interface with one call, getFlowValues, that carries two int values across
 * processes. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps the binder in Proxy. Proxy writes the interface token and both ints into a
 * Parcel and sends them under TRANSACTION_getFlowValues. Stub.onTransact checks the token, reads
 * the ints in the same order and calls the implementation.
 */
package project.rising;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void getFlowValues(int gprsFlowValues, int wiFlowValues)
            throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "project.rising.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, so callers must check the result before using it.
         */
        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICallback) {
                return (ICallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getFlowValues: {
                // Throws SecurityException if the sender wrote a different descriptor token.
                data.enforceInterface(DESCRIPTOR);
                // The read order must match Proxy's write order: gprsFlowValues first, then
                // wiFlowValues.
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                getFlowValues(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void getFlowValues(int gprsFlowValues, int wiFlowValues)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(gprsFlowValues);
                    _data.writeInt(wiFlowValues);
                    // Flags 0 makes this a blocking two-way call. readException then rethrows any
                    // exception the receiving side reported.
                    mRemote.transact(Stub.TRANSACTION_getFlowValues, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only custom transaction code, the first user transaction id, and Stub and
         * Proxy must agree on it.
         */
        static final int TRANSACTION_getFlowValues = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}

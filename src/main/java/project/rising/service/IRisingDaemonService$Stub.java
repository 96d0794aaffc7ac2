/*
 * Server side of the daemon's Binder interface: incoming transactions are decoded here and passed
 * to the abstract IRisingDaemonService methods that DaemonBinder implements. For a binder in the
 * same process, asInterface returns the local object; otherwise it returns a
 * RisingDaemonServiceProxy. Every transaction checks the interface token, calls one method, and
 * writes a no-exception marker followed by any result. The codes and argument order must therefore
 * agree with what the proxy writes.
 */
package project.rising.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class IRisingDaemonService$Stub extends Binder
  implements IRisingDaemonService
{
  public IRisingDaemonService$Stub()
  {
    // Registers this object under the descriptor so that queryLocalInterface in asInterface finds
    // it within the same process.
    attachInterface(this, "project.rising.service.IRisingDaemonService");
  }

  public static IRisingDaemonService asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("project.rising.service.IRisingDaemonService");
    if ((iin != null) && ((iin instanceof IRisingDaemonService)))
      return (IRisingDaemonService)iin;
    // A binder from another process has no local interface, so calls go through a proxy that packs
    // them into transactions.
    return new RisingDaemonServiceProxy(obj);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Codes map as 1 register, 2 unregister, 3 cancelScan, 4 getProgress, 5 startScan, 6
    // getFileList, 7 getFileCount, 8 isScanning, 9 startMonitor, 10 stopMonitor, 11 setEnabled, 12
    // isRunning and 13 setAutoMode; unknown codes go to Binder's default handling.
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION:
      reply.writeString("project.rising.service.IRisingDaemonService");
      return true;
    case 6:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      List<String> _result = getFileList(data.readInt());
      reply.writeNoException();
      reply.writeStringList(_result);
      return true;
    case 4:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      int _result_1 = getProgress();
      reply.writeNoException();
      reply.writeInt(_result_1);
      return true;
    case 7:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      // Example: code 7 with int 2 in data calls getFileCount(2), and the reply carries the
      // no-exception marker followed by the count.
      int _result_2 = getFileCount(data.readInt());
      reply.writeNoException();
      reply.writeInt(_result_2);
      return true;
    case 3:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      cancelScan();
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      startScan();
      reply.writeNoException();
      return true;
    case 8:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      boolean _result_5 = isScanning();
      reply.writeNoException();
      // Booleans travel as ints, 1 for true and 0 for false; the setters below treat any non-zero
      // int as true.
      reply.writeInt(_result_5 ? 1 : 0);
      return true;
    case 1:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      // A null binder from the caller becomes a null callback, which DaemonBinder ignores.
      registerCallback(IRisingRespondCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      unregisterCallback(IRisingRespondCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 11:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      setEnabled(data.readInt() != 0);
      reply.writeNoException();
      return true;
    case 13:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      setAutoMode(data.readInt() != 0);
      reply.writeNoException();
      return true;
    case 12:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      boolean _result_6 = isRunning();
      reply.writeNoException();
      reply.writeInt(_result_6 ? 1 : 0);
      return true;
    case 9:
      data.enforceInterface("project.rising.service.IRisingDaemonService");
      startMonitor();
      reply.writeNoException();
      return true;
    // Code 10 has an empty case that leaves the switch and reaches the stopMonitor call below;
    // every other case returns inside the switch.
    case 10:
    }
    data.enforceInterface("project.rising.service.IRisingDaemonService");
    stopMonitor();
    reply.writeNoException();
    return true;
  }
}

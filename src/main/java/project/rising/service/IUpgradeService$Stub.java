/*
 * Server side of the upgrade Binder interface, which UpgradeBinder implements: transaction 1
 * registers an IUpgradeCallback and transaction 2 unregisters one, each read from the parcel as a
 * binder. asInterface returns the local object within the same process and an UpgradeServiceProxy
 * for a remote one.
 */
package project.rising.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IUpgradeService$Stub extends Binder
  implements IUpgradeService
{
  public IUpgradeService$Stub()
  {
    attachInterface(this, "project.rising.service.IUpgradeService");
  }

  public static IUpgradeService asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("project.rising.service.IUpgradeService");
    if ((iin != null) && ((iin instanceof IUpgradeService)))
      return (IUpgradeService)iin;
    return new UpgradeServiceProxy(obj);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION:
      reply.writeString("project.rising.service.IUpgradeService");
      return true;
    case 1:
      data.enforceInterface("project.rising.service.IUpgradeService");
      // A null binder becomes a null callback, which UpgradeBinder ignores.
      registerCallback(IUpgradeCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    // Case 2 is empty and leaves the switch to reach the unregister code below.
    case 2:
    }
    data.enforceInterface("project.rising.service.IUpgradeService");
    unregisterCallback(IUpgradeCallback$Stub.asInterface(data.readStrongBinder()));
    reply.writeNoException();
    return true;
  }
}

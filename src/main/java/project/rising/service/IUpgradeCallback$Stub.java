/*
 * Receiving side of the upgrade callback: transaction 1 is unpacked into onUpgradeResult.
 * asInterface chooses between the local object and an UpgradeCallbackProxy for a remote binder.
 */
package project.rising.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IUpgradeCallback$Stub extends Binder
  implements IUpgradeCallback
{
  public IUpgradeCallback$Stub()
  {
    attachInterface(this, "project.rising.service.IUpgradeCallback");
  }

  public static IUpgradeCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("project.rising.service.IUpgradeCallback");
    if ((iin != null) && ((iin instanceof IUpgradeCallback)))
      return (IUpgradeCallback)iin;
    return new UpgradeCallbackProxy(obj);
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
      reply.writeString("project.rising.service.IUpgradeCallback");
      return true;
    case 1:
    }
    // Case 1 falls out of the switch to here. Parcel values are read in the order they were
    // written, so the sender must write the event string, the int result and then the extra
    // string, in that order.
    data.enforceInterface("project.rising.service.IUpgradeCallback");
    String _arg0 = data.readString();
    int _arg1 = data.readInt();
    String _arg2 = data.readString();
    onUpgradeResult(_arg0, _arg1, _arg2);
    reply.writeNoException();
    return true;
  }
}

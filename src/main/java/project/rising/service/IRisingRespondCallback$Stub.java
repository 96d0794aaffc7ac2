/*
 * Receiving side of the callback a client hands to the daemon: transaction 1 carries one int and
 * delivers it to onResult. asInterface returns the local callback object within the same process
 * and wraps a remote binder in RespondCallbackProxy.
 */
package project.rising.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IRisingRespondCallback$Stub extends Binder
  implements IRisingRespondCallback
{
  public IRisingRespondCallback$Stub()
  {
    attachInterface(this, "project.rising.service.IRisingRespondCallback");
  }

  public static IRisingRespondCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface iin = obj.queryLocalInterface("project.rising.service.IRisingRespondCallback");
    if ((iin != null) && ((iin instanceof IRisingRespondCallback)))
      return (IRisingRespondCallback)iin;
    return new RespondCallbackProxy(obj);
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
      reply.writeString("project.rising.service.IRisingRespondCallback");
      return true;
    // Case 1 is empty and leaves the switch to reach the onResult dispatch below; all other codes
    // return inside the switch.
    case 1:
    }
    data.enforceInterface("project.rising.service.IRisingRespondCallback");
    onResult(data.readInt());
    reply.writeNoException();
    return true;
  }
}

/*
 * Callback that receives upgrade progress as an event name, an int result and an extra string.
 */
package project.rising.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IUpgradeCallback extends IInterface
{
  public abstract void onUpgradeResult(String paramString1, int paramInt, String paramString2)
    throws RemoteException;
}

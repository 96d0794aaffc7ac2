/*
 * Callback that clients register with the daemon service; it receives a single int result.
 */
package project.rising.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IRisingRespondCallback extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;
}

/*
 * Remote contract of UpgradeService: clients register and unregister an IUpgradeCallback to
 * receive upgrade results.
 */
package project.rising.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IUpgradeService extends IInterface
{
  public abstract void registerCallback(IUpgradeCallback paramIUpgradeCallback)
    throws RemoteException;

  public abstract void unregisterCallback(IUpgradeCallback paramIUpgradeCallback)
    throws RemoteException;
}

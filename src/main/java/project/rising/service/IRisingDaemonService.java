/*
 * Contract of the daemon service, implemented by DaemonBinder and carried between processes by the
 * Binder stub and proxy. Each method may throw RemoteException because the call can cross a
 * process boundary.
 */
package project.rising.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IRisingDaemonService extends IInterface
{
  public abstract void cancelScan()
    throws RemoteException;

  /**
   * The int is a FileType ordinal, which DaemonBinder converts; getFileCount takes the same kind
   * of value.
   */
  public abstract List<String> getFileList(int paramInt)
    throws RemoteException;

  public abstract int getFileCount(int paramInt)
    throws RemoteException;

  public abstract boolean isScanning()
    throws RemoteException;

  public abstract int getProgress()
    throws RemoteException;

  public abstract void startScan()
    throws RemoteException;

  public abstract void registerCallback(IRisingRespondCallback paramIRisingRespondCallback)
    throws RemoteException;

  public abstract void unregisterCallback(IRisingRespondCallback paramIRisingRespondCallback)
    throws RemoteException;

  public abstract void setEnabled(boolean paramBoolean)
    throws RemoteException;

  public abstract void setAutoMode(boolean paramBoolean)
    throws RemoteException;

  public abstract boolean isRunning()
    throws RemoteException;

  public abstract void startMonitor()
    throws RemoteException;

  public abstract void stopMonitor()
    throws RemoteException;
}

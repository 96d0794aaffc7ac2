/*
 * Serves the daemon's remote interface by passing every call to the owning DaemonService. Scanning
 * goes to its fileScanManager, progress and cancel go to its defenseEngine, callbacks go to its
 * callbackList, and the other switches go to service methods. Remote calls reach these methods
 * through IRisingDaemonService$Stub.onTransact, which unpacks their arguments.
 */
package project.rising.service;

import com.module.function.defense.DefenseEngine;
import com.module.function.filemgr.FileScanManager.FileType;

import java.util.List;

class DaemonBinder
        extends IRisingDaemonService$Stub{
    final DaemonService service;
    DaemonBinder(DaemonService service){
        this.service = service;
    }
    
    /**
     * The int is a FileType ordinal from the caller, converted with FileType.fromOrdinal;
     * getFileCount uses the same mapping.
     */
    public List<String> getFileList(int i)
    {
        return service.fileScanManager.getFileList(FileType.fromOrdinal(i));
    }

    public void cancelScan()
    {
        // No stop call is made when the engine already reports STATE_STOPPED, so cancelling a
        // stopped engine does nothing here.
        if (service.defenseEngine.getState() != DefenseEngine.STATE_STOPPED)
            service.defenseEngine.stop();
    }

    public void unregisterCallback(IRisingRespondCallback irisingrespondcallback)
    {
        if (irisingrespondcallback != null)
            service.callbackList.unregister(irisingrespondcallback);
    }

    public void setEnabled(boolean flag)
    {
        service.setMonitorEnabled(flag);
    }

    public int getFileCount(int i)
    {
        return service.fileScanManager.getFileCount(FileType.fromOrdinal(i));
    }

    public void startScan()
    {
        // Every call re-initialises the manager with service.instance before it prepares and then
        // starts the scan, in that order.
        service.fileScanManager.init(service.instance);
        service.fileScanManager.prepareScan();
        service.fileScanManager.startScan();
    }

    public void registerCallback(IRisingRespondCallback irisingrespondcallback)
    {
        // A null callback, which asInterface yields for a null binder, is neither registered nor
        // followed by the setForewards call.
        if (irisingrespondcallback != null)
        {
            service.callbackList.register(irisingrespondcallback);
            service.setForewards(8888);
        }
    }

    public void setAutoMode(boolean flag)
    {
        service.setHiddenEnabled(flag);
    }

    public boolean isScanning()
    {
        return service.fileScanManager.isScanning();
    }

    public int getProgress()
    {
        return service.defenseEngine.getProgress();
    }

    public void startMonitor()
    {
        // startMonitor calls initAppLockAndFinance and stopMonitor calls loadStatusBarSetting;
        // isRunning returns isHiddenEnabled, while setAutoMode calls setHiddenEnabled.
        service.initAppLockAndFinance();
    }

    public void stopMonitor()
    {
        service.loadStatusBarSetting();
    }

    public boolean isRunning()
    {
        return service.isHiddenEnabled();
    }
}

/*
 * Binder through which clients register upgrade callbacks. Each non-null callback is added to or
 * removed from UpgradeService.callbacks, the list that broadcastResult notifies; null callbacks
 * are ignored.
 */
package project.rising.service;

class UpgradeBinder extends IUpgradeService$Stub
{
    final UpgradeService service;
    
    UpgradeBinder(UpgradeService upgradeservice)
    {
        this.service = upgradeservice;
    }
    
    @Override
    public void registerCallback(IUpgradeCallback callback)
    {
        if (callback != null)
        {
            service.callbacks.register(callback);
        }
    }
    
    @Override
    public void unregisterCallback(IUpgradeCallback callback)
    {
        if (callback != null)
        {
            service.callbacks.unregister(callback);
        }
    }
}

/*
 * Stops UpgradeService three seconds after it starts running; if the sleep throws, the exception
 * is swallowed and stopSelf is never called.
 */
package project.rising.service;

class StopServiceTask implements Runnable
{
    final UpgradeService service;
    
    StopServiceTask(UpgradeService upgradeservice)
    {
        this.service = upgradeservice;
    }
    
    public void run()
    {
        try
        {
            Thread.sleep(1000 * 3);
            service.stopSelf();
        }
        catch (Exception ex)
        {
        }
    }
}

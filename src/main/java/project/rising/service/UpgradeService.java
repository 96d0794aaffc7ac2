/*
 * Runs upgrade work in a started service and reports its progress to bound clients. The action
 * string of each start intent selects an UpgradeManager call, and the manager is given this
 * service as its listener. onUpgradeCallback broadcasts each result to every callback registered
 * through UpgradeBinder. For STOP_SERVICE, it also stops the service three seconds later.
 */
package project.rising.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import project.rising.ui.upgrade.OnUpgradeCallbackListener;
import project.rising.ui.upgrade.OnUpgradeCallbackListener$UpgradeCallbackType;
import project.rising.ui.upgrade.UpgradeManager;

/**
 * <b>功能：</b>升级服务 <br>
 */
public class UpgradeService extends Service implements
                        OnUpgradeCallbackListener
{
    private Context context;
    /**
     * Package-private so that UpgradeBinder can add and remove clients; RemoteCallbackList drops
     * callbacks whose process dies.
     */
    RemoteCallbackList<IUpgradeCallback> callbacks = new RemoteCallbackList<IUpgradeCallback>();
    private IUpgradeService$Stub binder;
    private UpgradeManager upgradeManager;
    
    public UpgradeService()
    {
        // Created once for each service instance, so every onBind returns the same binder.
        binder = new UpgradeBinder(this);
    }
    
    private void broadcastResult(String event, int result, String addition)
    {
        try
        {
            // beginBroadcast takes a snapshot of the registered callbacks and must be paired with
            // finishBroadcast, which the finally block provides.
            int size = callbacks.beginBroadcast();
            for (int i = 0; i < size; i++)
            {
                try
                {
                    // A failing client, such as one whose process died, is caught on its own so
                    // the remaining clients are still notified.
                    callbacks.getBroadcastItem(i).onUpgradeResult(event, result, addition);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            // If the broadcast itself fails, the whole service is stopped.
            e.printStackTrace();
            this.stopSelf();
        }
        finally
        {
            try
            {
                callbacks.finishBroadcast();
            }
            catch (Exception e)
            {
                this.stopSelf();
            }
        }
    }
    
    private void scheduleStop()
    {
        // Runs on a new thread so the three-second wait does not block the thread delivering the
        // callback.
        new Thread(new StopServiceTask(this)).start();
    }
    
    @Override
    public void onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType type, int result, String extra)
    {
        // The broadcast comes first, so clients receive the STOP_SERVICE result before the delayed
        // stop is scheduled.
        broadcastResult(type.name(), result, extra);
        switch (type)
        {
            case STOP_SERVICE:
                scheduleStop();
                break;
            default:
        }
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        upgradeManager = new UpgradeManager(context, this);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        // A START_STICKY restart can deliver a null intent, which is ignored here.
        if (intent != null)
        {
            String action = intent.getAction();
            if (action != null)
            {
                if (action.equals("com.rising.UPDATE"))
                {
                    // The extra uses the action's own key and defaults to false when it is absent.
                    boolean hasNewVersion = intent.getBooleanExtra("com.rising.UPDATE", false);
                    upgradeManager.startUpgrade(hasNewVersion);
                }
                else if (action.equals("com.rising.UPDATE_FILE_APP"))
                {
                    upgradeManager.initUpgradeModule();
                }
                else if (action.equals("com.rising.UPDATE_FILE_VIRUS"))
                {
                    upgradeManager.cancelUpgrade();
                }
            }
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // The default onStartCommand forwards to onStart above; START_STICKY asks the system to
        // recreate the service after it is killed.
        return START_STICKY;
    }
}

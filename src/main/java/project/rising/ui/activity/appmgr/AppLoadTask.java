package project.rising.ui.activity.appmgr;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.rising.appmanager.AppData;
import com.rising.appmanager.ManageApplications;
import com.rising.appmanager.ManageApplications$AppType;

import java.util.List;

/**
 * Loads the apps of one uninstall list; the third-party apps are checked against the white
 * certificates and their counter signatures (ANVA). A stopped task hands nothing to its list.
 */
class AppLoadTask extends AsyncTask<SoftwareUninstallActivity$Type, Void, List<AppData>>
{
    final SoftwareUninstallActivity owner;
    final SoftwareUninstallListView list;
    private volatile boolean stopped;

    AppLoadTask(SoftwareUninstallActivity owner, SoftwareUninstallListView list)
    {
        this.owner = owner;
        this.list = list;
    }

    void setStopped(boolean stopped)
    {
        this.stopped = stopped;
    }

    @Override
    protected List<AppData> doInBackground(SoftwareUninstallActivity$Type... types)
    {
        boolean application = types[0] == SoftwareUninstallActivity$Type.application;
        List<AppData> apps = ManageApplications.getApps(owner,
                application ? ManageApplications$AppType.User : ManageApplications$AppType.System);
        for (int i = 0; application && owner.anvaManager != null && i < apps.size() && !stopped; i++)
        {
            AppData app = apps.get(i);
            app.nameMatched = owner.anvaManager.isWhiteCert(app.packageName);
            try
            {
                app.packageInfoMatched = owner.anvaManager.isCounterSignatureValid(
                        owner.getPackageManager().getPackageInfo(app.packageName, 0));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                app.packageInfoMatched = false;
            }
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List<AppData> apps)
    {
        if (!stopped)
        {
            list.setApps(apps);
        }
    }
}

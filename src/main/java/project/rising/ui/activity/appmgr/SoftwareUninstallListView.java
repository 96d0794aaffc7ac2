package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rising.appmanager.AppData;

import java.util.List;

/**
 * One page of the uninstall screen: the third-party or the system apps, loaded by the screen's
 * AppLoadTask of that list.
 */
class SoftwareUninstallListView extends LinearLayout
{
    private final SoftwareUninstallActivity owner;
    private final ListView listView;
    SoftwareUninstallActivity$Type type;

    SoftwareUninstallListView(Context context, SoftwareUninstallActivity owner)
    {
        super(context);
        this.owner = owner;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Runs the list's task; one that has already run is replaced by a new one. */
    void loadApps(SoftwareUninstallActivity$Type type, SoftwareUninstallListView target)
    {
        this.type = type;
        boolean application = type == SoftwareUninstallActivity$Type.application;
        AppLoadTask task = application ? owner.applicationTask : owner.systemTask;
        if (task.getStatus() != AsyncTask.Status.PENDING)
        {
            task = new AppLoadTask(owner, target);
            if (application)
            {
                owner.applicationTask = task;
            }
            else
            {
                owner.systemTask = task;
            }
        }
        task.execute(type);
    }

    void setApps(List<AppData> apps)
    {
        SoftwareUninstallActivity$ListAdapter adapter = new SoftwareUninstallActivity$ListAdapter(owner, getContext(), apps);
        adapter.listType = type;
        listView.setAdapter(adapter);
    }
}

package project.rising.ui.activity.appmgr;

import android.view.View;

import com.module.base.util.FileOpener;

/** A row's uninstall button asks the system to uninstall that app. */
class UninstallClickListener implements View.OnClickListener
{
    final SoftwareUninstallActivity$ListAdapter adapter;

    UninstallClickListener(SoftwareUninstallActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        FileOpener.uninstallApk(adapter.owner.context2, adapter.apps.get((Integer) view.getTag()).packageName);
    }
}

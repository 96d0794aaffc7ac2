package project.rising.ui.activity.appmgr;

import android.view.View;

/** A system app's row opens its action menu. */
class SystemItemClickListener implements View.OnClickListener
{
    final SoftwareUninstallActivity$ListAdapter adapter;

    SystemItemClickListener(SoftwareUninstallActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        adapter.showAppMenu((Integer) view.getTag());
    }
}

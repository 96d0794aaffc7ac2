package project.rising.ui.activity.appmgr;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one action of the app menu. */
class MenuViewHolder
{
    final SoftwareUninstallActivity$SystemListAdapter adapter;
    TextView text;
    LinearLayout itemLayout;

    MenuViewHolder(SoftwareUninstallActivity$SystemListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

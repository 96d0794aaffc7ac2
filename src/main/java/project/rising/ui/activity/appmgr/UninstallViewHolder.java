package project.rising.ui.activity.appmgr;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one uninstall row. */
class UninstallViewHolder
{
    final SoftwareUninstallActivity$ListAdapter adapter;
    TextView nameText;
    TextView sizeText;
    TextView versionText;
    ImageView icon;
    ImageView badge;
    Button uninstallButton;
    LinearLayout itemLayout;

    UninstallViewHolder(SoftwareUninstallActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Row holder for the uninstall options adapter, keeping the option's label view, its clickable
 * container and the adapter that created it.
 */
package project.rising.ui.fragment.appmgr;

import android.widget.LinearLayout;
import android.widget.TextView;

class SystemListViewHolder {
    TextView label;
    LinearLayout container;
    final SoftwareUninstallFragment$SystemListAdapter adapter;

    SystemListViewHolder(SoftwareUninstallFragment$SystemListAdapter systemlistadapter) {
        adapter = systemlistadapter;
    }
}

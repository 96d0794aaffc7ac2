/*
 * Holds one system-list row's layout and title views, along with the adapter passed in at
 * construction.
 */
package project.rising.ui.fragment.appmgr;

import android.widget.LinearLayout;
import android.widget.TextView;

class SystemMoveListViewHolder {
	final SoftwareMoveFragment$SystemListAdapter adapter;
	LinearLayout container;
	TextView title;
	/**
	 * Container and title start null, and only the adapter is set here.
	 */
	SystemMoveListViewHolder(SoftwareMoveFragment$SystemListAdapter paramSoftwareMoveFragment$SystemListAdapter){
		adapter = paramSoftwareMoveFragment$SystemListAdapter;
	}
	
}

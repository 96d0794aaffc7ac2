package project.rising.ui.fragment.appmgr;

import android.widget.LinearLayout;
import android.widget.TextView;

class SystemListViewHolder2 {
	final SoftwareMoveFragment$SystemListAdapter adapter;
	LinearLayout container;
	TextView title;
	SystemListViewHolder2(SoftwareMoveFragment$SystemListAdapter paramSoftwareMoveFragment$SystemListAdapter){
		adapter = paramSoftwareMoveFragment$SystemListAdapter;
	}
	
}

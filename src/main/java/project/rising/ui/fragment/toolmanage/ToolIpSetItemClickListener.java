/*
 * Handles a tap on the IP setting list. It marks only the tapped row as checked, refreshes the
 * list, then passes the chosen mode and number to the fragment's ipCallService.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.widget.AdapterView;

class ToolIpSetItemClickListener implements AdapterView.OnItemClickListener {
	final ToolIpSetFragment fragment;

	ToolIpSetItemClickListener(ToolIpSetFragment frag) {
		fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every existing check mark first, so at most one row stays checked; rows are keyed
		// by their position as a string.
		for (String setting_tag : fragment.checkedMap.keySet()) {
			fragment.checkedMap.put(setting_tag, false);
		}
		fragment.checkedMap.put(String.valueOf(position), true);
		fragment.adapter.notifyDataSetChanged();
		
		// the first two entries are fixed modes; later entries carry their own number
		if(position < 2) {
			fragment.ipCallService.setIpMode(position);
			fragment.ipCallService.setIpNumber("");
		}else {
			fragment.ipCallService.setIpMode(2);
			// Mode 2 stores the row's own text as the IP number; for example, tapping position 3
			// sends items.get(3).
			fragment.ipCallService.setIpNumber(fragment.adapter.items.get(position));
		}
	}

}

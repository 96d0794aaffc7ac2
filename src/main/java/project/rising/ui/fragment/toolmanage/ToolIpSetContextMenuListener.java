/*
 * Builds the long-press context menu for the IP setting list, titled with the ip_operate string
 * and offering a single delete entry.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.ContextMenu;
import android.view.View;
import project.rising.R;

class ToolIpSetContextMenuListener implements View.OnCreateContextMenuListener {
	final ToolIpSetFragment fragment;

	ToolIpSetContextMenuListener(ToolIpSetFragment frag) {
		fragment = frag;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(fragment
				.getString(R.string.ip_operate));
		// Group, item id and order are all 0, so this delete entry is identified by item id 0.
		menu.add(0, 0, 0, fragment
				.getString(R.string.delete_str));
	}

}

/*
 * Forwards each child click in an expandable group to the fragment's onItemClicked with the same
 * view, type and id.
 */
package project.rising.ui.fragment.netmgr;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class FlowAssistantItemListener implements
		ExpandGroupItemListener {

	final FlowAssistantFragment owner;

	FlowAssistantItemListener(FlowAssistantFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onChildClick(View v, int type, int id) {
		owner.onItemClicked(v, type, id);
	}

}

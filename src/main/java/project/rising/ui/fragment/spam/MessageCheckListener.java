/*
 * Toggle handler that passes the checked state to selectAll. Only then does it refresh the buttons
 * and the list adapter, so both show the new selection.
 */
package project.rising.ui.fragment.spam;

import project.rising.ui.view.OnToggleListener;

class MessageCheckListener implements OnToggleListener{
	final InterceptReportMessageFragment fragment;
	
	MessageCheckListener(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onToggle(boolean checked) {
		fragment.selectAll(checked);
		fragment.updateButtons();
		fragment.adapter.notifyDataSetChanged();
	}
}

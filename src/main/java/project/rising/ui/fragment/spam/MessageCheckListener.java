package project.rising.ui.fragment.spam;

import project.rising.ui.view.OnToggleListener;

/**
 * Select-all toggle; it applies the state, then redraws the header and the list.
 */
class MessageCheckListener implements OnToggleListener{
	final InterceptReportMessageFragment fragment;
	
	MessageCheckListener(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onToggle(boolean checked) {
		InterceptReportMessageFragment.access$3300(fragment, checked);
		fragment.updateViews();
		fragment.adapter.notifyDataSetChanged();
	}
}

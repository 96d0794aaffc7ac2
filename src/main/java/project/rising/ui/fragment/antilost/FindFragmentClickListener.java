/*
 * Opens the account picker of the assist-find fragment when the bound view is clicked.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

class FindFragmentClickListener implements View.OnClickListener {
	private final AntiLostAssistFindFragment fragment;

	FindFragmentClickListener(AntiLostAssistFindFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showAccountPicker();
	}
}

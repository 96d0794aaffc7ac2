/*
 * Forwards a click on the bound view to the order fragment's onConfirm.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

class OrderFragmentClickListener implements View.OnClickListener {
	private final AntiLostAssistFindOrderFragment fragment;

	OrderFragmentClickListener(AntiLostAssistFindOrderFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onConfirm();
	}
}

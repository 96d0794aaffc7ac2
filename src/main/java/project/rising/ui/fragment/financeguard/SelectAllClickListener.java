/*
 * Action button listener for the guard screen. A click turns on all three guards through
 * NetShoppingGuardFragment.checkAllItems.
 */
package project.rising.ui.fragment.financeguard;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final NetShoppingGuardFragment fragment;

	SelectAllClickListener(NetShoppingGuardFragment netShoppingGuardFragment) {
		fragment = netShoppingGuardFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.checkAllItems();
	}
}

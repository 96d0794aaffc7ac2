package project.rising.ui.fragment.secret;

import android.view.View;

/**
 * Opens the privacy function that matches the tapped grid cell.
 */
class PrivacyFragmentGridItemClickListener implements View.OnClickListener {
	final PrivacyFragmentGridLayout grid;
	final PrivacyFragment fragment;
	PrivacyFragmentGridItemClickListener(PrivacyFragmentGridLayout grid, PrivacyFragment fragment) {
		this.grid = grid;
		this.fragment = fragment;
	}

	public void onClick(View view) {
		// The tag is the cell index set by the grid layout, and it must be an Integer.
		int itemIndex = (Integer) view.getTag();
		// The call goes through the grid's fragment, with 0 as the first argument and the cell
		// index as the second.
		grid.fragment.openFunction(0, itemIndex);
	}
}

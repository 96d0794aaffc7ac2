/*
 * A click listener that flips the fragment's resultShown flag and then applies the new value.
 */
package project.rising.ui.fragment.base;

import android.view.View;

class ScanToggleClickListener implements View.OnClickListener {
	final BaseScanFragment fragment;

	ScanToggleClickListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped first, so setResultShown receives the new state. For example, false
		// becomes true and the result is shown.
		fragment.resultShown = !fragment.resultShown;
		fragment.setResultShown(fragment.resultShown);
	}
}

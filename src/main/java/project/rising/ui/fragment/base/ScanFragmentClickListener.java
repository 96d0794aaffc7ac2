/*
 * A click listener that calls the fragment's hideResult on any click.
 */
package project.rising.ui.fragment.base;

import android.view.View;

class ScanFragmentClickListener implements View.OnClickListener {
	final BaseScanFragment fragment;

	ScanFragmentClickListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideResult();
	}

}

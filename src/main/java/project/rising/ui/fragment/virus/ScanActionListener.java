/*
 * Adapts the view's OnBackListener callback by forwarding every onAction call to the fragment's
 * onBackPressed.
 */
package project.rising.ui.fragment.virus;

import project.rising.ui.view.OnBackListener;

class ScanActionListener implements OnBackListener {
	final VirusScanFragment fragment;

	ScanActionListener(VirusScanFragment vsfragment) {
		this.fragment = vsfragment;
	}

	@Override
	public void onAction() {
		fragment.onBackPressed();
	}

}

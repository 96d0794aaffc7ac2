/*
 * Refresh-action listener that shows the fragment's confirmation dialog while a scan runs and
 * otherwise calls openSettings.
 */
package project.rising.ui.fragment.virus;

import project.rising.ui.view.OnRefreshListener;

class ScanToggleListener implements OnRefreshListener {
	final VirusScanFragment fragment;

	ScanToggleListener(VirusScanFragment vsfragment) {
		this.fragment = vsfragment;
	}

	@Override
	public void onRefresh() {
		if (fragment.scanning) {
			fragment.showConfirmDialog();
		} else {
			fragment.openSettings();
		}
	}
}

/*
 * Back-button action that forwards to the fragment's onBackPressed, the same as ClearListCallback.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.ui.view.OnBackListener;

class RefreshAction implements OnBackListener {
	final FileMgrFragment fragment;

	RefreshAction(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void onAction() {
		fragment.onBackPressed();
	}
}

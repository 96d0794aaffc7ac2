/*
 * Back-button action installed by ClearListAction; it forwards to the owning fragment's
 * onBackPressed.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.ui.view.OnBackListener;

class ClearListCallback implements OnBackListener{
	final ClearListAction act;

	ClearListCallback(ClearListAction ca) {
		this.act = ca;
	}

	@Override
	public void onAction() {
		act.fragment.onBackPressed();
	}
}

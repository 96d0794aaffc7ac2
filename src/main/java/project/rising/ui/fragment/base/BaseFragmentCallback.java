/*
 * A back listener that passes its action to the fragment's onBackPressed, so the view's back
 * control uses the fragment's own back handling.
 */
package project.rising.ui.fragment.base;

import project.rising.ui.view.OnBackListener;

class BaseFragmentCallback implements OnBackListener {
	final BaseFragment fragment;

	BaseFragmentCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		fragment.onBackPressed();
	}
}

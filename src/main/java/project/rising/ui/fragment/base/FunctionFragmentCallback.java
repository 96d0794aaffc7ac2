/*
 * A back listener for function fragments. Its action calls the fragment's onBackPressed, so the
 * view's back control uses the same handling as the fragment.
 */
package project.rising.ui.fragment.base;

import project.rising.ui.view.OnBackListener;

class FunctionFragmentCallback implements OnBackListener {
	final BaseFunctionFragment fragment;

	FunctionFragmentCallback(BaseFunctionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		fragment.onBackPressed();
	}
}

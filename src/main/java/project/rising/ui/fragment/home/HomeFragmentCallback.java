/*
 * Back-action listener that holds a reference to the home fragment; onAction has an empty body, so
 * a back action routed here has no effect.
 */
package project.rising.ui.fragment.home;

import project.rising.ui.view.OnBackListener;

// Inner class: 首页回调
class HomeFragmentCallback implements OnBackListener {
	final HomeFragemt fragment;

	HomeFragmentCallback(HomeFragemt fragemt) {
		this.fragment = fragemt;
	}

	@Override
	public void onAction() {
	}
}

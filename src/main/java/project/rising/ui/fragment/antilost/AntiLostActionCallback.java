/*
 * Turns a refresh event from the bound view into a request for the anti-lost fragment to open its
 * settings, so the refresh gesture works as a settings shortcut.
 */
package project.rising.ui.fragment.antilost;

import project.rising.ui.view.OnRefreshListener;

class AntiLostActionCallback implements OnRefreshListener {
	private final AntiLostFragment fragment;

	AntiLostActionCallback(AntiLostFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onRefresh() {
		fragment.openSettings();
	}
}

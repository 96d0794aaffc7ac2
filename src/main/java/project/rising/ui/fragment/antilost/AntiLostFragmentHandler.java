/*
 * Runs on the handler's looper and, for every message whatever its what code, asks the anti-lost
 * fragment to redraw its status icon.
 */
package project.rising.ui.fragment.antilost;

import android.os.Handler;
import android.os.Message;

class AntiLostFragmentHandler extends Handler {
	private final AntiLostFragment fragment;

	AntiLostFragmentHandler(AntiLostFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message can be delivered after the fragment has been detached, and touching its views
		// then would fail, so such messages are dropped.
		if (!fragment.isAdded())
			return;
		fragment.showStatusIcon();
	}
}
